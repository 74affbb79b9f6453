/*
 * Shows one row per score group of an exam result: the group's tag as the label and a horizontally
 * scrolling strip of the names of the students in it. For each bound row a fresh NameAdater is
 * built from the group's comma-separated names and given to the row's CustomHorizontalScrollView
 * with the same arguments the answer-details rows use.
 */
package com.talsarel.teacher.modules.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ExamResultDetail;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollView;

import java.util.Arrays;
import java.util.List;

/**
 * 历史测验详情
 */
public class TestDetailsAdapter extends BaseAdapter {

    private Context mContext;

    private List<ExamResultDetail.Moreinfo> mTestList;

    public TestDetailsAdapter(Context mContext, List<ExamResultDetail.Moreinfo> testList) {
        super();
        this.mContext = mContext;
        this.mTestList = testList;
    }


    @Override
    public int getCount() {
        return mTestList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_test_details, null);
        }
        ExamResultDetail.Moreinfo moreinfo = mTestList.get(position);

        TextView scoreTextView = (TextView) convertView.findViewById(R.id.scoreTextView);
        // The tag is shown as is; a null tag leaves the label empty.
        scoreTextView.setText(moreinfo.tag);

        CustomHorizontalScrollView customHorizontalScrollView = (CustomHorizontalScrollView) convertView.findViewById(R.id.customHorizontalScrollView);
        // A names string with no commas gives a single cell; a null names string throws
        // NullPointerException here.
        NameAdater nameAdater = new NameAdater(mContext, Arrays.asList(moreinfo.getStuNames().split(",")));
        customHorizontalScrollView.setAdapter(nameAdater, 5, 0, 0, 0);

        return convertView;
    }

}

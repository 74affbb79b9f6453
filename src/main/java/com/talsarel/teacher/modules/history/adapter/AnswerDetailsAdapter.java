/*
 * Shows one list row per answer group of a question result: a label built from the answer content
 * and its correctness flag, the student count in parentheses, and a horizontally scrolling strip
 * of the students' names. For each bound row, a new NameAdater is built over the comma-separated
 * names and handed to the row's CustomHorizontalScrollView, so the name strip is rebuilt whenever
 * a row is bound.
 */
package com.talsarel.teacher.modules.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.QuestionResultDetail;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollView;

import java.util.Arrays;
import java.util.List;

/**
 * 回答详情
 */
public class AnswerDetailsAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Held by reference and read by size and position on every getCount and getView call, so it
     * must stay non-null while the list is shown.
     */
    private List<QuestionResultDetail.Detail> mTestList;

    public AnswerDetailsAdapter(Context mContext, List<QuestionResultDetail.Detail> testList) {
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
            convertView = View.inflate(mContext, R.layout.adapter_answer_details, null);
        }
        QuestionResultDetail.Detail detail = mTestList.get(position);

        TextView selectItemTextView = (TextView) convertView.findViewById(R.id.selectItemTextView);
        // The "SPACE" check comes first, so an unanswered entry shows the unanswered label
        // whatever its isRight value; "1" and "0" are compared as strings.
        if ("SPACE".equals(detail.getAnswerContent())) {
            selectItemTextView.setText("未做答");
        } else if ("1".equals(detail.getIsRight())) {
            selectItemTextView.setText("正确 : " + detail.getAnswerContent());
        } else if ("0".equals(detail.getIsRight())) {
            selectItemTextView.setText("错误 : " + detail.getAnswerContent());
        }
        TextView countTextView = (TextView) convertView.findViewById(R.id.countTextView);
        countTextView.setText("(" + detail.getStuNum() + ")");

        CustomHorizontalScrollView customHorizontalScrollView = (CustomHorizontalScrollView) convertView.findViewById(R.id.customHorizontalScrollView);
        // split(",") turns "a,b,c" into three names; an empty names string gives one empty name,
        // and trailing commas add no entries.
        NameAdater nameAdater = new NameAdater(mContext, Arrays.asList(detail.getStuNames().split(",")));
        customHorizontalScrollView.setAdapter(nameAdater, 5, 0, 0, 0);

        return convertView;
    }

}

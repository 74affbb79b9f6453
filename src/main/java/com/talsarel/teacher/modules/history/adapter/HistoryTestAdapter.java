/*
 * Shows the test-history list, one row per course with its name and course number, plus a
 * CustomHaveTestView whose height is set from the value its setHaveTest call returns. That view is
 * then set to GONE on every row, so it takes no space in the row even though its content and
 * height are computed.
 */
package com.talsarel.teacher.modules.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.GetCourseList4ExamRecord;
import com.talsarel.teacher.modules.history.view.CustomHaveTestView;

import java.util.List;

/**
 * 历史测验
 */
public class HistoryTestAdapter extends BaseAdapter {

    private Context mContext;

    private List<GetCourseList4ExamRecord> mTestList;

    public HistoryTestAdapter(Context mContext, List<GetCourseList4ExamRecord> testList) {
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
            convertView = View.inflate(mContext, R.layout.adapter_history_test, null);
        }
        GetCourseList4ExamRecord getCourseList4ExamRecord = mTestList.get(position);

        TextView testNameTextView = (TextView) convertView.findViewById(R.id.testNameTextView);
        testNameTextView.setText(getCourseList4ExamRecord.getCourseName());

        TextView classroomTextView = (TextView) convertView.findViewById(R.id.classroomTextView);
        classroomTextView.setText("课程编码 " + getCourseList4ExamRecord.getCourseNum());

        CustomHaveTestView customHaveTestView = (CustomHaveTestView) convertView.findViewById(R.id.customHaveTestView);
        // The arguments are fixed literals rather than values from the course record, so every row
        // gets the same content and height.
        int height = customHaveTestView.setHaveTest(24, 10, "已测验10套");
        // The cast needs the view's params to be RelativeLayout.LayoutParams or it throws
        // ClassCastException; setting the params back is what applies the new height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) customHaveTestView.getLayoutParams();
        lp.height = height;
        customHaveTestView.setLayoutParams(lp);
        customHaveTestView.setVisibility(View.GONE);

        return convertView;
    }

}

/*
 * Binds a course's exam records to list rows showing the exam name, its question count and the
 * highest, lowest and average scores, each followed by a percent sign. The adapter only reads the
 * list it is given, fetching the record at the row's position each time a row is drawn.
 */
package com.talsarel.teacher.modules.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ExamRecordByCourseId;

import java.util.List;

/**
 * 课堂测验详情
 */
public class ClassroomDetailsAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Kept by reference, so changes to this list reach the screen only after the owning list view
     * is told the data changed.
     */
    private List<ExamRecordByCourseId.ExamRecord> mTestList;

    public ClassroomDetailsAdapter(Context mContext, List<ExamRecordByCourseId.ExamRecord> testList) {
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
        // The position doubles as the id, so ids do not follow a record when the list's order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text view below is overwritten on each call, so no
        // value from an earlier row remains.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_classroom_details, null);
        }
        ExamRecordByCourseId.ExamRecord examRecord = mTestList.get(position);

        TextView testNameTextView = (TextView) convertView.findViewById(R.id.testNameTextView);
        testNameTextView.setText(examRecord.getExamName());

        TextView testCountTextView = (TextView) convertView.findViewById(R.id.testCountTextView);
        testCountTextView.setText("共" + examRecord.getQuestionNum() + "道题");

        TextView maxTextView = (TextView) convertView.findViewById(R.id.maxTextView);
        maxTextView.setText("最高：" + examRecord.getMaxScore() + "%");

        TextView minTextView = (TextView) convertView.findViewById(R.id.minTextView);
        minTextView.setText("最低：" + examRecord.getMinScore() + "%");

        TextView averageTextView = (TextView) convertView.findViewById(R.id.averageTextView);
        averageTextView.setText("平均：" + examRecord.getAvgScore() + "%");

        return convertView;
    }

}

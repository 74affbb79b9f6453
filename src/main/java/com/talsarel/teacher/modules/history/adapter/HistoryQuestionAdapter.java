/*
 * Fills the question-history list with one row per course, showing the course name, its course
 * number and how many times questions were asked in it. Rows are inflated once and then recycled,
 * with all three fields rewritten for the course at the given position.
 */
package com.talsarel.teacher.modules.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CourseList4QuestionRecord;

import java.util.List;

/**
 * 提问历史
 */
public class HistoryQuestionAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Read by size and position on every call, so it must not be null and positions must stay in
     * range while the list view displays it.
     */
    private List<CourseList4QuestionRecord> mQuestionList;

    public HistoryQuestionAdapter(Context mContext, List<CourseList4QuestionRecord> questionList) {
        super();
        this.mContext = mContext;
        this.mQuestionList = questionList;
    }

    @Override
    public int getCount() {
        return mQuestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_history_question, null);
        }
        CourseList4QuestionRecord courseList4QuestionRecord = mQuestionList.get(position);

        TextView questionNameTextView = (TextView) convertView.findViewById(R.id.questionNameTextView);
        questionNameTextView.setText(courseList4QuestionRecord.getCourseName());

        TextView classroomTextView = (TextView) convertView.findViewById(R.id.classroomTextView);
        // Values are concatenated straight into the labels, so a null course number shows as the
        // text "null".
        classroomTextView.setText("课程编号 " + courseList4QuestionRecord.getCourseNum());

        TextView questionTextView = (TextView) convertView.findViewById(R.id.questionTextView);
        questionTextView.setText("已提问" + courseList4QuestionRecord.getQuestionNum() + "次");
        return convertView;
    }

}

/*
 * Lists the questions asked in a course, each row giving the question name, the numbers of
 * students who answered right, wrong or not at all, a correct-answer percentage computed from
 * those three counts, and the begin date passed through DateUtils. The counts arrive as strings,
 * so they are shown as given and parsed to integers only for the percentage.
 */
package com.talsarel.teacher.modules.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.QuestionRecordByCourseId;
import com.talsarel.teacher.utils.DateUtils;

import java.util.List;

/**
 * 提问历史详情
 */
public class HistoryQuestionDetailsAdapter extends BaseAdapter {

    private Context mContext;

    private List<QuestionRecordByCourseId.QuestionRecord> mQuestionList;

    public HistoryQuestionDetailsAdapter(Context mContext, List<QuestionRecordByCourseId.QuestionRecord> questionList) {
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
            convertView = View.inflate(mContext, R.layout.adapter_history_question_details, null);
        }
        QuestionRecordByCourseId.QuestionRecord questionRecord = mQuestionList.get(position);

        TextView questionNameTextView = (TextView) convertView.findViewById(R.id.questionNameTextView);
        questionNameTextView.setText(questionRecord.getQuestionName());

        TextView rightTextView = (TextView) convertView.findViewById(R.id.rightTextView);
        rightTextView.setText("正确:" + questionRecord.getRightNum() + "人");

        TextView errorTextView = (TextView) convertView.findViewById(R.id.errorTextView);
        errorTextView.setText("错误:" + questionRecord.getErrorNum() + "人");

        TextView weizuoTextView = (TextView) convertView.findViewById(R.id.weizuoTextView);
        weizuoTextView.setText("未做:" + questionRecord.getSpaceNum() + "人");

        // Starts at 0 so that unparsable or null counts fall through the catch with the label
        // reading 0%.
        int rate = 0;
        try {
            int rightNum = Integer.parseInt(questionRecord.getRightNum());
            int errorNum = Integer.parseInt(questionRecord.getErrorNum());
            int spaceNum = Integer.parseInt(questionRecord.getSpaceNum());
            // Adding 0F makes the division floating point; with integer division any rate below
            // 100% would truncate to 0. For 3 right, 1 wrong and 1 unanswered, 3 / 5.0 = 0.6,
            // times 100 gives 60. When all three counts are 0, 0 / 0F is NaN and the int cast
            // turns it into 0.
            rate = (int) ((rightNum / (rightNum + errorNum + spaceNum + 0F)) * 100);
        } catch (Exception e) {
            // non-numeric counts leave the rate at 0
        }

        TextView rightRateTextView = (TextView) convertView.findViewById(R.id.rightRateTextView);
        rightRateTextView.setText("正确率" + rate + "%");

        TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
        // The raw begin date is passed together with the patterns "yyyyMMdd HH:mm" and
        // "yyyy-MM-dd".
        dateTextView.setText(DateUtils.dateFormat(questionRecord.getBeginDate(), "yyyyMMdd HH:mm", "yyyy-MM-dd"));

        return convertView;
    }

}

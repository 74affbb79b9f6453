/*
 * Draws one question row per list entry, using the list only for its size and position, and marks
 * the last row differently from the rest.
 */
package com.talsarel.teacher.modules.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;

import java.util.List;

public class MyWrongTestQuestionsAdapter extends BaseAdapter {

	private List<String> mQuestionsList;
	private Context mContext;

	public MyWrongTestQuestionsAdapter(Context context, List<String> questionsList) {

		this.mContext = context;
		mQuestionsList = questionsList;
	}

	@Override
	public int getCount() {
		return mQuestionsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the list entry.
		return mQuestionsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_test_question, null);
		}
		TextView banshuxianTextView = (TextView) convertView
				.findViewById(R.id.banshuxianTextView);
		TextView quanshuxianTextView = (TextView) convertView
				.findViewById(R.id.quanshuxianTextView);
		// Only the last row shows banshuxianTextView. With ten entries, position 9 shows it and
		// positions 0 to 8 show quanshuxianTextView, while an empty list binds no rows because
		// getCount returns 0.
		if (position == mQuestionsList.size() - 1) {
			banshuxianTextView.setVisibility(View.VISIBLE);
			quanshuxianTextView.setVisibility(View.GONE);
		} else {
			banshuxianTextView.setVisibility(View.GONE);
			quanshuxianTextView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}

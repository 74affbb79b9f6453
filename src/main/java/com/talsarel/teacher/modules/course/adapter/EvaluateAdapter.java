/*
 * Shows course evaluation remarks, with the evaluator, the fill time and the remark each passed
 * through ToolUtil.getString.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.EvaluateComment;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;

/**
 * 课程评价的评语：评价人、时间和评语。
 */
public class EvaluateAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<EvaluateComment> mComments;

	public EvaluateAdapter(Context context, ArrayList<EvaluateComment> comments) {
		this.mContext = context;
		this.mComments = comments;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives no rows.
		return mComments.size();
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is inflated once per recycled view, and all three texts are rewritten on
			// every bind, so no remark from an earlier row stays.
			convertView = View.inflate(mContext, R.layout.item_evaluate_comment, null);
		}
		// The three fields are read from the entity as they are and shown in three separate
		// TextViews.
		EvaluateComment comment = mComments.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ToolUtil.getString(comment.getKpUserName()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(ToolUtil.getString(comment.getFillTime()));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(ToolUtil.getString(comment.getRemark()));
		return convertView;
	}
}

/*
 * Renders comments as rows of nickname plus content. The content is passed through
 * FaceConversionUtil to turn the text into a SpannableString with expressions. Both texts use one
 * size that is read once at construction.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.Comment;
import com.talsarel.teacher.modules.im.FaceConversionUtil;

import java.util.List;

public class ListCommentListAdapter extends BaseAdapter {
	private List<Comment> mCommentList;
	private Context mContext;
	private float mTextSize;

	public ListCommentListAdapter(Context context, List<Comment> moodComments,int textSizeDimen) {
		this.mCommentList = moodComments;
		this.mContext = context;
		// getDimension returns a pixel value already scaled for screen density, which is why
		// getView applies it with COMPLEX_UNIT_PX rather than sp.
		mTextSize = mContext.getResources().getDimension(textSizeDimen);
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_doings_interesting_comment, null);
		}
		// The list is held by reference, so items added elsewhere appear once the adapter is
		// notified.
		Comment diaryComment = mCommentList.get(position);

		TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
		nameTextView.setText(diaryComment.getUserNickName());
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

		TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
		// The fixed prefix is joined to the content before conversion, so it becomes part of the
		// returned span text.
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, "回复 :  " + diaryComment.getContent());
		contentTextView.setText(spannableString);
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		return convertView;
	}
}

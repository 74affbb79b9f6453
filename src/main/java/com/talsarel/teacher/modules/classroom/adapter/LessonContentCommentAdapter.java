/*
 * Adapter listing every comment of a class note, one row per entry of the caller's list. It uses
 * the same row layout and text building as CommentAdapter but has no row limit and no count
 * button.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.modules.im.FaceConversionUtil;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.List;

/**
 * 课堂笔记下面的评论：每行“评论人：内容”，内容里的表情码换成表情图。
 */
public class LessonContentCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<LessonComment> mComments;

	public LessonContentCommentAdapter(Context context, List<LessonComment> comments) {
		this.mContext = context;
		this.mComments = comments;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_content_comment_item, null);
		}
		LessonComment comment = mComments.get(position);
		TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
		// The full-width colon is part of the name text, so the content view reads right after it;
		// both name and content pass through ToolUtil.getString before use.
		nameTextView.setText(ToolUtil.getString(comment.getCommentUserName()) + "：");
		TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
		contentTextView.setText(FaceConversionUtil.getInstace().getExpressionString(mContext,
				ToolUtil.getString(comment.getContent())));
		return convertView;
	}
}

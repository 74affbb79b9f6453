/*
 * Adapter for the comment list under a homework or preview entry, showing at most MAX_SHOWN rows
 * of the caller's list. The overridden notifyDataSetChanged updates the count on the comment
 * button and reveals the more link before the list rebinds. Callers must therefore call it after
 * changing the list, or the button and link will not follow.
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
 * 作业（预习）详情下面最新的至多五条评论，每行“评论人：内容”。持有调用方的评论列表；列表变了
 * notifyDataSetChanged 时，评论按钮换成评论条数，超过五条时露出“更多”。
 * type 和 entryId 是评论所属的类型（如 "yuxi"）和条目 id。
 */
public class CommentAdapter extends BaseAdapter {

	private static final int MAX_SHOWN = 5;

	private Context mContext;
	private List<LessonComment> mComments;
	private TextView mCommentButton;
	private TextView mMoreTextView;

	public CommentAdapter(Context context, List<LessonComment> comments, TextView commentButton,
			TextView moreTextView, String type, String entryId) {
		this.mContext = context;
		this.mComments = comments;
		this.mCommentButton = commentButton;
		this.mMoreTextView = moreTextView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The button shows the full count, not the number of rows shown: with 8 comments it reads
		// 8 while getCount gives 5.
		mCommentButton.setText("" + mComments.size());
		if (mComments.size() > MAX_SHOWN) {
			mMoreTextView.setVisibility(View.VISIBLE);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the rows: 3 comments give 3 rows and 8 give 5. The rows are the first five entries
		// of the list, so the order the caller keeps decides which comments show.
		return Math.min(mComments.size(), MAX_SHOWN);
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
		nameTextView.setText(ToolUtil.getString(comment.getCommentUserName()) + "：");
		TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
		contentTextView.setText(FaceConversionUtil.getInstace().getExpressionString(mContext,
				ToolUtil.getString(comment.getContent())));
		return convertView;
	}
}

/*
 * Shows the comments of one item: an avatar loaded through Universal Image Loader with the
 * application's shared display options, then the commenter's name, time and content. The content
 * text size comes from a dimen resource that the constructor resolves once; getView applies it in
 * pixels to every row.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.List;

/**
 * 预习、作业或作品（type）一条（entryId）下的评论：评论人头像、姓名、时间，下面内容（字号由调用方给的 dimen）。
 * 平台没有删除这类评论的接口，删除监听只是保存，等有删除时通知页面重算条数。
 */
public class CommentAdapter extends BaseAdapter {

	/** 删除一条评论之后 */
	public interface OnDeleteListener {
		void onDeleteListener();
	}

	private Context mContext;
	private List<LessonComment> mComments;
	private float mTextSize;
	private SchoolApplication mApplication;
	private OnDeleteListener mDeleteListener;

	public CommentAdapter(Context context, List<LessonComment> comments, int textSizeRes, String type, String entryId) {
		this.mContext = context;
		this.mComments = comments;
		// getDimension already returns pixels scaled for the screen, which is why getView uses
		// COMPLEX_UNIT_PX; a scaled unit there would scale the size twice.
		this.mTextSize = context.getResources().getDimension(textSizeRes);
		// This cast requires the app's Application class to be SchoolApplication, because every
		// avatar load reads its mDisplayImageOptions.
		this.mApplication = (SchoolApplication) context.getApplicationContext();
	}

	public void setDeleteListener(OnDeleteListener listener) {
		this.mDeleteListener = listener;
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
			convertView = View.inflate(mContext, R.layout.item_course_comment, null);
		}
		LessonComment comment = mComments.get(position);
		ImageView headImageView = (ImageView) convertView.findViewById(R.id.headImageView);
		// The avatar load is started on every bind, so a recycled row is pointed at this
		// commenter's picture rather than keeping the earlier one.
		ImageLoader.getInstance().displayImage(comment.getCommentUserPicUrl(), headImageView, mApplication.mDisplayImageOptions);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ToolUtil.getString(comment.getCommentUserName()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(ToolUtil.getString(comment.getCreateDate()));
		TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
		// Set on every bind so that all rows, recycled or new, use the size the caller gave.
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		contentView.setText(ToolUtil.getString(comment.getContent()));
		return convertView;
	}
}

/*
 * Shows homework submissions with the avatar, name, time, content, a voice play button and the
 * first picture. At most one submission plays at a time. curTask remembers the playing task and
 * curImageView the button showing its playing icon, and getView rebinds that pair as rows are
 * recycled. The screen is expected to call resetImageView when playback ends or fails, since the
 * adapter itself only stops the recorder before starting another clip.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Tasks;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.item.HomeworksCommentsActivity;

import java.util.List;

/**
 * 作业详情里学生交的作业：交的人、时间、内容、语音（点一下用 recorder 播放）、第一张图；
 * 点“评论”进入这份作业的评论页（请求码 102，回来时页面换上新的评论）。
 */
public class CourseTaskAdapter extends BaseAdapter {

	private Context mContext;
	private List<Tasks> mTasks;
	private AudioRecorder mRecorder;
	/**
	 * The button currently showing the playing icon, or null. It is tied to a row view, so
	 * recycling can make it point at a row that now shows another task.
	 */
	private ImageView curImageView;
	/**
	 * The task being played. This, not the view, decides which row shows the playing icon after
	 * scrolling.
	 */
	private Tasks curTask;

	public CourseTaskAdapter(Context context, List<Tasks> tasks, AudioRecorder recorder, ViewGroup bottomLayout, ListView listView,
			ResizeLayout resizeLayout, String status) {
		this.mContext = context;
		this.mTasks = tasks;
		this.mRecorder = recorder;
	}

	@Override
	public int getCount() {
		return mTasks == null ? 0 : mTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return mTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_yuxi_item, null);
		}
		final Tasks task = mTasks.get(position);
		SchoolApplication app = (SchoolApplication) mContext.getApplicationContext();
		ImageView head = (ImageView) convertView.findViewById(R.id.headImageView);
		// The default head is set first, so a recycled row with no picture url does not keep the
		// previous avatar.
		head.setImageResource(R.drawable.iv_head);
		if (!TextUtils.isEmpty(task.getUserPicUrl())) {
			ImageLoader.getInstance().displayImage(task.getUserPicUrl(), head, app.mDisplayImageOptions);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(task.getUserNickName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(task.getCreateDate());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(task.getContent());
		// The layout is shared with other lists, and its submit text is always hidden here.
		convertView.findViewById(R.id.tv_submit).setVisibility(View.GONE);

		final ImageView play = (ImageView) convertView.findViewById(R.id.playImage);
		play.setVisibility(TextUtils.isEmpty(task.getVoiceRecordUrl()) ? View.GONE : View.VISIBLE);
		// A recycled button that was the playing one is cleared, because the row may now hold
		// another task; the next check re-marks it only if the row holds curTask. For example, if
		// task A is playing and its view is reused for C, C shows the record icon; when A is bound
		// again, that button becomes curImageView and shows the key icon.
		if (curImageView == play) {
			curImageView = null;
		}
		if (curTask == task) {
			curImageView = play;
		}
		play.setImageResource(curImageView == play ? R.drawable.add_note_key : R.drawable.add_note_record);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting first restores the old button's record icon before this one is marked,
				// so only one row shows as playing.
				resetImageView();
				// Any clip still playing is stopped before this row's url starts.
				mRecorder.stop();
				mRecorder.startPlayback(task.getVoiceRecordUrl());
				curImageView = play;
				curTask = task;
				play.setImageResource(R.drawable.add_note_key);
			}
		});

		ImageView pic = (ImageView) convertView.findViewById(R.id.iv_content);
		// Only the first picture is shown; a null or empty list hides the view.
		boolean hasPic = task.getPics() != null && !task.getPics().isEmpty();
		pic.setVisibility(hasPic ? View.VISIBLE : View.GONE);
		if (hasPic) {
			ImageLoader.getInstance().displayImage(task.getPics().get(0).getUrl(), pic, app.mDisplayImageOptions);
		}

		TextView comment = (TextView) convertView.findViewById(R.id.tv_comment);
		// A null commentNum shows "评论(0)".
		comment.setText("评论(" + (task.getCommentNum() == null ? "0" : task.getCommentNum()) + ")");
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast below requires mContext to be an Activity; the screen handles result
				// code 102 when the comment page returns.
				Intent intent = new Intent(mContext, HomeworksCommentsActivity.class);
				intent.putExtra("yuxi", task);
				intent.putExtra("type", "work");
				((Activity) mContext).startActivityForResult(intent, 102);
			}
		});
		return convertView;
	}

	/** 录音播完或出错时，正在播放的那条恢复原图标 */
	public void resetImageView() {
		if (curImageView != null) {
			curImageView.setImageResource(R.drawable.add_note_record);
			curImageView = null;
		}
		// curTask is cleared even when no button is remembered, for example after the playing row
		// scrolled out. Without this, that row would come back showing the playing icon.
		curTask = null;
	}
}

/*
 * Adapts the lessons of one evaluation task for a ListView. Each row shows the lesson's order
 * number, course name and teacher, plus a button labelled with the message given to the
 * constructor. Every button opens PingJiaResultActivity with that message and the eDetailId and
 * status_time of the single PingJiaContent shared by all rows. Which lesson was tapped is not
 * passed on. The context must be an Activity, because the click casts it to start the page for a
 * result.
 */
package com.talsarel.teacher.modules.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.PingJiaContent;
import com.talsarel.teacher.modules.find.PingJiaResultActivity;

import java.util.List;

/**
 * 评教时一门课的课时列表。每行的按钮写着 message（"评价" 或 "详情"），点开评教页，
 * 页面返回的 message 由 PlayVideoActivity 收下（请求码 1）。
 */
public class LessonAdapter extends BaseAdapter {
	private Context mContext;
	private List<LessonCourse> mLessons;
	/**
	 * One evaluation task shared by every row; its fields, not the lesson's, go into the intent.
	 */
	private PingJiaContent mContent;
	private String mMessage;

	public LessonAdapter(Context context, List<LessonCourse> lessons, PingJiaContent content, String message) {
		this.mContext = context;
		this.mLessons = lessons;
		this.mContent = content;
		this.mMessage = message;
	}

	@Override
	public int getCount() {
		return mLessons.size();
	}

	@Override
	public Object getItem(int position) {
		return mLessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound in place; a new row is inflated without a parent.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_find_lesson, null);
		}
		LessonCourse lesson = mLessons.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText("第" + lesson.getOrderNum() + "课时 " + lesson.getCourseName());
		((TextView) convertView.findViewById(R.id.tv_teacher)).setText(lesson.getTeacherName());
		TextView button = (TextView) convertView.findViewById(R.id.tv_state);
		button.setText(mMessage);
		// The listener is replaced on each bind, so a recycled row never keeps a stale one.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PingJiaResultActivity.class);
				intent.putExtra("message", mMessage);
				intent.putExtra("eDetailId", mContent.geteDetailId());
				intent.putExtra("status_time", mContent.getStatus_time());
				((Activity) mContext).startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}
}

/*
 * Reuses the parent's homework row and makes the whole row open that homework's details. The
 * details screen gets the course id from the hosting activity's intent, the group and semester
 * codes given to the constructor, and the YuXi item at the row's position.
 */
package com.talsarel.teacher.modules.course.chapter.homework.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.adapter.YuXiAdapter;
import com.talsarel.teacher.modules.course.chapter.homework.ChapterHomeWorkDetailsActivity;

import java.util.List;

/**
 * 章节作业列表：同课程的作业列表，点一条进入作业详情（学生完成情况）
 */
public class HomeworkAdapter extends YuXiAdapter {

	private String groupId;
	private String semesterCode;

	public HomeworkAdapter(Context context, List<YuXi> items, AudioRecorder recorder, ViewGroup bottomLayout, ListView listView,
			ResizeLayout resizeLayout, String groupId, String semesterCode) {
		// "作业" is passed as the parent's label for this kind of list. The preview list passes "预习"
		// in the same place.
		super(context, items, recorder, bottomLayout, listView, resizeLayout, "作业");
		this.groupId = groupId;
		this.semesterCode = semesterCode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// This listener is set after super.getView, so it replaces any click listener the parent
		// set on the row's root view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mContext must be an Activity, because the course id is read from that activity's
				// intent under "course_id" and passed on as "courseId".
				Intent intent = new Intent(mContext, ChapterHomeWorkDetailsActivity.class);
				// the course is the one the list screen was opened for
				intent.putExtra("courseId", ((Activity) mContext).getIntent().getStringExtra("course_id"));
				intent.putExtra("fzId", groupId);
				intent.putExtra("xqCode", semesterCode);
				// The item is looked up by the position bound here when the click happens, and it
				// is passed under "Yuxi".
				intent.putExtra("Yuxi", (YuXi) getItem(position));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}

/*
 * Lists a course's lessons as "第N讲" with the course and teacher names. The kind label depends only
 * on the adapter's type, so it is the same for every row. A tap fills in a missing courseId, hands
 * the whole list to the HolderData singleton and starts LessonDetailActivity with the tapped
 * lesson's orderNum.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.HolderData;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.modules.classroom.LessonDetailActivity;

import java.util.List;

/**
 * 课程的各讲（视频或轻课件）：点一讲打开这一讲的内容页，那里有本讲的轻课件与讲义
 */
public class CourseLessonAdapter extends BaseAdapter {

	private Context mContext;
	private List<LessonCourse> mLessons;
	private String mCourseId;
	/** "video" 视频, else 轻课件 */
	private String mType;

	public CourseLessonAdapter(Context context, List<LessonCourse> lessons, String courseId, String type) {
		mContext = context;
		mLessons = lessons;
		mCourseId = courseId;
		mType = type;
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_course_item, null);
		}
		final LessonCourse lesson = mLessons.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText("第" + lesson.getOrderNum() + "讲");
		((TextView) convertView.findViewById(R.id.tv_info)).setText(lesson.getCourseName() + "  " + lesson.getTeacherName());
		((TextView) convertView.findViewById(R.id.tv_state)).setText("video".equals(mType) ? "视频" : "轻课件");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a lesson without a courseId gets the adapter's id, so an id that came with
				// the lesson is kept.
				if (lesson.getCourseId() == null) {
					lesson.setCourseId(mCourseId);
				}
				// LessonDetailActivity reads the lessons from HolderData and opens the one of orderNum
				HolderData.getInstance().setLesson_data(mLessons);
				// The list is stored in HolderData before the activity starts because the intent
				// carries only orderNum.
				Intent intent = new Intent(mContext, LessonDetailActivity.class);
				// The lesson is identified by orderNum, not by list position, so orderNum should
				// be unique within the list for the right lesson to open.
				intent.putExtra("orderNum", lesson.getOrderNum());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}

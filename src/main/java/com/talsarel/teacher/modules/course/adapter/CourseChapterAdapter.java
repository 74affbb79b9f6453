/*
 * Lists a course's chapters with their names and progress. A tap starts ChapterDetailsActivity
 * with the course, the chapter's content as "chapterName" and its id as "sectionId". The same
 * course object goes into every intent.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ChapterData;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.modules.course.chapter.ChapterDetailsActivity;

import java.util.List;

/**
 * 课程的章节列表: a tap opens the chapter's screen (章节教学) with the course, the chapter's name and its id.
 */
public class CourseChapterAdapter extends BaseAdapter {
	private Context context;
	private List<ChapterData> chapters;
	private Course course;

	public CourseChapterAdapter(Context context, List<ChapterData> chapters, Course course) {
		this.context = context;
		this.chapters = chapters;
		this.course = course;
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_course_chapter, null);
		}
		// Final so the listener opens this row's chapter. For example, courseStatus "1", statusNum
		// 3 and jcNum 8 show "已完成3/8节"; any other status, null included, shows "共8节 未开始".
		final ChapterData chapter = chapters.get(position);
		((TextView) convertView.findViewById(R.id.tv_chapter_name)).setText(chapter.getContent());
		// courseStatus "1": 已开始, with statusNum of jcNum lessons done
		((TextView) convertView.findViewById(R.id.tv_chapter_num)).setText("1".equals(chapter.getCourseStatus())
				? "已完成" + chapter.getStatusNum() + "/" + chapter.getJcNum() + "节" : "共" + chapter.getJcNum() + "节 未开始");
		// The listener is replaced on every bind, so the intent always carries the chapter the row
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChapterDetailsActivity.class);
				intent.putExtra("course", course);
				intent.putExtra("chapterName", chapter.getContent());
				intent.putExtra("sectionId", chapter.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

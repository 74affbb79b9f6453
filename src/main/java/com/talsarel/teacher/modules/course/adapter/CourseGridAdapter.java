/*
 * Builds the course's module grid. When courseNames is non-null, it decides both the number of
 * cells and their names; otherwise menuNames does. count maps a module's Chinese name to the
 * matching field of CourseDetailsNums. getView shows that value as a badge only when it is a
 * non-empty string other than "0".
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CourseDetailsNums;
import com.talsarel.teacher.entitys.CourseName;

import java.util.List;

/**
 * 课程模块宫格: one cell a module, named from the server's module list when there is one, else from
 * menuNames (the screen maps a tap the same way), with the module's count from CourseDetailsNums.
 */
public class CourseGridAdapter extends BaseAdapter {
	private String[] menuNames;
	private Context context;
	private CourseDetailsNums nums;
	private List<CourseName> courseNames;

	public CourseGridAdapter(String[] menuNames, Context context, CourseDetailsNums nums, List<CourseName> courseNames) {
		this.menuNames = menuNames;
		this.context = context;
		this.nums = nums;
		this.courseNames = courseNames;
	}

	@Override
	public int getCount() {
		// A non-null but empty courseNames gives an empty grid; menuNames is used only when
		// courseNames is null.
		return courseNames != null ? courseNames.size() : menuNames.length;
	}

	@Override
	public Object getItem(int position) {
		return courseNames != null ? courseNames.get(position) : menuNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** the count shown on a module, null for modules without one */
	private String count(String name) {
		// With no counts loaded, every badge stays hidden.
		if (nums == null) return null;
		// A String switch compares with equals and throws on a null name. A name that matches no
		// case, such as a module the server adds, gets no badge.
		switch (name) {
		case "公告": return nums.getNotice_num();
		case "预习": return nums.getPrepare_num();
		case "作业": return nums.getHomework_num();
		case "课件": return nums.getCourseware_num();
		case "笔记": return nums.getNote_num();
		case "视频": return nums.getVideo_num();
		case "作品": return nums.getProduct_num();
		case "考勤": return nums.getAbsent_num();
		case "评价": return nums.getEvaluate_num();
		case "课后测验": return nums.getAfter_class_exam_num();
		case "个性教学": return nums.getIndividuality_teach_num();
		case "讨论": return nums.getDiscuss_num();
		case "微课": return nums.getVideo_mini_num();
		case "弹幕": return nums.getChat_num();
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_course_grid, null);
		}
		String name = courseNames != null ? courseNames.get(position).getName() : menuNames[position];
		// For example, "作业" with homework_num "5" shows a badge of 5, while "0", "" or null leave
		// the badge invisible.
		String num = count(name);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
		TextView numView = (TextView) convertView.findViewById(R.id.tv_num);
		// 没有数字或为0时不显示角标, 仍占其位, 各格一样高
		numView.setVisibility(num == null || num.isEmpty() || "0".equals(num) ? View.INVISIBLE : View.VISIBLE);
		// The text is set even when the badge is hidden, so a recycled cell never holds the
		// previous module's number.
		numView.setText(num);
		return convertView;
	}
}

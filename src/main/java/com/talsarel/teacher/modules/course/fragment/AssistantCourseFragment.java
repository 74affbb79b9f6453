package com.talsarel.teacher.modules.course.fragment;

/**
 * 助教课程: the courses the teacher assists in, listed and opened as the taught courses are.
 */
public class AssistantCourseFragment extends SchoolCourseFragment {

	@Override
	protected String courseType() {
		return "2";
	}
}

package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 首页课表章节
 */
public class LessonCourseIndex implements Serializable{
	public String lessonWhich;
	/** the reminder time shown for the lesson */
	public String lessonTime;
	/**
	 * selected defaults to false. lessonWhich holds the chapter label as text.
	 */
	public boolean selected;
}

/*
 * HolderData is a lazily created, process-wide holder for one list of LessonCourse. getInstance
 * checks for null, then checks again inside a lock on the class, so the instance is created only
 * once. The list is null until setLesson_data stores a reference.
 */
package com.talsarel.teacher.entitys;

import java.util.List;

public class HolderData {
	private List<LessonCourse> lesson_data;
	private static HolderData mHolderData = null;

	private HolderData() {
	}

	public static HolderData getInstance() {
		if (mHolderData == null) {
			synchronized (HolderData.class) {
				if (mHolderData == null) {
					mHolderData = new HolderData();
				}
			}
		}
		return mHolderData;
	}

	public List<LessonCourse> getLesson_data() {
		return lesson_data;
	}

	public void setLesson_data(List<LessonCourse> lesson_data) {
		this.lesson_data = lesson_data;
	}
}

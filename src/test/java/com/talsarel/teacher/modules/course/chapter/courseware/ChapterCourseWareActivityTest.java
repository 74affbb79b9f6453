/*
 * Starts the chapter courseware screen with the sectionId and teacher_id extras its caller passes,
 * and waits for the chapter's PDF to be listed.
 */
package com.talsarel.teacher.modules.course.chapter.courseware;

import android.content.Intent;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Before;
import org.junit.Test;

/** 课件 of a chapter, opened as ChapterDetailsActivity opens it. */
public class ChapterCourseWareActivityTest extends StandInScreenTest {

	@Before
	public void webServicesAtTheStandIn() {
		// Set before each test so the activity's requests go to base.
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void listsTheChaptersCoursewares() throws Exception {
		ChapterCourseWareActivity a = start(ChapterCourseWareActivity.class,
				new Intent().putExtra("sectionId", "CH1").putExtra("teacher_id", "1001"));
		waitForText(a, "线性表的顺序存储.pdf");
	}
}

package com.talsarel.teacher.modules.course.chapter.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** 预习 of a chapter: the list, and sending a new preview that then shows in it. */
public class ChapterPreviewJobsTest extends StandInScreenTest {

	@Before
	public void webServicesAtTheStandIn() {
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void theCoursesPreviewsListWithoutAChapter() throws Exception {
		// as CourseDetailsActivity's 预习 opens it (calendarType "1"): the course's previews, of every chapter
		waitForText(start(ChapterPreviewActivity.class, new Intent().putExtra("course_id", "C1").putExtra("sectionId", "")
				.putExtra("chapterName", "数据结构").putExtra("xqCode", "2024-1").putExtra("fzId", "")), "预习：阅读教材第二章。");
	}

	@Test
	public void listsAndSendsPreviews() throws Exception {
		ChapterPreviewActivity list = start(ChapterPreviewActivity.class, new Intent().putExtra("course_id", "C1")
				.putExtra("sectionId", "CH1").putExtra("chapterName", "第一章 线性表").putExtra("xqCode", "2024-1")
				.putExtra("fzId", "").putExtra("type", "2"));
		waitForText(list, "预习：阅读教材第二章。");

		list.findViewById(R.id.okRelativeLayout).performClick();
		final SendChapterPreviewActivity send = start(SendChapterPreviewActivity.class, shadowOf(list).getNextStartedActivity());
		((EditText) send.findViewById(R.id.et_content)).setText("预习：顺序表的插入和删除。");
		send.findViewById(R.id.okRelativeLayout).performClick();
		TestSupport.waitFor(send::isFinishing, 10000);
		List<JSONObject> homeworks = ClassroomTesting.store().table("homeworks");
		JSONObject sent = homeworks.get(homeworks.size() - 1);
		assertEquals("1", sent.getString("type"));
		assertEquals("CH1", sent.getString("sectionId"));

		ChapterPreviewActivity again = start(ChapterPreviewActivity.class, list.getIntent());
		waitForText(again, "预习：顺序表的插入和删除。");
	}
}

/*
 * Covers the preview screens. The course-wide list opens with an empty sectionId. Sending a
 * preview stores a type "1" row and makes it show when the list is reopened. The paging test fills
 * chapter CH1 with more previews than one load shows. It loads the rest with a pull-up, then
 * pauses and resumes the screen. Afterwards it reads the activity's private previewList to check
 * that no preview appears twice.
 */
package com.talsarel.teacher.modules.course.chapter.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
		// A sent preview is stored in the homeworks table with type "1" and the chapter it was
		// sent from.
		assertEquals("1", sent.getString("type"));
		assertEquals("CH1", sent.getString("sectionId"));

		// A new instance opened with the list's own Intent must load the preview that was just
		// sent.
		ChapterPreviewActivity again = start(ChapterPreviewActivity.class, list.getIntent());
		waitForText(again, "预习：顺序表的插入和删除。");
	}

	@Test
	public void comingBackAfterALaterPageShowsEachPreviewOnce() throws Exception {
		// HW2 is cloned 12 times with new ids and contents, giving CH1 enough previews to span
		// more than one load.
		JSONObject seeded = ClassroomTesting.store().byId("homeworks", "HW2");
		for (int i = 1; i <= 12; i++) {
			JSONObject more = (JSONObject) seeded.clone();
			more.put("id", "HW2-" + i);
			more.put("content", "预习第" + i + "条");
			ClassroomTesting.store().insert("homeworks", more);
		}
		ActivityController<ChapterPreviewActivity> screen = Robolectric.buildActivity(ChapterPreviewActivity.class,
				new Intent(app, ChapterPreviewActivity.class).putExtra("course_id", "C1").putExtra("sectionId", "CH1")
						.putExtra("chapterName", "第一章 线性表").putExtra("xqCode", "2024-1").putExtra("fzId", "")).setup();
		ChapterPreviewActivity list = screen.get();
		// 13 is the seeded HW2 plus the 12 clones. The first load shows 10, so the pull-up must
		// bring in the other 3.
		TestSupport.waitFor(() -> shown(list).size() == 10, 10000);
		pullUp((PullToRefreshBase) list.findViewById(R.id.listview));
		TestSupport.waitFor(() -> shown(list).size() == 13, 10000);

		// back from the send screen
		screen.pause().resume();
		// The wait ends once the reload on resume has changed the count. The assertion then
		// requires every content to be distinct, and prints the list if it fails.
		TestSupport.waitFor(() -> shown(list).size() != 13, 10000);
		assertEquals(shown(list).toString(), shown(list).size(), new HashSet<String>(shown(list)).size());
	}

	@SuppressWarnings("unchecked")
	private static List<String> shown(ChapterPreviewActivity list) {
		List<String> contents = new ArrayList<String>();
		try {
			Field rows = ChapterPreviewActivity.class.getDeclaredField("previewList");
			rows.setAccessible(true);
			for (YuXi row : (List<YuXi>) rows.get(list)) {
				contents.add(row.getContent());
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return contents;
	}
}

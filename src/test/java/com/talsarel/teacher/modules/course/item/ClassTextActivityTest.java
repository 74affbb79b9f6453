/*
 * Opens the after-class test screen of course C1 and checks the course's own tests. It switches to
 * the sent-tests tab and checks that one sent record opens its details. It then checks when the
 * tab's TimedFragment reloads. While the tab is hidden, new records must not appear, even after
 * virtual time passes. Shown again, the tab must reload at once and again after ten more seconds.
 */
package com.talsarel.teacher.modules.course.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.history.TestDetailsActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** 课后测验, opened as CourseDetailsActivity opens it: the course's tests, and the tests sent in its lessons. */
public class ClassTextActivityTest extends StandInScreenTest {

	@Test
	public void listsTheCourseTestsAndTheSentOnesRefreshedWhileShown() throws Exception {
		ClassTextActivity screen = start(ClassTextActivity.class, new Intent().putExtra("courseId", "C1"));
		waitForText(screen, "栈的应用小测");
		waitForText(screen, "线性表小测");
		// A test from another course must not be listed.
		assertFalse(texts(screen).contains("进程")); // another course's

		screen.findViewById(R.id.alreadytext_tv).performClick();
		waitForText(screen, "平均：75");
		// Fragment 1 is the sent-tests tab; casting it to TimedFragment exposes timerPaused.
		TimedFragment timed = (TimedFragment) screen.getSupportFragmentManager().getFragments().get(1);
		ListView records = (ListView) timed.getView().findViewById(R.id.listView);
		assertEquals(1, records.getCount()); // only 线性表小测 was sent
		Intent next = tapRow(screen, records, 0);
		assertEquals(TestDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ER1", next.getStringExtra("examRecordId"));

		// hidden: no refresh; shown again: at once, then every 10 s
		screen.findViewById(R.id.mytext_tv).performClick();
		// Idling lets the tab switch take effect before timerPaused is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(timed.timerPaused);
		sent("栈的应用小测");
		// Thirty virtual seconds pass while the tab is hidden. The real sleep and a further idle
		// let anything started in that time finish before the count is checked.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(1, records.getCount());
		screen.findViewById(R.id.alreadytext_tv).performClick();
		// Showing the tab again must bring in the record inserted while it was hidden.
		TestSupport.waitFor(() -> records.getCount() == 2, 10000);
		sent("栈的应用小测");
		// Ten virtual seconds must trigger the next reload, which picks up the second inserted
		// record.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		TestSupport.waitFor(() -> records.getCount() == 3, 10000);
	}

	/**
	 * Each call adds a new exam record for course C1 and teacher 1001, even when the name repeats.
	 */
	private static void sent(String name) {
		ClassroomTesting.store().insert("examRecords", new JSONObject().fluentPut("examId", "E21").fluentPut("examName", name)
				.fluentPut("courseId", "C1").fluentPut("teacherId", "1001").fluentPut("beginDate", "2024-09-12 08:10:00"));
	}
}

/*
 * Opens the barrage screen of course C1 and waits for two stored barrages to be listed. It then
 * inserts a new row into the store's barrages table. It keeps advancing the main looper until the
 * tv_barrage view becomes visible. Clicking that view must bring the new barrage's text onto the
 * screen.
 */
package com.talsarel.teacher.modules.course.barrage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;


/** 弹幕 of the seed course, opened from its module grid: the list, and a barrage a student sends showing up. */
public class BarrageActivityTest extends StandInScreenTest {

	@Before
	public void webServicesAtTheStandIn() {
		// Runs before each test, so the activity started afterwards reads VE_URL as the base
		// address the superclass holds.
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void listsTheBarragesAndShowsANewOne() throws Exception {
		BarrageActivity a = start(BarrageActivity.class, new Intent().putExtra("courseId", "C1"));
		waitForText(a, "老师讲得好！");
		waitForText(a, "再讲一遍插入吧");

		JSONObject sent = new JSONObject();
		sent.put("courseId", "C1");
		sent.put("userName", "王五");
		sent.put("content", "栈和队列什么时候讲？");
		sent.put("createDate", "2024-09-02 08:35:00");
		ClassroomTesting.store().insert("barrages", sent);
		final View more = a.findViewById(R.id.tv_barrage);
		// Each poll idles the main looper by one second of virtual time, so work the screen has
		// posted with a delay can run; 20000 is the limit handed to waitFor.
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return more.getVisibility() == View.VISIBLE;
		}, 20000);
		more.performClick();
		waitForText(a, "栈和队列什么时候讲？");
	}
}

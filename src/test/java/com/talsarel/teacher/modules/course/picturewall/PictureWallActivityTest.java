/*
 * Runs the picture wall of course C1 against the server at base. It lists two topics, deletes the
 * one without photos, publishes a new topic through PublishPicThemeActivity, and hands the result
 * back to the wall. Each step is checked on screen and in the pictureWalls table of
 * ClassroomTesting.store().
 */
package com.talsarel.teacher.modules.course.picturewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 照片墙 as the course page opens it: its topics, deleting one, publishing one. */
public class PictureWallActivityTest extends StandInScreenTest {

	@Test
	public void topicsDeleteAndPublish() throws Exception {
		SchoolApplication.VE_URL = base;
		final PictureWallActivity a = start(PictureWallActivity.class, new Intent().putExtra("courseid", "C1").putExtra("coursenum", "CS201")
				.putExtra("fzid", "").putExtra("xqcode", "2024-1"));
		waitForText(a, "实验课合影");
		waitForText(a, "已上传2张");
		waitForText(a, "课堂板书");

		// a topic without photos goes at once
		final RecyclerView list = a.findViewById(R.id.recyclerView);
		// The test does not fix the row order, so the row of PW2, the topic with no photos, is
		// looked up in the activity's own list: 0 if it comes first, else 1.
		int row = a.getPicturewall_list().get(0).getId().equals("PW2") ? 0 : 1;
		list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_delete).performClick();
		// Deletion is asynchronous, so the test waits for one remaining row before checking that
		// PW2 is gone from the store.
		TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
		assertNull(ClassroomTesting.store().byId("pictureWalls", "PW2"));

		a.findViewById(R.id.okRelativeLayout).performClick();
		Intent publish = shadowOf(a).getNextStartedActivity();
		assertEquals("C1", publish.getStringExtra("courseid"));
		final PublishPicThemeActivity p = start(PublishPicThemeActivity.class, publish);
		((EditText) p.findViewById(R.id.et_title)).setText("秋游照片");
		((EditText) p.findViewById(R.id.et_end_time)).setText("2030-10-01 18:00");
		p.findViewById(R.id.btn_publish).performClick();
		TestSupport.waitFor(p::isFinishing, 10000);
		// The new topic is found by its title; its courseNum must come from the coursenum extra
		// the wall was opened with.
		JSONObject added = ClassroomTesting.store().find("pictureWalls", "title", "秋游照片");
		assertEquals("CS201", added.getString("courseNum"));
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// The result carries refresh=true; passing it back to the wall makes it reload and show
		// the new title.
		assertTrue(shadowOf(p).getResultIntent().getBooleanExtra("refresh", false));

		shadowOf(a).receiveResult(publish, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		waitForText(a, "秋游照片");
	}
}

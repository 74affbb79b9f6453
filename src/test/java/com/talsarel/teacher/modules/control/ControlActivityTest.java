/*
 * Starts ControlActivity with room extras, then checks the broadcasts its discussion pages send
 * and the device actions its control page records in the server store. The message extra sets the
 * page it opens on: 研讨 the discussion groups, 中控 the room control. curGID must be set before the
 * start.
 */
package com.talsarel.teacher.modules.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The classroom control screen, started as Android starts a declared activity with the extras it reads. */
public class ControlActivityTest extends StandInScreenTest {

	@Before
	public void webServices() {
		// Runs before every test, so each screen talks to the server.
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void discussionPagesCommandTheGroupsAndTheControlPageReachesTheRoom() throws Exception {
		app.curGID = "C1";
		ControlActivity a = start(ControlActivity.class, new Intent().putExtra("class_room_id", "R101").putExtra("classRoomName", "A101")
				.putExtra("message", "研讨"));
		waitForText(a, "第3组");
		ListView groups = a.findViewById(R.id.lv_discussion_groups);
		// Position 1 is the second group; its broadcast carries code 10003 and that group's IP.
		groups.performItemClick(null, 1, 1);
		Intent sent = lastBroadcast();
		assertEquals("10003", sent.getStringExtra("JYD"));
		assertEquals("192.168.10.32", sent.getStringExtra("currentIp"));
		waitForText(a, "第2组 上大屏");
		// The teacher button sends code 10001.
		a.findViewById(R.id.b_discussion_teacher).performClick();
		assertEquals("10001", lastBroadcast().getStringExtra("JYD"));

		// the class-control page sends its commands to the room's control host
		a.findViewById(R.id.right_tv).performClick();
		waitForText(a, "开电源");
		List<JSONObject> actions = ClassroomTesting.store().table("deviceActions");
		// Records the count first, so the new action can be told apart.
		int before = actions.size();
		TestSupport.waitFor(() -> {
			// The click is repeated on each poll until the page reports the power-on as sent.
			a.findViewById(R.id.b_zk_power_on).performClick();
			return texts(a).contains("开电源：已发送");
		}, 10000);
		// The newest stored action must be action 1 on device type 6.
		JSONObject last = actions.get(actions.size() - 1);
		assertEquals("1", last.getString("action"));
		assertEquals("6", last.getString("deviceType"));
		assertEquals(true, actions.size() > before);

		// network discussion (chosen in the settings) on the left tab
		app.getSharedPreferences("yantao", Context.MODE_PRIVATE).edit().putInt("discussionway", 2).commit();
		// The discussionway value of 2 is saved before the tab opens, so this time the page shows
		// the network discussion.
		a.findViewById(R.id.left_tv).performClick();
		waitForText(a, "分屏");
		((ListView) a.findViewById(R.id.lv_discussion_groups)).performItemClick(null, 0, 0);
		// In network mode, row 0 sends code 10005 with device DV11, and split screen sends 10007.
		assertEquals("10005", lastBroadcast().getStringExtra("JYD"));
		assertEquals("DV11", lastBroadcast().getStringExtra("currentId"));
		a.findViewById(R.id.b_discussion_split).performClick();
		assertEquals("10007", lastBroadcast().getStringExtra("JYD"));
	}

	@Test
	public void openedOnTheControlPageTheDiscussionTabOpens() throws Exception {
		app.curGID = "C1";
		ControlActivity a = start(ControlActivity.class, new Intent().putExtra("class_room_id", "R101").putExtra("classRoomName", "A101")
				.putExtra("message", "中控"));
		waitForText(a, "开电源");
		a.findViewById(R.id.left_tv).performClick();
		waitForText(a, "第3组");
	}

	private static Intent lastBroadcast() {
		// Robolectric records every broadcast the application sends, in order; this returns the
		// last one and throws when none was sent.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}
}

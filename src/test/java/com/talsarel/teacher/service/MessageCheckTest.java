/*
 * Robolectric tests for the periodic message check and the auto-sign alarms. Each test logs a
 * teacher in through ClassroomTesting and seeds its store. It then calls a receiver's onReceive
 * directly with an empty or saved intent. Finally it polls with TestSupport.waitFor for alarms,
 * notifications or stored friends, giving that work up to 10 or 15 seconds.
 */
package com.talsarel.teacher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The message check (AlarmManagerBroadcastReceiver): new messages become conversations; today's sign-in times set the auto-sign alarms, which carry their sign id. */
@RunWith(RobolectricTestRunner.class)
public class MessageCheckTest {

	@Test
	public void todaysSignInTimesSetTheAutoSignAlarms() throws Exception {
		SchoolApplication app = ClassroomTesting.loginTeacher();
		// the three alarms (the lesson's begin, five minutes on, its end) are set only for times still ahead today:
		// in the day's last ten minutes, wait for the next day
		long now = System.currentTimeMillis(), nextDay = new SimpleDateFormat("yyyyMMdd").parse(new SimpleDateFormat("yyyyMMdd").format(new Date(now + 86400000L))).getTime();
		// nextDay is local midnight tomorrow: at 23:55 it is 5 minutes off, so the test sleeps 5
		// minutes and a second into the next day.
		if (nextDay - now < 10 * 60000L) Thread.sleep(nextDay - now + 1000);
		// Rounded down to the minute plus two: at 10:37:42 begin is 10:39:00, so alarms at 10:39,
		// 10:44 and 10:45 all lie ahead and, given the guard above, on the same date.
		long begin = (System.currentTimeMillis() / 60000 + 2) * 60000;
		JSONObject lesson = new JSONObject();
		lesson.put("id", "C1-today");
		lesson.put("courseId", "C1");
		lesson.put("date", new SimpleDateFormat("yyyyMMdd").format(new Date(begin)));
		lesson.put("classBeginTime", new SimpleDateFormat("HH:mm").format(new Date(begin)));
		lesson.put("classEndTime", new SimpleDateFormat("HH:mm").format(new Date(begin + 6 * 60000L)));
		ClassroomTesting.store().table("lessons").add(lesson);

		AlarmManagerBroadcastReceiver check = new AlarmManagerBroadcastReceiver();
		check.onReceive(app, new Intent());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Alarms without a PendingIntent are skipped; exactly three must carry the lesson's id
		// C1-today as stuSignId.
		TestSupport.waitFor(() -> alarms.getScheduledAlarms().stream()
				.filter(a -> a.operation != null && "C1-today".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("stuSignId"))).count() == 3, 15000);
	}

	@Test
	public void anAutoSignAlarmSetAgainCarriesTheNewSignIdAndFiresWithoutBlocking() throws Exception {
		SchoolApplication app = ClassroomTesting.loginTeacher();
		String at = new SimpleDateFormat("yyyyMMdd HH:mm").format(new Date(System.currentTimeMillis() + 3600000L));
		// Both calls use the same time and code 11; the alarm due next must then carry S2, the id
		// of the later call.
		app.autoSign.setAlarm(app, at, "S1", 11);
		app.autoSign.setAlarm(app, at, "S2", 11);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("S2", fired.getStringExtra("stuSignId"));
		long start = System.currentTimeMillis();
		new AutoSignBroadcastReceiver().onReceive(app, fired);
		// Only the time taken is checked here: onReceive must come back within five seconds.
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void aNewNoticeIsNotified() throws Exception {
		SchoolApplication app = ClassroomTesting.loginTeacher();
		// Every seeded message is marked fetched, leaving M9, inserted next, the only one without
		// that flag.
		for (JSONObject m : ClassroomTesting.store().table("messages")) {
			m.put("fetched", "1");
		}
		JSONObject notice = new JSONObject();
		notice.put("id", "M9");
		notice.put("sendUserId", "1002");
		notice.put("userId", app.sUser.id);
		notice.put("msgType", "6");
		notice.put("contentType", "1");
		// The expected notification text is the prefix 新的通知： followed by this content, 3.
		notice.put("content", "3");
		ClassroomTesting.store().insert("messages", notice);
		new AlarmManagerBroadcastReceiver().onReceive(app, new Intent());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestSupport.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
				.anyMatch(n -> "新的通知：3".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))), 10000);
	}

	@Test
	public void aFriendRequestIsPreviewedByItsTextUnder交流() throws Exception {
		SchoolApplication app = ClassroomTesting.loginTeacher();
		AlarmManagerBroadcastReceiver check = new AlarmManagerBroadcastReceiver();
		check.onReceive(app, new Intent());
		// the tab reads the conversations stored by the check: open it once they are in
		TestSupport.waitFor(() -> com.talsarel.teacher.database.FriendDB.getInstance(app).getFriendList(app.sUser.id).stream()
				.anyMatch(f -> "王老师您好，我是李四，请求添加您为好友。".equals(f.newMessage)), 10000);
		// The activity is built only once the friend list holds the request text; child 4 of
		// tabs_rg is then clicked, and the text must be shown under that tab.
		com.talsarel.teacher.modules.MainActivity main = org.robolectric.Robolectric.buildActivity(com.talsarel.teacher.modules.MainActivity.class).setup().get();
		((android.widget.RadioGroup) main.findViewById(com.talsarel.teacher.R.id.tabs_rg)).getChildAt(4).performClick();
		com.talsarel.teacher.modules.communication.CommunicationJobsTest.shown(main.getWindow().getDecorView(), "王老师您好，我是李四，请求添加您为好友。");
	}
}

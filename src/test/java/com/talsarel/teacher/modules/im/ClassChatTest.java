/*
 * Opens the classroom socket before each test, then waits until the server lists teacher 1001 in
 * the lesson's classroom. One test opens the discussion screen, sees its stored message, then has
 * a student connect and post, and expects that text. The other joins the classroom by socket and
 * opens the live player. It taps the floating chat button, sees the dialog with the red dot off,
 * and sends a message. The red dot turns on.
 */
package com.talsarel.teacher.modules.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.classroom.linofclass.OnlineClassTest;
import com.talsarel.teacher.modules.live.Play_ZB_IJK_Activity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import socket.client.core.protocol.message.SocketMessage;
import stubs.server.StandInServer;

/**
 * The class chat while its screen is open: the classroom socket (opened after login, as the main screen does) hands a
 * chat packet of the class to the open chat screen, which fetches what is new.
 */
public class ClassChatTest extends StandInScreenTest {

	/**
	 * The lesson is taken from stored chat message CM1, so the screens open on a lesson that
	 * already has a message.
	 */
	private String lesson;
	/**
	 * Formats the class begin and end extras; both tests use now and an hour later.
	 */
	private final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Before
	public void openTheClassroomSocket() throws Exception {
		SchoolApplication.VE_URL = base;
		lesson = ClassroomTesting.store().byId("chatMessages", "CM1").getString("courseSchedId");
		// Connects to the classroom socket on loopback at the port OnlineClassTest exposes.
		app.socketUser.open("127.0.0.1", OnlineClassTest.socketPort());
	}

	/** the teacher is in the class on the stand-in's socket */
	private void waitJoined() throws InterruptedException {
		// Joined means the server has the lesson's classroom and its JSON holds userId 1001; both
		// checks are needed because the classroom may be absent at first.
		TestSupport.waitFor(() -> StandInServer.running().classroom(lesson) != null
				&& StandInServer.running().classroom(lesson).toJSONString().contains("\"userId\":\"1001\""), 10000);
	}

	@Test
	public void aStudentsMessageShowsInTheOpenDiscussion() throws Exception {
		ClassDiscussionChatActivity chat = start(ClassDiscussionChatActivity.class, new Intent().putExtra("courseSchedId", lesson)
				.putExtra("courseId", "C1").putExtra("courseName", "数据结构").putExtra("classBeginTime", f.format(new Date()))
				.putExtra("classEndTime", f.format(new Date(System.currentTimeMillis() + 3600000))));
		// The stored message shows first, so the later wait measures only the socket-delivered
		// one.
		waitForText(chat, "老师，这道题我没听懂。");
		waitJoined();
		// The student connection stays open in the try block until its text appears.
		try (Socket s = OnlineClassTest.student(lesson, "老师，我到了")) {
			waitForText(chat, "老师，我到了");
		}
	}

	@Test
	public void theTeachersOwnMessageShowsInTheLiveChatWithTheRedDot() throws Exception {
		// the classroom joined, as the main screen's 上课 does
		SocketMessage join = new SocketMessage();
		// Packs the join command for this lesson with OnlineClassTest.END appended, the same
		// packet the main screen's join sends.
		join.pack("{'FLAG':'0','GID':'" + lesson + "','SUBJECT':'1001','CMD':'2'}" + OnlineClassTest.END);
		app.socketUser.send(join);
		waitJoined();
		// Overlay drawing is allowed so the floating chat view can be shown.
		ShadowSettings.setCanDrawOverlays(true);
		// The stored video row holds a {base} placeholder, replaced with the server's base before
		// parsing.
		LiveUrl url = JSON.parseObject(ClassroomTesting.store().byId("classroomVideos", "CV1").toJSONString().replace("{base}", base), LiveUrl.class);
		Play_ZB_IJK_Activity live = start(Play_ZB_IJK_Activity.class, new Intent().putExtra("liveUrl", url)
				.putExtra("classBeginTime", f.format(new Date())).putExtra("classEndTime", f.format(new Date(System.currentTimeMillis() + 3600000)))
				.putExtra("timeTable_Id", lesson).putExtra("id", lesson).putExtra("courseId", "C1").putExtra("courseSched_id", lesson)
				.putExtra("teacherid", "1001").putExtra("teachername", "王明"));
		// the floating chat button opens the chat, its red dot off
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap on the floating view.
		live.flotview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		live.flotview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(live.customLiveChatDialog.isShowing());
		assertEquals(View.GONE, live.flotview.findViewById(R.id.iv_red).getVisibility());
		View dialog = live.customLiveChatDialog.getWindow().getDecorView();
		TestSupport.waitFor(() -> ClassroomTesting.texts(dialog).contains("老师，这道题我没听懂。"), 10000);

		((EditText) dialog.findViewById(R.id.et_sendmessage)).setText("请看黑板");
		dialog.findViewById(R.id.btn_send).performClick();
		TestSupport.waitFor(() -> ClassroomTesting.texts(dialog).contains("请看黑板"), 10000);
		// The teacher's own message turns the red dot back on.
		assertEquals(View.VISIBLE, live.flotview.findViewById(R.id.iv_red).getVisibility());
	}
}

/*
 * Drives LineOfClassActivity against the running StandInServer, with a second socket playing a
 * student in the same lesson. enter() reads the classroom port from the server, builds the
 * InteractionDetails and intent extras, starts the screen, and waits until the server holds one
 * member and at least two packets for the lesson. student() opens that second socket, joins, and
 * says one message, so chat can be checked in both directions. The tests then reach the members
 * and documents screens through more(), or press title-bar buttons found by content description
 * through worded().
 */
package com.talsarel.teacher.modules.classroom.linofclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;
import com.talsarel.teacher.protocol.ProtocolDef;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.StandInServer;

/**
 * The online class, opened as Android starts it with the extras it reads: the lesson's chat over the
 * classroom socket (a student connected to the stand-in's socket is the other side), its members and
 * its documents.
 */
public class OnlineClassTest extends StandInScreenTest {

	/**
	 * Appended after each JSON packet that student() writes, so every packet ends with this line.
	 */
	public static final String END = "abcdefghijklmnopqrstuvwxyz\n";

	/** the classroom socket the server names, as the app reads it */
	public static int socketPort() throws Exception {
		// The id is user 1001, the same user id enter() puts in InteractionDetails.
		try (InputStream in = new URL(ProtocolDef.URL_GET_SOCKET_INFO + "?id=1001").openStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body; the port is read from result.port, and try-with-resources closes the stream
			// even if parsing throws.
			return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("result").getIntValue("port");
		}
	}

	/** a student's device in class gid: joined, then saying text */
	public static Socket student(String gid, String text) throws Exception {
		// Connects to the same port enter() gives the app, so the student and the teacher share
		// one classroom.
		Socket s = new Socket("127.0.0.1", socketPort());
		OutputStream out = s.getOutputStream();
		// The join (FLAG 0, user 2001 as SUBJECT) must come before the chat packet (FLAG 12),
		// which carries the sender's nickname and user id inside SUBJECT.
		out.write(("{'FLAG':'0','GID':'" + gid + "','SUBJECT':'2001','CMD':'1'}" + END).getBytes(StandardCharsets.UTF_8));
		// text is placed inside single quotes as it is, so it must not contain a single quote.
		out.write(("{'FLAG':'12','GID':'" + gid + "','SUBJECT':{'CMD':'1','VOICETIME':'0','USERPICURL':'','USERNICKNAME':'张三','COURSEID':'C1',"
				+ "'USERID':'2001','USERLEVEL':'1','MESSAGE':'" + text + "'}}" + END).getBytes(StandardCharsets.UTF_8));
		// Returned still open; callers close it with try-with-resources, which ends the student's
		// connection.
		return s;
	}

	/**
	 * Set by enter() from stored chat message CM1; every later server lookup and every student
	 * join uses it as the class id.
	 */
	private String lesson;

	/**
	 * VE_URL must point at the server before the screen starts, and lesson must be read first
	 * because it goes into both the details and the courseSched_id extra.
	 */
	private LineOfClassActivity enter() throws Exception {
		SchoolApplication.VE_URL = base;
		lesson = ClassroomTesting.store().byId("chatMessages", "CM1").getString("courseSchedId");
		InteractionDetails d = new InteractionDetails();
		d.setMeetingID(lesson);
		d.setMeetingName("数据结构");
		d.setUserID("1001");
		d.setUserName("王明");
		d.setTeacherID("1001");
		d.setAppId("fsp-demo");
		d.setSocketIp("127.0.0.1");
		d.setSocketPort(String.valueOf(socketPort()));
		LineOfClassActivity a = start(LineOfClassActivity.class, new Intent().putExtra("courseId", "C1").putExtra("teacherId", "1001")
				.putExtra("teacherName", "王明").putExtra("courseSched_id", lesson).putExtra("signStatus", "1").putExtra("interactionDetails", d));
		// The message is already stored for this lesson, so seeing it shows the history has
		// loaded.
		waitForText(a, "老师，这道题我没听懂。");
		// both of the app's connections (its socket and the member reader) have joined
		TestSupport.waitFor(() -> StandInServer.running().classroom(lesson) != null
				&& StandInServer.running().classroom(lesson).getJSONArray("members").size() == 1
				&& StandInServer.running().classroom(lesson).getIntValue("packets") >= 2, 10000);
		return a;
	}

	/** taps a row of the "more" menu and returns the screen it starts */
	private Intent more(LineOfClassActivity a, int row) throws Exception {
		// The menu must be the latest dialog shown, because the next line taps the row in
		// ShadowDialog.getLatestDialog().
		a.findViewById(R.id.iv_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		return ClassroomTesting.nextStarted(a);
	}

	/** the soft keyboard is up (the chat sends only then) */
	@Implements(InputMethodManager.class)
	public static class KeyboardUp extends ShadowInputMethodManager {
		/**
		 * Reports the input method as active on every call, so in tests using this shadow the chat
		 * sends.
		 */
		@Implementation
		@Override
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(shadows = KeyboardUp.class)
	public void chatGoesBothWaysAndTheMembersList() throws Exception {
		LineOfClassActivity a = enter();
		// The two labels appear next to each other, in this order, in the texts() output.
		assertTrue(texts(a).contains("图片|更多|"));
		try (Socket s = student(lesson, "老师，我到了")) {
			waitForText(a, "老师，我到了");

			EditText input = a.findViewById(R.id.et_sendmessage);
			input.setText("大家好");
			// The send goes through the editor action, not through a button.
			input.onEditorAction(EditorInfo.IME_ACTION_SEND);
			// The server's chat for the lesson must hold exactly two messages: the student's
			// first, then the teacher's at index 1.
			TestSupport.waitFor(() -> {
				JSONArray chat = StandInServer.running().classroom(lesson).getJSONArray("chat");
				return chat.size() == 2 && "大家好".equals(chat.getJSONObject(1).getString("MESSAGE"));
			}, 10000);
			waitForText(a, "大家好");
			// A sent message clears the input.
			assertEquals("", input.getText().toString());
			byte[] got = new byte[4096];
			String read = "";
			// Bytes are appended one read at a time until the teacher's message has reached the
			// student's socket.
			while (!read.contains("大家好")) { // after the replies to the joins
				read += new String(got, 0, s.getInputStream().read(got), StandardCharsets.UTF_8);
			}

			MemberActivity members = start(MemberActivity.class, more(a, R.id.tv_more_members));
			ListView list = members.findViewById(R.id.xlistView);
			// The member list has exactly one row.
			assertEquals(1, list.getAdapter().getCount());
			waitForText(members, "张三");
			assertTrue(texts(members).contains("已进入|未进入|"));
			assertTrue(texts(members).contains("已进入1人"));
			// Switching to the second filter lists a different member.
			members.findViewById(R.id.tv_no_classon).performClick();
			waitForText(members, "李四");
		}
	}

	/**
	 * Matches content descriptions, not shown text, and returns the first match, or null when
	 * nothing matches.
	 */
	private static View worded(Activity a, String word) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	public void titleBarSwitchesSpeakerAndEarpieceAndSaysWhich() throws Exception {
		LineOfClassActivity a = enter();
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		assertNotNull(worded(a, "切换镜头"));
		// Pressing the speaker button puts the audio into communication mode, and the button's
		// description changes to the earpiece.
		worded(a, "扬声器").performClick();
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
		worded(a, "听筒").performClick();
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		// After the switch back, the speaker button is described again.
		assertNotNull(worded(a, "扬声器"));
	}

	@Test
	public void documentsAreListedAndOneDownloads() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// Gives the storage directory 100000 blocks, of which 50000 are free and 50000 available,
		// so the download has room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		DocumentActivity docs = start(DocumentActivity.class, more(enter(), R.id.tv_more_documents));
		waitForText(docs, "线性表讲义.pdf");
		// Tapping the ll view of the first document row starts the download.
		ClassroomTesting.find(docs.findViewById(R.id.listview), R.id.ll).performClick();
		File file = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download/线性表讲义.pdf");
		// Passes only when the file exists with content and the screen shows the finished state.
		TestSupport.waitFor(() -> file.length() > 0 && texts(docs).contains("下载完成"), 10000);
	}
}

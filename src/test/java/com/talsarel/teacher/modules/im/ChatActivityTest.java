/*
 * Signs in a teacher and opens the chat with friend 1002 (李华) the way the app does, from his
 * homepage's send-message button. One test sends text and checks the list, the cleared input and
 * the server's and FriendMessageDB's copies. It then checks the main screen's fifth tab lists the
 * conversation. The other sends a camera photo and checks the stored message points at an uploaded
 * file. Message polling is stopped after each test.
 */
package com.talsarel.teacher.modules.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.database.FriendMessageDB;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.communication.CommunicationJobsTest;
import com.talsarel.teacher.modules.communication.TeacherHomepageActivity;

import stubs.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A message to a friend from his homepage: sent, kept in FriendDB/FriendMessageDB, listed under 交流 / 消息. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@After
	public void stopMessagePolling() throws Exception {
		// Signing in starts message polling; stopping it here keeps it from running on into the
		// next test.
		TestSupport.stopMessagePolling();
	}

	/** the chat with 李华, opened from his homepage */
	private static ChatActivity openChat(SchoolApplication app) throws Exception {
		// Only id and nick name are set, which is all the homepage needs to open the chat.
		User friend = new User();
		friend.setId("1002");
		friend.setNickName("李华");
		TeacherHomepageActivity homepage = Robolectric.buildActivity(TeacherHomepageActivity.class,
				new Intent(app, TeacherHomepageActivity.class).putExtra("flag", 0).putExtra("user", friend)).setup().get();
		CommunicationJobsTest.shown(homepage.getWindow().getDecorView(), "发送消息").performClick();
		// The chat is built from the exact intent the homepage started, so its extras are the
		// app's own.
		return Robolectric.buildActivity(ChatActivity.class, ClassroomTesting.nextStarted(homepage)).setup().get();
	}

	@Test
	public void aPhotoTakenIsSentAndShownFromItsAddress() throws Exception {
		SchoolApplication app = ClassroomTesting.loginTeacher();
		ChatActivity chat = openChat(app);
		// External storage is reported mounted for the camera option to be offered a place to
		// write.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Earlier starts are cleared so the next activity started for a result is the camera
		// request.
		org.robolectric.Shadows.shadowOf(chat).clearNextStartedActivities();
		chat.findViewById(R.id.btn_pic).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
		Intent camera = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
		// The chat names the photo file in EXTRA_OUTPUT; the test writes a 40x30 JPEG there before
		// returning, since the camera result carries no data.
		java.io.File photo = new java.io.File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK with null data mirrors a camera return, so the chat must read the photo from
		// the path it chose.
		org.robolectric.Shadows.shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, null);

		ListView list = chat.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
		// contentType "2" marks the picture message among the server's stored messages.
		com.alibaba.fastjson.JSONObject sent = ClassroomTesting.store().find("messages", "contentType", "2");
		assertEquals(sent.getString("url"), sent.getString("content"));
		// replaceFirst drops everything through "/files/", e.g. a URL ending ".../files/abc.jpg"
		// becomes "abc.jpg", the name the server's file store is asked for.
		assertNotNull(StandInServer.running().store().file(sent.getString("content").replaceFirst(".*/files/", "")));
	}

	@Test
	public void messageIsSentKeptAndListedAsAConversation() throws Exception {
		SchoolApplication app = ClassroomTesting.loginTeacher();
		ChatActivity chat = openChat(app);

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天的课调到下午[微笑]");
		chat.findViewById(R.id.btn_send).performClick();
		ListView list = chat.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
		// An empty input box after sending shows the send was taken.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		assertNotNull(ClassroomTesting.store().find("messages", "content", "明天的课调到下午[微笑]"));
		// One message is kept locally for the pair of friend 1002 and the signed-in teacher.
		assertEquals(1, FriendMessageDB.getInstance(app).getMessageList("1002", app.sUser.getId()).size());

		// A fresh main screen reads the saved conversation, so the test does not depend on the
		// chat screen still being open.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4).performClick();
		CommunicationJobsTest.shown(main.getWindow().getDecorView(), "李华");
	}
}

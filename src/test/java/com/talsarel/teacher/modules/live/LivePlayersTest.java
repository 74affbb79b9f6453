/*
 * Covers the two live players. The recorder test uses a local ServerSocket as relay and passes two
 * streams of types 2 and 3 as extras "0" and "1". It reads one request per stream and checks each
 * asks the relay by IP and port. The live class test waits for both video views to play, picks the
 * first of two blackboard devices and checks the shown picture's centre pixel. It then returns a
 * picture file and expects one new chat message on the server.
 */
package com.talsarel.teacher.modules.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.entitys.ZFLiveUrl;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

import tv.ijk.media.IjkVideoView;

/** 直播: the 正方 recorder's two streams and the live class player with its blackboard devices and chat pictures. */
public class LivePlayersTest extends StandInScreenTest {

	@Before
	public void pointTheWebServicesAtTheStandIn() {
		// The web requests of both screens go to the server's base.
		SchoolApplication.VE_URL = base;
	}

	private <T> T row(String table, String id, Class<T> type) {
		// Stored rows hold a {base} placeholder; it is replaced with the live base before the row
		// is parsed into the given type.
		return JSON.parseObject(ClassroomTesting.store().byId(table, id).toJSONString().replace("{base}", base), type);
	}

	@Test
	public void bothRecorderStreamsAreAskedOfTheRelay() throws Exception {
		// Port 0 on loopback with a backlog of 5; the recorder screen is pointed at this socket as
		// its relay.
		try (ServerSocket relay = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// A 10 s accept timeout makes a missing request fail the test instead of hanging it.
			relay.setSoTimeout(10000);
			Intent intent = new Intent().putExtra("zfip", "127.0.0.1").putExtra("courseName", "数据结构");
			for (int i = 0; i < 2; i++) {
				// video type 2 the teacher's camera, 3 the courseware (VGA)
				ZFLiveUrl url = row("liveUrls", "LU1", ZFLiveUrl.class);
				url.video_type_id = String.valueOf(i + 2);
				// Both streams use the relay's port, so both requests reach the same socket.
				url.TransPort = String.valueOf(relay.getLocalPort());
				// The streams go in as extras "0" and "1".
				intent.putExtra(String.valueOf(i), url);
			}
			org.robolectric.android.controller.ActivityController<PlayZFActivity> player = org.robolectric.Robolectric
					.buildActivity(PlayZFActivity.class, intent.setClass(app, PlayZFActivity.class)).setup();
			List<String> asked = new ArrayList<String>();
			for (int i = 0; i < 2; i++) {
				// One connection is accepted for each stream.
				try (Socket s = relay.accept()) {
					byte[] b = new byte[1024];
					InputStream in = s.getInputStream();
					// One read of up to 1024 bytes is taken as the whole request.
					asked.add(new String(b, 0, in.read(b), "UTF-8"));
				}
			}
			for (String a : asked) {
				// Each request must name the relay's IP and port and the device IP.
				assertTrue(a, a.startsWith("PxTransLiveProtocol:TransIP:127.0.0.1:TransPort:" + relay.getLocalPort() + ":DeviceIP:127.0.0.1:"));
			}
			player.pause(); // leaving the screen stops both decoders
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as they are
	public void liveClassPlaysShowsABlackboardAndSendsAPicture() throws Exception {
		JSONObject lesson = ClassroomTesting.seededLesson();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Intent intent = new Intent().putExtra("liveUrl", row("classroomVideos", "CV1", LiveUrl.class))
				.putExtra("classBeginTime", f.format(new Date())).putExtra("classEndTime", f.format(new Date(System.currentTimeMillis() + 3600000)))
				.putExtra("timeTable_Id", lesson.getString("id")).putExtra("id", lesson.getString("id")).putExtra("courseId", "C1")
				.putExtra("courseSched_id", lesson.getString("id")).putExtra("teacherid", "1001").putExtra("teachername", "王明");
		final Play_ZB_IJK_Activity a = start(Play_ZB_IJK_Activity.class, intent);
		final IjkVideoView teacher = (IjkVideoView) a.findViewById(R.id.surfaceview_1), course = (IjkVideoView) a.findViewById(R.id.surfaceview1_2);
		// Both video views, teacher and course, must be playing.
		TestSupport.waitFor(() -> teacher.isPlaying() && course.isPlaying(), 10000);

		final TextView devices = (TextView) a.findViewById(R.id.course_black_tv);
		TestSupport.waitFor(() -> devices.getVisibility() == View.VISIBLE, 10000);
		devices.performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		// The device popup lists two blackboard devices.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("示例厂商1", devices.getText().toString());
		// Choosing a device shows the blackboard image view.
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_black).getVisibility());
		final ImageView board = (ImageView) a.findViewById(R.id.iv_black);
		// The picture loads in the background, so the test waits until a bitmap is set.
		TestSupport.waitFor(() -> board.getDrawable() instanceof BitmapDrawable, 10000);
		Bitmap shown = ((BitmapDrawable) board.getDrawable()).getBitmap();
		assertEquals(0xff2e5e3e, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)); // the device's picture

		// The message count is taken before sending, so exactly one new row is expected.
		int before = ClassroomTesting.store().table("chatMessages").size();
		File picture = new File(a.getCacheDir(), "board.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Request code 3021 with a file URI is the result the player receives for a chosen
		// picture; it is called directly, with no picker.
		a.onActivityResult(3021, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		TestSupport.waitFor(() -> ClassroomTesting.store().table("chatMessages").size() == before + 1, 10000);
	}
}

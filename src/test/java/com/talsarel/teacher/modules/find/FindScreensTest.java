/*
 * Drives the 发现 screens against the server at base: good courses down to video playback, net
 * courses to their details, evaluation tasks down to PingJiaResultActivity, an open course's 评教
 * entry, and the live web page. The lists here are PullToRefreshListView, so rows unwraps the
 * inner ListView that tapRow clicks. get fetches served pages so their text can be checked without
 * rendering. Each screen is started with the intent the previous one recorded.
 */
package com.talsarel.teacher.modules.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.course.NetCourseDetailsActivity;
import com.talsarel.teacher.modules.course.item.OpenCourseDetailsActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;
import com.talsarel.teacher.modules.playback.PlayBackNewIJKActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import tv.danmaku.ijk.media.widget.VideoView;

/** 发现: good courses and their videos, the evaluation tasks and the live page, against the server stand-in. */
public class FindScreensTest extends StandInScreenTest {

	@Before
	public void pointTheWebServicesAtTheStandIn() {
		SchoolApplication.VE_URL = base;
	}

	private static ListView rows(Activity a, int id) {
		// Returns the ListView inside the pull-to-refresh wrapper, which holds the rows and the
		// adapter.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * GETs url, fails unless the status is 200, and returns the body decoded as UTF-8;
	 * try-with-resources closes the stream.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aGoodCourseVideoPlays() throws Exception {
		// The list is opened with type "4"; its first row must be course C1.
		GoodCourseActivity courses = start(GoodCourseActivity.class, new Intent().putExtra("type", "4"));
		waitForText(courses, "数据结构");
		Intent open = tapRow(courses, rows(courses, R.id.listview), 0);
		assertEquals("C1", open.getStringExtra("courseId"));

		GoodCourseDetailsActivity videos = start(GoodCourseDetailsActivity.class, open);
		waitForText(videos, "第1讲 线性表");
		Intent play = tapRow(videos, rows(videos, R.id.listview), 0);
		// The video URL is base plus the file path, so the player fetches the video from the same
		// server.
		assertEquals(base + "files/lesson1.mp4", play.getStringExtra("Teacher_url"));
		// the 智能碎片 are asked at the school's web services; there is no courseware video
		assertEquals(base, play.getStringExtra("doturl"));
		assertEquals("", play.getStringExtra("Courseware_url"));

		PlayBackNewIJKActivity player = start(PlayBackNewIJKActivity.class, play);
		final VideoView video = (VideoView) player.findViewById(R.id.video1);
		// Playback starting within 10000 ms is the whole check on the player.
		TestSupport.waitFor(() -> video.isPlaying(), 10000);
	}

	@Test
	public void netCoursesOpenTheirDetails() throws Exception {
		NetCourseActivity courses = start(NetCourseActivity.class, new Intent());
		waitForText(courses, "Python 程序设计（网课）");
		Intent open = tapRow(courses, rows(courses, R.id.courses_lv), 0);
		assertEquals("NC1", open.getStringExtra("netcourse_id"));
		// The details must show the course's date range as 09月01日~12月31日.
		waitForText(start(NetCourseDetailsActivity.class, open), "09月01日~12月31日");
	}

	@Test
	public void evaluationTasksOpenTheLessonsAndTheEvaluationPage() throws Exception {
		EvaluationOfTeachingActivity tasks = start(EvaluationOfTeachingActivity.class, new Intent());
		waitForText(tasks, "2024春季学期评教");
		// wj_no_ll switches to another task list, in which the 2024秋季学期评教 task appears.
		tasks.findViewById(R.id.wj_no_ll).performClick();
		waitForText(tasks, "2024秋季学期评教");
		ListView list = (ListView) tasks.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(tasks).getNextStartedActivity();
		assertEquals("评价", open.getStringExtra("message"));

		PlayVideoActivity lessons = start(PlayVideoActivity.class, open);
		waitForText(lessons, "高等数学");
		// The lesson rows load asynchronously; ClassroomTesting.find returns null until some row
		// holds a tv_state view.
		TestSupport.waitFor(() -> ClassroomTesting.find(rows(lessons, R.id.attendances_lv), R.id.tv_state) != null, 10000);
		ClassroomTesting.find(rows(lessons, R.id.attendances_lv), R.id.tv_state).performClick();
		Intent evaluate = shadowOf(lessons).getNextStartedActivity();

		assertEquals("评价", evaluate.getStringExtra("message"));
		assertEquals("EV1", evaluate.getStringExtra("eDetailId"));
		PingJiaResultActivity page = start(PingJiaResultActivity.class, evaluate);

		// leaving the page without submitting gives RESULT_OK without data: the lessons stay
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The page's own result code and intent are delivered to the lesson screen as Android
		// would deliver them.
		shadowOf(lessons).receiveResult(evaluate, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		waitForText(lessons, "评价");
		// The server's evaluation page for detail EV1 must name the task.
		assertTrue(get(base + "back/evaluating.shtml?method=evalStudent&lookType=ping&detail_id=EV1").contains("2024秋季学期评教"));
	}

	@Test
	public void anOpenCoursesEvaluationEntryOpensTheTasks() throws Exception {
		OpenCourseDetailsActivity course = start(OpenCourseDetailsActivity.class, new Intent().putExtra("courseName", "数据结构公开课")
				.putExtra("courseId", "C1").putExtra("openCourseId", "OC1").putExtra("dormId", "R101").putExtra("dormName", "A101")
				.putExtra("courseDesc", "面向全校的数据结构公开课。").putExtra("isflag", "1").putExtra("courseNum", "32").putExtra("classNo", "5")
				.putExtra("addno", "4").putExtra("begin_end_weektime", "1-2-1,3-4-3").putExtra("begin_end_yeartime", "2024-09-02至2025-01-10"));
		waitForText(course, "数据结构公开课");
		// texts ends each label with "|", so all eleven module labels must appear adjacent and in
		// this order.
		assertTrue(texts(course), texts(course).contains("考勤|班级互动|课件|笔记|轻课件|预习|作业|堂后测验|评教|视频|学习|"));
		course.findViewById(R.id.tv_time_more).performClick();
		// begin_end_weektime "1-2-1,3-4-3" gives one line per entry: periods 1-2 on weekday 1 (周一)
		// and periods 3-4 on weekday 3 (周三).
		assertEquals("周一 1-2\n周三 3-4", ((TextView) course.findViewById(R.id.tv_begin_end_weektime)).getText().toString());
		course.findViewById(R.id.rb_pingjiao).performClick();
		assertEquals(EvaluationOfTeachingActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLivePageLoads() throws Exception {
		LiveActivity live = start(LiveActivity.class, new Intent());
		// The WebView is the first child of live_web; the URL it last loaded must end with
		// live/index.html and serve a page containing 直播课堂.
		String url = shadowOf((WebView) ((ViewGroup) live.findViewById(R.id.live_web)).getChildAt(0)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("live/index.html"));
		assertTrue(get(url).contains("直播课堂"));
	}
}

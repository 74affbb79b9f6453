/*
 * Drives the course evaluation screens under Robolectric against the server at base, and checks
 * results both on screen and in the rows of ClassroomTesting.store(). The @Before method points
 * SchoolApplication.VE_URL at base before each test. Most tests then open PingJiaActivity with the
 * extras built by open. One test follows a student evaluation from the list to
 * PingJiaStudentActivity and back through receiveResult, one fetches the pages two WebViews load,
 * and one walks the survey and record tabs.
 */
package com.talsarel.teacher.modules.course.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 评价: the course grid's evaluation screen, its three tabs, and evaluating a student. */
public class PingJiaTest extends StandInScreenTest {

	/**
	 * Runs before each test, so every screen started afterwards reaches the server at base through
	 * VE_URL.
	 */
	@Before
	public void veUrl() {
		SchoolApplication.VE_URL = base;
	}

	/** as the course screens open it: the course, the class in session ("0": none) and its course */
	private PingJiaActivity open(String lessonUnderWay, String itsCourse) {
		// Every extra except the running lesson and its course is fixed to the seed course C1, so
		// only the lesson in session changes between tests; start comes from the base class and
		// returns the created activity.
		return start(PingJiaActivity.class, new Intent().putExtra("course_id", "C1").putExtra("courseSch_id", lessonUnderWay)
				.putExtra("now_course_id", itsCourse).putExtra("course_name", "数据结构").putExtra("teacher_id", "1001")
				.putExtra("fz_id", "").putExtra("course_num", "CS201").putExtra("course_begin_date", "2024-09-02"));
	}

	@Test
	public void evaluatingAStudentIsStoredAndShown() throws Exception {
		// a lesson of another course is under way: the evaluation is not filed under it
		JSONObject other = null;
		// Keeps the last lesson whose courseId is not C1; the seed data must hold at least one,
		// since with none other stays null and the next line throws a NullPointerException.
		for (JSONObject l : ClassroomTesting.store().table("lessons")) if (!"C1".equals(l.getString("courseId"))) other = l;
		PingJiaActivity pingjia = open(other.getString("id"), other.getString("courseId"));
		waitForText(pingjia, "张三");
		// The student list is the first child of content_ll, the container that holds the shown
		// tab's list; clicking row 0 must start PingJiaStudentActivity with that student's id,
		// 2001.
		ListView students = (ListView) ((ViewGroup) pingjia.findViewById(R.id.content_ll)).getChildAt(0);
		students.performItemClick(students.getChildAt(0), 0, 0);
		// Robolectric records the started intent instead of launching it, so the test starts
		// PingJiaStudentActivity itself with the same intent.
		Intent intent = shadowOf(pingjia).getNextStartedActivity();
		assertEquals("2001", intent.getStringExtra("id"));

		PingJiaStudentActivity student = start(PingJiaStudentActivity.class, intent);
		// texts ends each visible text with "|", so the check needs the labels adjacent and in
		// this order; the assertion message prints the whole string on failure.
		assertTrue(texts(student), texts(student).contains("总分|") && texts(student).contains("添加图片/视频|完成评价|"));
		// Rows are counted first so the row this evaluation writes can be read at index before,
		// whatever the seed already holds.
		int before = ClassroomTesting.store().table("studentEvaluations").size();
		// Finishing with no score must only show a toast; Robolectric keeps the text of the latest
		// toast for the check.
		student.findViewById(R.id.finish_btn).performClick();
		assertEquals("请添加总分", ShadowToast.getTextOfLatestToast());
		((EditText) student.findViewById(R.id.grade_et)).setText("90");
		((EditText) student.findViewById(R.id.comment_et)).setText("发言积极。");
		// The screen finishes asynchronously after saving, so the test polls isFinishing for up to
		// 10000 ms.
		student.findViewById(R.id.finish_btn).performClick();
		TestSupport.waitFor(() -> student.isFinishing(), 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(student).getResultCode());
		JSONObject saved = ClassroomTesting.store().table("studentEvaluations").get(before);
		assertEquals("2001", saved.getString("studentId"));
		assertEquals("90", saved.getString("score"));
		// The saved courseSchedId must name a lesson of C1, not the other course's lesson passed
		// in as courseSch_id.
		assertEquals("C1", ClassroomTesting.store().byId("lessons", saved.getString("courseSchedId")).getString("courseId"));

		// Hands the student's result back to the list as Android would, so the list refreshes and
		// shows the new score as 90分.
		shadowOf(pingjia).receiveResult(intent, Activity.RESULT_OK, shadowOf(student).getResultIntent());
		waitForText(pingjia, "90分");
		pingjia.findViewById(R.id.pj_record_ll).performClick();
		waitForText(pingjia, "已评价1人");
	}

	@Test
	public void theTemplatePreviewAndTheActivityStatisticsPagesShow() throws Exception {
		SeeTemplateActivity template = start(SeeTemplateActivity.class, new Intent().putExtra("templet_id", "TP1").putExtra("course_num", "CS201")
				.putExtra("fz_id", "").putExtra("year_begin_date", "2024-09-02"));
		// Robolectric does not render the HTML, so the test fetches the URL the WebView last
		// loaded and checks the served text.
		String page = page(shadowOf((WebView) template.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(page, page.contains("2024秋季学期学生评教") && page.contains("<li>教学内容</li><li>教学方法</li>"));
		CePingRecordActivity record = start(CePingRecordActivity.class, new Intent().putExtra("activity_id", "PA1"));
		page = page(shadowOf((WebView) record.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(page, page.contains("共 2 项，已评价 1 项") && page.contains("李华 · 高等数学 · 计科1班：未评价"));
	}

	/**
	 * Issues a plain GET, fails unless the status is 200, and decodes the whole body as UTF-8.
	 */
	private static String page(String url) throws Exception {
		HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, get.getResponseCode());
		return new String(get.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void theStudentsAndRecordTabsListTheCourse() throws Exception {
		// With "0" no lesson is in session, and the running lesson's course is empty.
		PingJiaActivity pingjia = open("0", "");
		assertTrue(texts(pingjia), texts(pingjia).contains("评价学生|学生评教|评价记录|"));
		pingjia.findViewById(R.id.pj_bystu_ll).performClick();
		waitForText(pingjia, "2024秋季学期学生评教");
		ListView surveys = (ListView) ((ViewGroup) pingjia.findViewById(R.id.content_ll)).getChildAt(0);
		// The first survey row records an intent for EvaluateResultActivity, which the test starts
		// by hand; its content must include 教学方法.
		surveys.performItemClick(surveys.getChildAt(0), 0, 0);
		EvaluateResultActivity result = start(EvaluateResultActivity.class, shadowOf(pingjia).getNextStartedActivity());
		waitForText(result, "教学方法");
		pingjia.findViewById(R.id.pj_record_ll).performClick();
		// The record tab counts the evaluated students and lists lesson times such as 08:00-09:40.
		waitForText(pingjia, "已评价2人");
		assertTrue(texts(pingjia).contains("08:00-09:40"));
	}
}

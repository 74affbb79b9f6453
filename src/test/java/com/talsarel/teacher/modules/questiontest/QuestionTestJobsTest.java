/*
 * Covers teaching in class. Setup logs in, adds a C1 lesson that spans all of today, clicks the
 * class button on MainActivity, and waits until the app has a curGID and the running StandInServer
 * has a classroom for it. Tests then either switch the in-class tab's lists or build
 * QuestionDetailsActivity or QuestionSubjectiveResultActivity directly from intents. They check
 * dialogs, button text, store rows, and the status of the question or exam in the server's
 * classroom. classroom() asks the server again on every call, so each poll sees current state.
 */
package com.talsarel.teacher.modules.questiontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.history.AnswerDetailsActivity;
import com.talsarel.teacher.modules.questiontest.dialog.CountTimeDialog;
import com.talsarel.teacher.modules.questiontest.dialog.CountdownDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/** In class: the 提问 tab's three lists, a question or a test sent to the class over the socket, and the answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTestJobsTest {

	private SchoolApplication app;
	private MainActivity main;

	@Before
	public void startTheClass() throws Exception {
		app = ClassroomTesting.loginTeacher();
		// a lesson of C1 in session all day today, so that the class starts whatever the time
		JSONObject lesson = (JSONObject) ClassroomTesting.store().where("lessons", "courseId", "C1").get(0).clone();
		lesson.put("id", "C1-now");
		// Today's date is stored in both formats the lesson uses, yyyyMMdd for date and yyyy-MM-dd
		// for teachTime.
		lesson.put("date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		lesson.put("teachTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		lesson.put("classBeginTime", "00:00");
		lesson.put("classEndTime", "23:59");
		// The lesson is appended straight to the store's lessons table before MainActivity is
		// built, so the app finds it when the class starts.
		ClassroomTesting.store().table("lessons").add(lesson);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shangkeLayout).performClick();
		// Both a current schedule id in the app and a classroom on the server are needed before
		// any test runs.
		TestSupport.waitFor(() -> app.curGID != null && classroom() != null, 10000);
	}

	private JSONObject classroom() {
		// Null until the server has opened a classroom for that schedule id.
		return StandInServer.running().classroom(app.curGID);
	}

	/** waits until the text shows under root; the clock moves on so that the lists lay out their rows */
	static void waitShown(View root, String text) throws InterruptedException {
		TestSupport.waitFor(() -> {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			// The texts are joined with each one followed by "|", so appending "|" makes the last
			// text match whole, and "张三|B|李四|C" must appear as four texts in a row.
			return ClassroomTesting.texts(root).contains(text + "|");
		}, 10000);
	}

	@Test
	public void questionsTabListsTheClassMyAndTheSchoolQuestions() throws Exception {
		View root = main.getWindow().getDecorView();
		((RadioGroup) main.findViewById(R.id.shangkezhong_tabs_rg)).getChildAt(1).performClick();
		// The first question of the current course in the store must show on the tab's first list.
		waitShown(root, ClassroomTesting.store().where("questions", "courseId", app.curCourseId).get(0).getString("name"));
		// mineTab2Layout and mineTab3Layout switch to the second and third lists.
		ClassroomTesting.find(root, R.id.mineTab2Layout).performClick();
		waitShown(root, "数据结构课件");
		ClassroomTesting.find(root, R.id.mineTab3Layout).performClick();
		waitShown(root, "栈的应用");
	}

	@Test
	public void questionIsSentToTheClassAndItsAnswersOpenWhenItEnds() throws Exception {
		// flag 0 with questionType 1 sends question Q1 to the current schedule; about:blank gives
		// the page nothing to load.
		Intent intent = new Intent(app, QuestionDetailsActivity.class).putExtra("flag", 0).putExtra("url", "about:blank")
				.putExtra("courseSchedId", app.curGID).putExtra("examQuestionId", "Q1").putExtra("questionType", "1");
		QuestionDetailsActivity details = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> true, 200);
		// Starting the question should open a CountTimeDialog.
		details.findViewById(R.id.okRelativeLayout).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CountTimeDialog, 10000);
		// a started question can't be started again
		assertEquals("答题中...", ((TextView) details.findViewById(R.id.okTextView)).getText().toString());
		// Starting the question must also leave a questionRecords row for this schedule.
		assertNotNull(ClassroomTesting.store().find("questionRecords", "courseSchedId", app.curGID));
		// The server's classroom must show the question as running before it is ended.
		TestSupport.waitFor(() -> classroom() != null && classroom().getJSONObject("question") != null
				&& "running".equals(classroom().getJSONObject("question").getString("status")), 10000);
		ShadowDialog.getLatestDialog().findViewById(R.id.overButton).performClick();
		// Moves the main looper on by 3.1 s so tasks delayed within that time run.
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		TestSupport.waitFor(() -> "ended".equals(classroom().getJSONObject("question").getString("status")), 10000);
		// Once the question has ended, the answers screen is the next activity started.
		assertEquals(AnswerDetailsActivity.class.getName(), ClassroomTesting.nextStarted(details).getComponent().getClassName());
	}

	@Test
	public void testIsSentToTheClassWithACountdownOfSubmissions() throws Exception {
		// flag 2 with examQuestionId E1 sends a test instead of a single question.
		Intent intent = new Intent(app, QuestionDetailsActivity.class).putExtra("flag", 2).putExtra("url", "about:blank")
				.putExtra("courseSchedId", app.curGID).putExtra("examQuestionId", "E1");
		QuestionDetailsActivity details = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> true, 200);
		details.findViewById(R.id.okRelativeLayout).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CountdownDialog, 10000);
		TextView total = ShadowDialog.getLatestDialog().findViewById(R.id.total_tv);
		// The count must be a positive whole number without a leading zero: 总人数:3 passes, 总人数:0
		// does not.
		TestSupport.waitFor(() -> total.getText().toString().matches("总人数:[1-9]\\d*"), 10000);
		// The server's classroom must show the exam as running.
		TestSupport.waitFor(() -> classroom().getJSONObject("exam") != null
				&& "running".equals(classroom().getJSONObject("exam").getString("status")), 10000);
	}

	@Test
	public void subjectiveAnswersOfARecordAreListed() throws Exception {
		// The answers come from question record QR1.
		QuestionSubjectiveResultActivity result = Robolectric.buildActivity(QuestionSubjectiveResultActivity.class,
				new Intent(app, QuestionSubjectiveResultActivity.class).putExtra("QuestionRecordId", "QR1")).setup().get();
		waitShown(result.getWindow().getDecorView(), "张三|B|李四|C");
	}
}

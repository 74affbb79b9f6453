package com.talsarel.teacher.modules.course.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.entitys.Tasks;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.course.OpenTeacherCourseActivity;
import com.talsarel.teacher.modules.course.fragment.SelfCourseFragment;
import com.talsarel.teacher.modules.course.chapter.homework.ChapterHomeWorkActivity;
import com.talsarel.teacher.modules.course.chapter.homework.ChapterHomeworkJobsTest;
import com.talsarel.teacher.modules.course.PublishWorkActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** What the course tools send changes the stand-in's store; their checks refuse empty fields, and a send that fails is reported. */
public class CourseModuleSendTest extends StandInScreenTest {

	@Before
	public void pointWebServices() {
		SchoolApplication.VE_URL = base;
	}

	static JSONObject find(String table, String field, String value) {
		return ClassroomTesting.store().find(table, field, value);
	}

	static Intent started(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
		return next[0];
	}

	@Test
	public void announcementIsPublishedThroughTheNoticePage() throws Exception {
		ActivityController<AnnouncementActivity> list = Robolectric.buildActivity(AnnouncementActivity.class,
				new Intent(app, AnnouncementActivity.class).putExtra("courseId", "C1")).setup();
		waitForText(list.get(), "第三周作业");
		list.get().findViewById(R.id.okRelativeLayout).performClick();
		PreviewNoticeActivity edit = start(PreviewNoticeActivity.class, started(list.get()));
		String page = shadowOf((WebView) edit.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(base + "web/noticeEdit.html?userId=1001&courseId=C1", page);
		// the page's form posts back to its own address: a blank content is refused, nothing stored
		assertTrue(post(page, "期中考试安排", "").contains("请填写标题和内容"));
		assertNull(find("courseNotices", "title", "期中考试安排"));
		String saved = post(page, "期中考试安排", "第十周周三上午。");
		// the saved page raises the alert the screen closes on
		String alert = saved.replaceFirst("(?s).*<script>alert\\('([^']*)'\\)</script>.*", "$1");
		shadowOf((WebView) edit.findViewById(R.id.webView)).getWebChromeClient().onJsAlert(null, page, alert, new JsResult(r -> { }));
		assertTrue(edit.isFinishing());
		list.pause().resume();
		waitForText(list.get(), "期中考试安排");
	}

	/** posts the notice form and returns the page that answers */
	private static String post(String page, String title, String content) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(("title=" + URLEncoder.encode(title, "UTF-8") + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
		}
		assertEquals(200, post.getResponseCode());
		return new String(post.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void discussionIsPostedWithAPicture() throws Exception {
		ActivityController<DiscussActivity> discuss = Robolectric.buildActivity(DiscussActivity.class,
				new Intent(app, DiscussActivity.class).putExtra("course_id", "C1").putExtra("courseSch_id", "")).setup();
		discuss.get().findViewById(R.id.okRelativeLayout).performClick();
		Intent write = started(discuss.get());
		SendCourseDiscussActivity send = start(SendCourseDiscussActivity.class, write);

		File picture = new File(app.getCacheDir(), "board.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		send.findViewById(R.id.addImageLayout).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		TestSupport.waitFor(() -> ((android.view.ViewGroup) send.findViewById(R.id.customHorizontalScrollView)).getChildCount() > 0
				&& ((android.view.ViewGroup) ((android.view.ViewGroup) send.findViewById(R.id.customHorizontalScrollView)).getChildAt(0)).getChildCount() > 0, 10000);

		((EditText) send.findViewById(R.id.et_record)).setText("链表和顺序表各适合什么场景？");
		send.findViewById(R.id.bt_done).performClick();
		TestSupport.waitFor(send::isFinishing, 10000);
		JSONObject note = find("notes", "content", "链表和顺序表各适合什么场景？");
		assertEquals("C1", note.getString("courseId"));
		assertEquals(1, note.getJSONArray("pics").size());

		shadowOf(discuss.get()).receiveResult(write, Activity.RESULT_OK, null);
		waitForText(discuss.get(), "链表和顺序表各适合什么场景？");
	}

	@Test
	public void emptyDiscussionIsRefused() throws Exception {
		SendCourseDiscussActivity send = start(SendCourseDiscussActivity.class, new Intent().putExtra("courseid", "C1"));
		send.findViewById(R.id.bt_done).performClick();
		assertEquals("请添加笔记说明", ShadowToast.getTextOfLatestToast());
		assertEquals(false, send.isFinishing());
	}
	@Test
	public void commentIsAddedToTheHomework() throws Exception {
		YuXi homework = new YuXi(); // one without comments
		homework.setId("HW2");
		homework.setUserNickName("王明");
		homework.setUserPicUrl(base + "files/photo1001.png");
		homework.setContent("预习：阅读教材第二章。");
		homework.setCreateDate("2024-09-04 10:00:00");
		homework.setComments(new ArrayList<LessonComment>());
		CommentsActivity a = start(CommentsActivity.class, new Intent().putExtra("yuxi", homework).putExtra("type", "yuxi"));
		waitForText(a, "预习：阅读教材第二章。");
		a.findViewById(R.id.send_tv).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("请输入评论内容"), 10000);

		((EditText) a.findViewById(R.id.et_sendmessage)).setText("第 4 题也请画出示意图。");
		a.findViewById(R.id.send_tv).performClick();
		TestSupport.waitFor(() -> find("comments", "content", "第 4 题也请画出示意图。") != null, 10000);
		assertEquals("HW2", find("comments", "content", "第 4 题也请画出示意图。").getString("entryId"));
		waitForText(a, "第 4 题也请画出示意图。");
		waitForText(a, "共1条评论");
	}

	@Test
	public void submittedWorkIsCommentedFromTheHomeworkDetails() throws Exception {
		// the submissions of 第一章's homework as the chapter's homework list has them
		ChapterHomeWorkActivity chapter = start(ChapterHomeWorkActivity.class, ChapterHomeworkJobsTest.chapter());
		waitForText(chapter, "完成线性表习题 1-5。");
		ListView homework = ((PullToRefreshListView) chapter.findViewById(R.id.listview)).getRefreshableView();
		YuXi hw1 = (YuXi) homework.getAdapter().getItem(homework.getHeaderViewsCount() + 1);
		HomeworksDetailsActivity details = start(HomeworksDetailsActivity.class, new Intent()
				.putExtra("task", new ArrayList<Tasks>(hw1.getTasks())).putExtra("status", "1"));
		waitForText(details, "习题答案见附件。");
		ListView list = CourseModuleListsTest.pullList(details, R.id.contents_lv);
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_comment).performClick();
		Intent open = started(details);
		HomeworksCommentsActivity comments = start(HomeworksCommentsActivity.class, open);
		waitForText(comments, "共0条评论");
		((EditText) comments.findViewById(R.id.et_sendmessage)).setText("格式很规范。");
		comments.findViewById(R.id.send_tv).performClick();
		TestSupport.waitFor(() -> find("comments", "content", "格式很规范。") != null, 10000);
		assertEquals("HS1", find("comments", "content", "格式很规范。").getString("entryId"));
		waitForText(comments, "格式很规范。");
		waitForText(comments, "共1条评论");
	}

	@Test
	public void courseIsCreatedOnceItsFormIsComplete() throws Exception {
		CreateCourseActivity a = start(CreateCourseActivity.class, new Intent());
		a.findViewById(R.id.b_create).performClick();
		assertEquals("请完善开课信息", ShadowToast.getTextOfLatestToast());

		fillCourse(a, "算法设计", Calendar.getInstance(), 21, 0);
		a.findViewById(R.id.b_create).performClick();
		TestSupport.waitFor(a::isFinishing, 10000);
		JSONObject course = find("openCourses", "courseName", "算法设计");
		assertEquals("21:00", JSON.parseArray(course.getString("teachTimeJson")).getJSONObject(0).getString("beginTime"));
		assertEquals(((TextView) a.findViewById(R.id.tv_courseplace)).getText().toString(), course.getString("dormName"));

		// 自建课程 lists it with nobody joined yet; its screen: its name, its one lesson, the modules that screen opens
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SelfCourseFragment self = new SelfCourseFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, self).commitNow();
		waitForText(host, "已有0人加入");
		Intent open = tapRow(host, ((PullToRefreshListView) self.requireView().findViewById(R.id.listView)).getRefreshableView(), 0);
		OpenTeacherCourseActivity screen = start(OpenTeacherCourseActivity.class, open);
		waitForText(screen, "数据统计");
		assertEquals("算法设计", ((TextView) screen.findViewById(R.id.titleMessageTextView)).getText().toString());
		assertTrue(texts(screen), texts(screen).contains("共1节|"));
		assertEquals(17, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void courseMeetingALessonInTheRoomIsRefused() throws Exception {
		CreateCourseActivity a = start(CreateCourseActivity.class, new Intent());
		Calendar monday = Calendar.getInstance();
		do monday.add(Calendar.DAY_OF_MONTH, 1); while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
		fillCourse(a, "数据结构答疑", monday, 9, 0); // 数据结构 meets in A101 on Mondays 08:00-09:40
		assertEquals("A101", ((TextView) a.findViewById(R.id.tv_courseplace)).getText().toString());
		a.findViewById(R.id.b_create).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("您创建的课程与其他课程冲突，请重新创建"), 10000);
		assertNull(find("openCourses", "courseName", "数据结构答疑"));
	}

	/** name, a single lesson on the day from hour:minute for 40 minutes, in the first classroom the dialog lists */
	static void fillCourse(CreateCourseActivity a, String name, Calendar day, int hour, int minute) throws Exception {
		((EditText) a.findViewById(R.id.et_coursename)).setText(name);
		a.findViewById(R.id.tv_course_beginyeartime).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.findViewById(R.id.okButton).performClick();
		ListView times = (ListView) a.findViewById(R.id.listview_classtime);
		pickTime(times.getChildAt(0).findViewById(R.id.tv_begin_time), hour, minute);
		pickTime(times.getChildAt(0).findViewById(R.id.tv_end_time), hour, minute + 40);

		a.findViewById(R.id.b_select_courseplace).performClick();
		Dialog rooms = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.lv_building, R.id.lv_floor, R.id.lv_classroom }) {
			ListView level = (ListView) rooms.findViewById(id);
			TestSupport.waitFor(() -> level.getAdapter() != null && level.getAdapter().getCount() > 0, 10000);
			shadowOf(level).performItemClick(0);
		}
		rooms.findViewById(R.id.b_finish).performClick();
	}

	static void pickTime(View time, int hour, int minute) {
		time.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** shakes the phone: the jolt that SelectPeopleActivity picks a student on */
	private static void shake(SensorManager sensors) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				new float[] { 20, 0, 0 }).build());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void aShakenOutStudentsScoreIsStoredAndOneThatCannotBeSentIsReported() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ArrayList<Student> students = new ArrayList<Student>();
		for (String id : new String[] { "S1", "S2" }) {
			Student student = new Student();
			student.setStuId(id);
			student.setStuName("学生" + id);
			students.add(student);
		}
		SelectPeopleActivity pick = start(SelectPeopleActivity.class, new Intent().putExtra("students", students).putExtra("courseSchedId", "C1-1"));
		shake(sensors);
		((EditText) pick.findViewById(R.id.et_score)).setText("90");
		pick.findViewById(R.id.okRelativeLayout).performClick();
		TestSupport.waitFor(() -> find("lessonScores", "score", "90") != null, 10000);

		shake(sensors);
		StandInServer.running().stop();
		((EditText) pick.findViewById(R.id.et_score)).setText("85");
		pick.findViewById(R.id.okRelativeLayout).performClick();
		TestSupport.waitFor(() -> "您当前的网络好像有些问题".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void anAddedVideoIsUploadedAndPlaysFromItsFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File video = new File(app.getCacheDir(), "lesson.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[1024]);
		}
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		PublishWorkActivity publish = start(PublishWorkActivity.class, new Intent().putExtra("course_id", "C1"));
		publish.findViewById(R.id.addpic_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.videoButton).performClick();
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("path", video.getPath()));
		final android.view.ViewGroup strip = (android.view.ViewGroup) publish.findViewById(R.id.pic_view);
		TestSupport.waitFor(() -> strip.getChildCount() > 0 && ((android.view.ViewGroup) strip.getChildAt(0)).getChildCount() > 0, 10000);
		((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(0).findViewById(R.id.imageView).performClick();
		assertEquals(Uri.fromFile(video), shadowOf(publish).getNextStartedActivity().getData());
	}

	@Test
	public void workCollectionWithoutADeadlineIsRefused() throws Exception {
		PublishWorkActivity publish = start(PublishWorkActivity.class, new Intent().putExtra("course_id", "C1"));
		publish.findViewById(R.id.right_tll).performClick();
		assertTrue(texts(publish), texts(publish).contains("采集事项|") && texts(publish).contains("截止日期|请选择日期|发布采集|"));
		((EditText) publish.findViewById(R.id.name_tv)).setText("期末作品");
		((EditText) publish.findViewById(R.id.content_tv)).setText("提交一份课程设计。");
		publish.findViewById(R.id.sure_btn).performClick();
		assertEquals("请选择截止日期", ShadowToast.getTextOfLatestToast());
	}
}

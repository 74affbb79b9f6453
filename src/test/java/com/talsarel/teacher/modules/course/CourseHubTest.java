/*
 * Hosts the course fragments in a bare FragmentActivity, then starts the course, chapter, scan and
 * joined-course screens from the intents they produce. setUp points VE_URL at the server and
 * builds a new host before every test. attach() commits a fragment at once, so its views exist
 * when it returns. firstCourse() feeds the first row of the taught list into
 * CourseDetailsActivity, and three tests use it. Expected counts are read from
 * ClassroomTesting.store(), so they follow the stored rows rather than fixed numbers.
 */
package com.talsarel.teacher.modules.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.course.chapter.ChapterDetailsActivity;
import com.talsarel.teacher.modules.course.fragment.LoveCourseFragment;
import com.talsarel.teacher.modules.course.fragment.SchoolCourseFragment;
import com.talsarel.teacher.modules.course.fragment.SelfCourseFragment;
import com.talsarel.teacher.modules.course.item.CollegeRecordActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;
import com.talsarel.teacher.modules.scan.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.tbbj.framework.utils.ConfigManager;

/**
 * The course hub: CourseFragment's four lists (nothing hosts it: a plain FragmentActivity), a course's
 * screen with its modules and its course/chapter switch, a chapter's screen, joining a course by code.
 */
public class CourseHubTest extends StandInScreenTest {

	private FragmentActivity host;

	@Before
	public void setUp() {
		SchoolApplication.VE_URL = base;
		// A new host for every test, so the fragments of earlier tests are gone.
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private <F extends Fragment> F attach(F fragment) {
		// commitNow runs the transaction at once, so requireView() works right after attach.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	private void waitShown(String text) throws InterruptedException {
		waitForText(host, text);
	}

	/** taps row i of a course list and returns the screen it started */
	private Intent tapCourse(Fragment list, int i) {
		// Rows live in the inner list of the pull-to-refresh wrapper.
		ListView rows = ((PullToRefreshListView) list.requireView().findViewById(R.id.listView)).getRefreshableView();
		return tapRow(host, rows, i);
	}

	@Test
	public void theFourListsShowTheTeachersCourses() throws Exception {
		// Set before the fragment is attached; the check below expects a fourth list tab and no
		// school tab.
		ConfigManager.getInstance(app).putString("ifAkc", "1");
		attach(new CourseFragment());
		TabLayout tabs = host.findViewById(R.id.tablayout);
		waitShown("操作系统");
		assertTrue(texts(host), texts(host).contains("所教课程|助教课程|自建课程|爱课程|") && texts(host).contains("数据结构|"));
		assertEquals(false, texts(host).contains("学校课程"));
		// Tab 1 shows another list, and courses from the first tab are no longer shown.
		tabs.getTabAt(1).select();
		waitShown("高等数学");
		assertEquals(false, texts(host).contains("操作系统"));
		tabs.getTabAt(2).select();
		waitShown("数据结构公开课");
		tabs.getTabAt(3).select();
		waitShown("计算机");
		waitShown("示范大学");
	}

	@Test
	public void aLoveCourseRefreshThatFindsNothingEnds() throws Exception {
		attach(new LoveCourseFragment());
		waitShown("示范大学");
		// Iterates over a copy because rows are removed from the table during the loop.
		for (JSONObject row : new ArrayList<JSONObject>(ClassroomTesting.store().table("loveCourses"))) {
			ClassroomTesting.store().remove("loveCourses", row.getString("id"));
		}
		PullToRefreshListView courses = host.findViewById(R.id.mlistview);
		// a finger drags the list down from its top and lets go
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y position at x 100: down at 10, moves to 60 and then 900,
		// up at 900, so the list is pulled down 890 px.
		for (float[] at : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 900 },
				{ MotionEvent.ACTION_UP, 900 } }) {
			// The arguments are downTime, eventTime, action, x, y, and metaState 0.
			courses.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) at[0], 100, at[1], 0));
		}
		// Refreshing starts right after the release.
		assertTrue(courses.isRefreshing());
		// With the table empty, the refresh still finishes.
		TestSupport.waitFor(() -> !courses.isRefreshing(), 10000); // 暂无数据
	}

	/** the first course of the taught list, as its row starts the course screen */
	private Intent firstCourse() throws InterruptedException {
		SchoolCourseFragment list = attach(new SchoolCourseFragment());
		waitShown("数据结构");
		Intent next = tapCourse(list, 0);
		// A course row starts CourseDetailsActivity.
		assertEquals(CourseDetailsActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void aCourseOpensItsScreenWithItsModules() throws Exception {
		CourseDetailsActivity course = start(CourseDetailsActivity.class, firstCourse());
		waitForText(course, "被评记录");
		String shown = texts(course);
		// Each module name and course detail must appear in the screen's texts.
		for (String m : new String[] { "数据结构", "A101", "公告", "作业", "考勤", "数据统计" }) {
			assertTrue(m + " in " + shown, shown.contains(m));
		}
		GridView grid = course.findViewById(R.id.gridView);
		// cells with and without a count are the same height, so the rows don't overlap
		for (int i = 1; i < grid.getChildCount(); i++) {
			assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(i).getHeight());
		}
		// Cell 17, the eighteenth, opens the evaluation records.
		grid.performItemClick(grid.getChildAt(17), 17, 17);
		CollegeRecordActivity records = start(CollegeRecordActivity.class, shadowOf(course).getNextStartedActivity());
		waitForText(records, "考评人:李华(督导)");
	}

	@Test
	public void aChapterOpensItsChapterScreen() throws Exception {
		// Set before the course screen starts.
		app.calendarType = "1";
		CourseDetailsActivity course = start(CourseDetailsActivity.class, firstCourse());
		waitForText(course, "第二章 栈与队列");
		ListView chapters = course.findViewById(R.id.listview);
		chapters.getChildAt(0).performClick();
		Intent next = shadowOf(course).getNextStartedActivity();
		// The first chapter row passes CH1 as its section id.
		assertEquals("CH1", next.getStringExtra("sectionId"));
		ChapterDetailsActivity chapter = start(ChapterDetailsActivity.class, next);
		waitForText(chapter, "微课");
		String shown = texts(chapter);
		// The chapter screen shows chapter-level modules and no notice module.
		assertTrue(shown, shown.contains("第一章 线性表") && shown.contains("预习") && !shown.contains("公告"));
		int homework = 0;
		// Counts the stored homework of section CH1 with type "2": for example, two such rows make
		// the expected text "2|作业|".
		for (JSONObject hw : ClassroomTesting.store().where("homeworks", "sectionId", "CH1")) homework += "2".equals(hw.getString("type")) ? 1 : 0;
		waitForText(chapter, homework + "|作业|");
	}

	@Test
	public void theSwitchShowsTheCoursesChapters() throws Exception {
		CourseDetailsActivity course = start(CourseDetailsActivity.class, firstCourse());
		waitForText(course, "被评记录");
		assertTrue(texts(course).contains("|章节/课程|"));
		// The switch shows the chapter list, and its container becomes visible.
		course.findViewById(R.id.okRelativeLayout).performClick();
		waitForText(course, "第二章 栈与队列");
		assertEquals(View.VISIBLE, course.findViewById(R.id.ll_chapter).getVisibility());
	}

	/** Android's MediaStore reads the picked picture itself (Robolectric's gives a blank one) */
	@Implements(MediaStore.Images.Media.class)
	public static class AlbumPictures {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// Decodes the real picked file; BitmapFactory gives null when it cannot decode the
			// stream.
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = AlbumPictures.class)
	public void aQrCodePickedFromTheAlbumIsRead() throws Exception {
		// The album picture is read from storage, which must be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the scanner with its camera layout; the album path is the same for every flag
		CaptureActivity scan = start(CaptureActivity.class, new Intent().putExtra("flag", "deblocking"));
		scan.findViewById(R.id.select_photo).performClick();
		Intent pick = shadowOf(scan).getNextStartedActivity();
		// The photo button asks for a picked picture.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(scan.getCacheDir(), "course.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Encodes OC2 as a 300×300 QR code and saves it as a PNG; native graphics mode gives
			// the bitmap real pixels to decode.
			ScanUtil.buildBitmap("OC2", HmsScanBase.QRCODE_SCAN_TYPE, 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the file's URI as the picked picture.
		shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Decoding finishes the scanner, with the decoded HmsScan under SCAN_RESULT.
		assertTrue(scan.isFinishing());
		assertEquals("OC2", ((HmsScan) shadowOf(scan).getResultIntent().getParcelableExtra(CaptureActivity.SCAN_RESULT)).showResult);
	}

	@Test
	public void aTypedCourseCodeJoinsTheCourse() throws Exception {
		CourseFragment hub = attach(new CourseFragment());
		waitShown("操作系统");
		// 添加课程: the code typed on the scan screen, as the hub starts it
		CaptureActivity scan = start(CaptureActivity.class, new Intent().putExtra("flag", "into_course"));
		((EditText) scan.findViewById(R.id.et_course_code)).setText("OC2");
		Button join = scan.findViewById(R.id.b_true);
		assertEquals("加入", join.getText().toString());
		join.performClick();
		// The scan screen was started here and not by the hub, so its result is passed to the hub
		// by hand, with request code 2.
		hub.onActivityResult(2, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		((TabLayout) host.findViewById(R.id.tablayout)).getTabAt(2).select();
		waitShown("微积分公开课");
		// The third child fragment is the self-built list, shown on tab 2.
		SelfCourseFragment self = (SelfCourseFragment) hub.getChildFragmentManager().getFragments().get(2);
		Intent next = tapCourse(self, 0);
		assertEquals(OpenStudentCourseActivity.class.getName(), next.getComponent().getClassName());
		// Joining stores exactly one course-join row for user 1001.
		assertEquals(1, ClassroomTesting.store().where("courseJoins", "userId", "1001").size());
		// its header counts the course's lessons
		int lessons = ClassroomTesting.store().where("lessons", "courseId", "C3").size();
		OpenStudentCourseActivity course = start(OpenStudentCourseActivity.class, next);
		// lessons > 0 keeps a course with no lessons from passing with "共0节"; both the total and
		// the learned count must equal the stored count.
		assertTrue(texts(course), lessons > 0 && texts(course).contains("共" + lessons + "节|") && texts(course).contains("已学" + lessons + "节|"));
	}
}

package com.talsarel.teacher.modules.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.course.chapter.ChapterDetailsActivity;
import com.talsarel.teacher.modules.course.fragment.SchoolCourseFragment;
import com.talsarel.teacher.modules.course.fragment.SelfCourseFragment;
import com.talsarel.teacher.modules.course.item.CollegeRecordActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.tbbj.framework.utils.ConfigManager;

/**
 * The course hub: CourseFragment's four lists (nothing hosts it: a plain FragmentActivity), a course's
 * screen with its modules, a chapter's screen.
 */
public class CourseHubTest extends StandInScreenTest {

	private FragmentActivity host;

	@Before
	public void setUp() {
		SchoolApplication.VE_URL = base;
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private <F extends Fragment> F attach(F fragment) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	private void waitShown(String text) throws InterruptedException {
		waitForText(host, text);
	}

	/** taps row i of a course list and returns the screen it started */
	private Intent tapCourse(Fragment list, int i) {
		ListView rows = ((PullToRefreshListView) list.requireView().findViewById(R.id.listView)).getRefreshableView();
		return tapRow(host, rows, i);
	}

	@Test
	public void theFourListsShowTheTeachersCourses() throws Exception {
		ConfigManager.getInstance(app).putString("ifAkc", "1");
		attach(new CourseFragment());
		TabLayout tabs = host.findViewById(R.id.tablayout);
		waitShown("操作系统");
		assertTrue(texts(host), texts(host).contains("所教课程|助教课程|自建课程|爱课程|") && texts(host).contains("数据结构|"));
		assertEquals(false, texts(host).contains("学校课程"));
		tabs.getTabAt(1).select();
		waitShown("高等数学");
		assertEquals(false, texts(host).contains("操作系统"));
		tabs.getTabAt(2).select();
		waitShown("数据结构公开课");
		tabs.getTabAt(3).select();
		waitShown("计算机");
		waitShown("示范大学");
	}

	/** the first course of the taught list, as its row starts the course screen */
	private Intent firstCourse() throws InterruptedException {
		SchoolCourseFragment list = attach(new SchoolCourseFragment());
		waitShown("数据结构");
		Intent next = tapCourse(list, 0);
		assertEquals(CourseDetailsActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void aCourseOpensItsScreenWithItsModules() throws Exception {
		CourseDetailsActivity course = start(CourseDetailsActivity.class, firstCourse());
		waitForText(course, "被评记录");
		String shown = texts(course);
		for (String m : new String[] { "数据结构", "A101", "公告", "作业", "考勤", "数据统计" }) {
			assertTrue(m + " in " + shown, shown.contains(m));
		}
		GridView grid = course.findViewById(R.id.gridView);
		// cells with and without a count are the same height, so the rows don't overlap
		for (int i = 1; i < grid.getChildCount(); i++) {
			assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(i).getHeight());
		}
		grid.performItemClick(grid.getChildAt(17), 17, 17);
		CollegeRecordActivity records = start(CollegeRecordActivity.class, shadowOf(course).getNextStartedActivity());
		waitForText(records, "考评人:李华(督导)");
	}

	@Test
	public void aChapterOpensItsChapterScreen() throws Exception {
		app.calendarType = "1";
		CourseDetailsActivity course = start(CourseDetailsActivity.class, firstCourse());
		waitForText(course, "第二章 栈与队列");
		ListView chapters = course.findViewById(R.id.listview);
		chapters.getChildAt(0).performClick();
		Intent next = shadowOf(course).getNextStartedActivity();
		assertEquals("CH1", next.getStringExtra("sectionId"));
		ChapterDetailsActivity chapter = start(ChapterDetailsActivity.class, next);
		waitForText(chapter, "微课");
		String shown = texts(chapter);
		assertTrue(shown, shown.contains("第一章 线性表") && shown.contains("预习") && !shown.contains("公告"));
	}

	@Test
	public void aTypedCourseCodeJoinsTheCourse() throws Exception {
		CourseFragment hub = attach(new CourseFragment());
		waitShown("操作系统");
		hub.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("result", "OC2"));
		((TabLayout) host.findViewById(R.id.tablayout)).getTabAt(2).select();
		waitShown("微积分公开课");
		SelfCourseFragment self = (SelfCourseFragment) hub.getChildFragmentManager().getFragments().get(2);
		Intent next = tapCourse(self, 0);
		assertEquals(OpenStudentCourseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, ClassroomTesting.store().where("courseJoins", "userId", "1001").size());
	}
}

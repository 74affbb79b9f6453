/*
 * Starts each course module screen with the extras its caller passes and waits for a row from the
 * store to show. The attendance record screen is also checked for opening a lesson's roll call
 * with the enrolled students. A course with no lessons must list a lesson that appears only after
 * a pull-up. Expected counts are taken from the store's enrolments and lessons tables rather than
 * fixed numbers.
 */
package com.talsarel.teacher.modules.course.item;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The course modules' lists, opened with the extras the course screens' module grid passes, show the seed's rows. */
public class CourseModuleListsTest extends StandInScreenTest {

	@Before
	public void pointWebServices() {
		SchoolApplication.VE_URL = base;
	}

	/**
	 * Returns the ListView inside a pull-to-refresh wrapper.
	 */
	static ListView pullList(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	@Test
	public void announcementsListTheCourseNotices() throws Exception {
		waitForText(start(AnnouncementActivity.class, new Intent().putExtra("courseId", "C1")), "请在周五前提交线性表作业。");
	}

	@Test
	public void attendanceRecordOpensTheRollCallOfALesson() throws Exception {
		AttendanceRecordActivity a = start(AttendanceRecordActivity.class, new Intent().putExtra("course_id", "C1")
				.putExtra("course_address", "A101").putExtra("course_name", "数据结构"));
		// The expected text is two against the number of C1 enrolments; with 4 enrolments it reads
		// "2/4".
		int students = ClassroomTesting.store().where("enrolments", "courseId", "C1").size();
		waitForText(a, "2/" + students);
		ListView list = pullList(a, R.id.attendances_lv);
		// The first data row sits after the header rows; clicking it must start the roll call.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, row);
		Intent roll = CourseModuleSendTest.started(a);
		assertEquals(AttendanceActivity.class.getName(), roll.getComponent().getClassName());
		// The roll-call Intent must carry one Student for each enrolment of the course.
		assertEquals(students, ((List<Student>) roll.getSerializableExtra("students")).size());
	}

	@Test
	public void attendanceRecordsThatComeOnlyWithAPullUpAreListed() throws Exception {
		AttendanceRecordActivity a = start(AttendanceRecordActivity.class, new Intent().putExtra("course_id", "C9")
				.putExtra("course_address", "A101").putExtra("course_name", "新课"));
		// Waits for the first toast, so the empty first load is over before a lesson is added.
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0, 10000); // 没有更多数据: a course with no lessons yet
		JSONObject held = null;
		// Dates as fixed-width yyyyMMdd digits compare as strings in date order. The loop keeps a
		// copy of the last C1 lesson, in store order, dated today or earlier.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (JSONObject lesson : ClassroomTesting.store().where("lessons", "courseId", "C1")) {
			if (lesson.getString("date").compareTo(today) <= 0) held = (JSONObject) lesson.clone();
		}
		// The copy gets its own id and course C9, so the C1 lesson stays unchanged.
		held.put("id", "L-C9");
		held.put("courseId", "C9");
		ClassroomTesting.store().insert("lessons", held);
		pullUp((PullToRefreshBase<?>) a.findViewById(R.id.attendances_lv));
		ListView list = pullList(a, R.id.attendances_lv);
		// Counts only the data rows, without the header and footer, and expects exactly the one
		// lesson added.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10000);
	}

	@Test
	public void calendarListsTheLessonDates() throws Exception {
		CalendarTableActivity a = start(CalendarTableActivity.class, new Intent().putExtra("course_id", "C1").putExtra("fz_id", "")
				.putExtra("course_name", "数据结构").putExtra("course_address", "A101"));
		waitForText(a, "课程号： CS201");
		waitForText(a, "08:00-09:40");
	}

	@Test
	public void courseAttendanceShowsTheStudentsAndCounts() throws Exception {
		OpenCourseAttendanceActivity a = start(OpenCourseAttendanceActivity.class, new Intent().putExtra("course_id", "C1"));
		waitForText(a, "张三");
		// The count shown is the number of C1 enrolments followed by 次.
		waitForText(a, ClassroomTesting.store().where("enrolments", "courseId", "C1").size() + "次");
	}

	@Test
	public void evaluationResultShowsItsItemsAndComments() throws Exception {
		EvaluateResultActivity a = start(EvaluateResultActivity.class, new Intent().putExtra("courseUuid", "CS201")
				.putExtra("TeacherId", "1001").putExtra("TemplateId", "TP2").putExtra("title", "数据结构课程评价"));
		waitForText(a, "讲解清楚易懂");
		waitForText(a, "例题很多，课后作业有针对性。");
	}

	@Test
	public void discussionsListTheCourseNotes() throws Exception {
		waitForText(start(DiscussActivity.class, new Intent().putExtra("course_id", "C1").putExtra("courseSch_id", "")), "课后请完成线性表习题");
	}

	@Test
	public void coursewaresListTheCourseHandouts() throws Exception {
		waitForText(start(CourseWaresActivity.class, new Intent().putExtra("course_id", "C1").putExtra("teacher_id", "1001")), "线性表讲义");
	}

	@Test
	public void homeworkListsThePublishedHomework() throws Exception {
		waitForText(start(HomeWorkActivity.class, new Intent().putExtra("type", "2").putExtra("title", "作业").putExtra("course_id", "C1")),
				"完成线性表习题 1-5。");
	}
}

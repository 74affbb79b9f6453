/*
 * Opens the attendance statistics screen and waits for the current term, that term's two courses
 * and a course's student classes. It then checks the term popup lists two terms and that tapping
 * the first course starts a screen with its id and name. A second test marks term Y1 as not
 * current and still expects the shown term's courses to load.
 */
package com.talsarel.teacher.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 考勤统计: the terms, the teacher's courses of the current term, and a course opens its attendance. */
public class SchoolCourseActivityTest extends StandInScreenTest {

	@Test
	public void theCurrentTermsCoursesOpenTheirAttendance() throws Exception {
		SchoolApplication.VE_URL = base;
		SchoolCourseActivity a = start(SchoolCourseActivity.class, new Intent());
		waitForText(a, "2024-2025学年第一学期");
		waitForText(a, "数据结构");
		waitForText(a, "操作系统");
		waitForText(a, "软件工程1班、软件工程2班"); // the classes of 数据结构's students

		a.findViewById(R.id.tv_schoolyear).performClick();
		// The term picker is a popup, so its list is found in the application's latest popup
		// window rather than in the activity.
		ListView terms = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_lv);
		assertEquals(2, terms.getAdapter().getCount());

		ListView courses = ((PullToRefreshListView) a.findViewById(R.id.courses_lv)).getRefreshableView();
		// Finds the first data row's child: header count minus first visible position, e.g. one
		// header and first visible 0 gives child 1.
		courses.getChildAt(courses.getHeaderViewsCount() - courses.getFirstVisiblePosition()).performClick();
		Intent attendance = ClassroomTesting.nextStarted(a);
		assertEquals("C1", attendance.getStringExtra("course_id"));
		assertEquals("数据结构", attendance.getStringExtra("course_name"));
	}

	@Test
	public void withNoTermMarkedCurrentTheShownTermsCoursesLoad() throws Exception {
		SchoolApplication.VE_URL = base;
		// Setting yearStatus to "0" leaves no term marked current, the case where the screen must
		// still pick a term to show.
		ClassroomTesting.store().byId("schoolYears", "Y1").put("yearStatus", "0");
		SchoolCourseActivity a = start(SchoolCourseActivity.class, new Intent());
		waitForText(a, "2024-2025学年第一学期");
		waitForText(a, "数据结构");
	}
}

/*
 * Drives the question screen through its two tabs; each test sets SchoolApplication.VE_URL to base
 * before starting the activity. One test walks the school tab from the major grid to a major's
 * courses and then to one course's questions. The other seeds eleven courses, each with one
 * question by teacher 1001. It waits for the mine list's first page of ten course groups, then
 * pulls up and expects more groups.
 */
package com.talsarel.teacher.modules.homepage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/**
 * 提问, started by nothing: 我的 lists the teacher's questions by course, a page at a time; 校内 lists a major's courses,
 * and a course row lists that course's questions.
 */
public class HomeQuestionActivityTest extends StandInScreenTest {

	@Test
	public void aCourseRowOfTheSchoolTabListsItsQuestions() throws Exception {
		SchoolApplication.VE_URL = base;
		HomeQuestionActivity a = start(HomeQuestionActivity.class, new Intent());
		a.findViewById(R.id.mineTab3Layout).performClick();
		// Searching from the switch button's parent keeps the later lookups inside the school
		// tab's layout rather than the whole window.
		View school = (View) a.findViewById(R.id.bt_switch_college).getParent();
		school.findViewById(R.id.bt_switch_college).performClick();
		GridView majors = school.findViewById(R.id.mGridView);
		// The grid starts filling only after the switch click, so the test waits until all three
		// seeded majors are shown.
		TestSupport.waitFor(() -> majors.getAdapter().getCount() == 3, 10000);
		majors.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> ClassroomTesting.texts(school).contains("操作系统|"), 10000);

		ListView rows = school.findViewById(R.id.myListView);
		// The row at position 1 is 操作系统's, so its questions are expected next.
		rows.performItemClick(null, 1, 1);
		TestSupport.waitFor(() -> ClassroomTesting.texts(school).contains("进程与线程|"), 10000);
		// A question of another course must stay hidden, which shows the list holds only the
		// clicked course's questions.
		assertFalse(ClassroomTesting.texts(school).contains("栈的应用"));
	}

	@Test
	public void pullingUpMineAddsTheNextPageOfCourses() throws Exception {
		SchoolApplication.VE_URL = base;
		// Eleven courses, one more than the ten groups of the first page, so a pull-up has a
		// second page to fetch.
		for (int i = 1; i <= 11; i++) {
			JSONObject course = new JSONObject();
			course.put("id", "CQ" + i);
			course.put("courseName", "课程" + i);
			ClassroomTesting.store().insert("courses", course);
			JSONObject question = new JSONObject();
			question.put("courseId", "CQ" + i);
			// Every question belongs to teacher 1001, so each seeded course counts as this
			// teacher's on the mine tab.
			question.put("teacherId", "1001");
			question.put("name", "问题" + i);
			question.put("createDate", "2024-09-10 08:00:00");
			ClassroomTesting.store().insert("questions", question);
		}
		HomeQuestionActivity a = start(HomeQuestionActivity.class, new Intent());
		PullToRefreshBase<?> mine = a.findViewById(R.id.mExpandableListView);
		ExpandableListAdapter courses = ((ExpandableListView) mine.getRefreshableView()).getExpandableListAdapter();
		// The first page stops at ten groups although eleven courses qualify.
		TestSupport.waitFor(() -> courses.getGroupCount() == 10, 10000);
		pullUp(mine);
		// Waits for any change first, so a pull-up that fails to add rows shows up in the
		// assertion message with its count.
		TestSupport.waitFor(() -> courses.getGroupCount() != 10, 10000);
		assertTrue("courses shown: " + courses.getGroupCount(), courses.getGroupCount() > 10);
	}
}

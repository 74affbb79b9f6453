/*
 * Follows the data-statistics screens of course C1 from the overview, through the study-data list,
 * to one student's details and then the wrong-answer list. The test starts each later screen
 * itself from the Intent the earlier one produced. This checks both the extras passed between
 * screens and the text each screen shows from the store.
 */
package com.talsarel.teacher.modules.course.bigdata;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.course.bigdata.activity.ErrorTopicActivity;
import com.talsarel.teacher.modules.course.bigdata.activity.StudyDataDetailsActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Before;
import org.junit.Test;

/** 数据统计 of the seed course, opened from its module grid: overview, study data, a student's details, the wrong answers. */
public class DataStatisticsTest extends StandInScreenTest {

	@Before
	public void webServicesAtTheStandIn() {
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void showsTheOverviewAndAStudentsStudyDataAndWrongAnswers() throws Exception {
		DataStatisticsActivity a = start(DataStatisticsActivity.class, new Intent().putExtra("courseId", "C1"));
		waitForText(a, "上课班级：软件工程1班、软件工程2班（4人）");
		waitForText(a, "提问1次，回答率50%，正确率50%");

		// tv_study_data switches the overview to the study-data list, whose heading gives the
		// weight of each part of the score.
		a.findViewById(R.id.tv_study_data).performClick();
		waitForText(a, "签到20%  提问20%  考试40%  作业20%");
		waitForText(a, "李四");
		// Tapping row 1 must yield an Intent whose stuId is 2002 and whose examPercent matches the
		// 40% exam weight checked just above.
		Intent open = tapRow(a, (ListView) a.findViewById(R.id.listview_study_data), 1);
		assertEquals("2002", open.getStringExtra("stuId"));
		assertEquals("40", open.getStringExtra("examPercent"));

		StudyDataDetailsActivity d = start(StudyDataDetailsActivity.class, open);
		waitForText(d, "李四");
		waitForText(d, "50分"); // the exam
		waitForText(d, "答错");
		d.findViewById(R.id.tv_test_error).performClick();
		// The wrong-answers button must start a screen with type "2"; that Intent is then used to
		// start ErrorTopicActivity, which must show the student's answer.
		Intent errors = ClassroomTesting.nextStarted(d);
		assertEquals("2", errors.getStringExtra("type"));
		ErrorTopicActivity e = start(ErrorTopicActivity.class, errors);
		waitForText(e, "学生答案：AB");
	}
}

package com.talsarel.teacher.modules.homepage;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 提问, started by nothing: 校内 lists a major's courses, and a course row lists that course's questions. */
public class HomeQuestionActivityTest extends StandInScreenTest {

	@Test
	public void aCourseRowOfTheSchoolTabListsItsQuestions() throws Exception {
		SchoolApplication.VE_URL = base;
		HomeQuestionActivity a = start(HomeQuestionActivity.class, new Intent());
		a.findViewById(R.id.mineTab3Layout).performClick();
		View school = (View) a.findViewById(R.id.bt_switch_college).getParent();
		school.findViewById(R.id.bt_switch_college).performClick();
		GridView majors = school.findViewById(R.id.mGridView);
		TestSupport.waitFor(() -> majors.getAdapter().getCount() == 3, 10000);
		majors.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> ClassroomTesting.texts(school).contains("操作系统|"), 10000);

		ListView rows = school.findViewById(R.id.myListView);
		rows.performItemClick(null, 1, 1);
		TestSupport.waitFor(() -> ClassroomTesting.texts(school).contains("进程与线程|"), 10000);
		assertFalse(ClassroomTesting.texts(school).contains("栈的应用"));
	}
}

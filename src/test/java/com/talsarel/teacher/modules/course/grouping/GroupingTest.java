/*
 * Tests the grouping screens of course C1. The record list opens an existing grouping that shows
 * its students. A new grouping is made by hand and saved to the store. Students are then chosen
 * for its first group and saved. Each next screen is started from the Intent the previous one
 * recorded. The saved rows are read back from the groups and groupStudents tables.
 */
package com.talsarel.teacher.modules.course.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Before;
import org.junit.Test;

/** 分组, opened from the course's module grid (courseId, stuCount as a string). */
public class GroupingTest extends StandInScreenTest {

	@Before
	public void webServicesAtTheStandIn() {
		SchoolApplication.VE_URL = base;
	}

	private GroupRecordActivity records() {
		// stuCount travels as the string "4", not as an int extra.
		return start(GroupRecordActivity.class, new Intent().putExtra("courseId", "C1").putExtra("stuCount", "4"));
	}

	@Test
	public void listsTheRecordsAndTheStudentsOfAGrouping() throws Exception {
		GroupRecordActivity a = records();
		waitForText(a, "课程设计分组");
		Intent open = tapRow(a, (ListView) a.findViewById(R.id.listview), 0);
		assertEquals("GP1", open.getStringExtra("groupId"));
		GroupActivity g = start(GroupActivity.class, open);
		waitForText(g, "张三、王五");
		waitForText(g, "李四、陈六");
	}

	@Test
	public void makesAGroupingByHandAndSavesTheChosenStudents() throws Exception {
		GroupRecordActivity a = records();
		waitForText(a, "新建分组");
		// The title bar's ok button opens the new-grouping form; without a group name, begin must
		// not start any screen.
		a.findViewById(R.id.titleNavBarView).findViewById(R.id.okRelativeLayout).performClick();
		a.findViewById(R.id.b_begin_group).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity()); // no name: refused
		((EditText) a.findViewById(R.id.et_group_name)).setText("期中分组");
		// Choosing tv_specified_group and pressing tv_add once is what leads to the groupNum of
		// "2" checked below.
		a.findViewById(R.id.tv_specified_group).performClick();
		a.findViewById(R.id.tv_add).performClick();
		a.findViewById(R.id.b_begin_group).performClick();
		GroupActivity g = start(GroupActivity.class, ClassroomTesting.nextStarted(a));
		waitForText(g, "第2组");
		// The new grouping is found by name; its id is then used to look up the students saved for
		// its groups.
		JSONObject grouping = ClassroomTesting.store().find("groups", "groupName", "期中分组");
		assertEquals("2", grouping.getString("groupNum"));

		// Row 0 of the grouping's list opens the student chooser for group 1.
		ChooseStuActivity c = start(ChooseStuActivity.class, tapRow(g, (ListView) g.findViewById(R.id.listview), 0));
		waitForText(c, "挑选1组学生");
		waitForText(c, "未分组");
		// The first row's ll_students holds one child view per student; tapping the first two
		// makes the count read 已选2人.
		ViewGroup students = (ViewGroup) ((ListView) c.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.ll_students);
		students.getChildAt(0).performClick();
		students.getChildAt(1).performClick();
		waitForText(c, "已选2人");
		c.findViewById(R.id.b_sure).performClick();
		TestSupport.waitFor(c::isFinishing, 10000);
		// The first groupStudents row of this grouping must record two students, and the first
		// student must be among them.
		JSONObject first = ClassroomTesting.store().where("groupStudents", "groupId", grouping.getString("id")).get(0);
		assertEquals("2", first.getString("stuNum"));
		assertTrue(first.getJSONArray("stuList").toJSONString().contains("张三"));
	}
}

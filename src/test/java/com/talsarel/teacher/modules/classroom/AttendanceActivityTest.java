package com.talsarel.teacher.modules.classroom;

import static com.talsarel.teacher.modules.classroom.ClassroomTesting.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 点名: the teacher marks students present, and grants one of them the sign-in assistant role. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

	private AttendanceActivity attendance;
	private GridView grid;

	@Before
	public void openRollCall() throws Exception {
		loginTeacher();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openSeededLessonDay(main).findViewById(R.id.iv_attendance).performClick();
		attendance = Robolectric.buildActivity(AttendanceActivity.class, nextStarted(main)).setup().get();
		grid = attendance.findViewById(R.id.gridView);
		// The grid is never laid out on a real screen, so its rows exist only after populateItems;
		// getChildAt in both tests relies on this.
		shadowOf(grid).populateItems();
	}

	@Test
	public void tappingAStudentTogglesTheRollCall() throws Exception {
		final Student student = (Student) grid.getAdapter().getItem(0);
		final int before = student.getSignStatus();
		grid.getChildAt(0).findViewById(R.id.rl_item).performClick();
		// Status flips between 0 and 1: with before at 0 the wait ends at 1, and the store's signs
		// record for that student must also hold 1.
		TestSupport.waitFor(() -> student.getSignStatus() == 1 - before, 10000);
		assertEquals(1 - before, store().byId("signs", student.getId()).getIntValue("signStatus"));
	}

	@Test
	public void grantSignStoresTheChosenAssistant() throws Exception {
		attendance.findViewById(R.id.bt_grant_sign).performClick();
		Intent intent = nextStarted(attendance);
		GrantSignActivity grant = Robolectric.buildActivity(GrantSignActivity.class, intent).setup().get();
		GridView students = grant.findViewById(R.id.gridView);
		shadowOf(students).populateItems();
		// Row 1 is the second student, and the assertion reads the same adapter position, so the
		// two must stay in step.
		students.getChildAt(1).findViewById(R.id.rl_item).performClick();
		grant.findViewById(R.id.okRelativeLayout).performClick();
		// Waiting for the screen to finish lets the reply arrive before the seeded lesson's
		// signAssistantId is read.
		TestSupport.waitFor(grant::isFinishing, 10000);
		assertEquals(((Student) students.getAdapter().getItem(1)).getStuId(), seededLesson().getString("signAssistantId"));
	}
}

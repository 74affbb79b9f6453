package com.talsarel.teacher.modules.classroom;

import static com.talsarel.teacher.modules.classroom.ClassroomTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.HolderData;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.MainActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 课堂 tab: a day's lessons from the server, and what a lesson row opens. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomFragmentTest {

	private MainActivity main;
	private View day;

	@Before
	public void openTheLessonsDay() throws Exception {
		loginTeacher();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		day = openSeededLessonDay(main);
	}

	@Test
	public void dayShowsItsLessonWithSectionsAndClassroom() {
		String shown = texts(day);
		// texts joins each shown TextView's text with '|', so a match ending in '|' means a whole
		// text, not part of a longer one.
		assertTrue(shown, shown.contains("数据结构|") && shown.contains("A101|"));
		// Sections are shown zero-padded, so a classNumBegin of 3 must appear as 03|.
		assertTrue(shown, shown.contains(String.format("%02d|", Integer.parseInt(seededLesson().getString("classNumBegin")))));
	}

	@Test
	public void lessonOpensItsLecturesAtThatLesson() throws Exception {
		day.findViewById(R.id.lesson_rl).performClick();
		Intent intent = nextStarted(main);
		assertEquals(LessonDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(seededLesson().getString("orderNum"), intent.getStringExtra("orderNum"));
		// Once the row is tapped, the shared holder must hold more than one lecture entry.
		assertTrue(HolderData.getInstance().getLesson_data().size() > 1);
	}

	@Test
	public void rollCallIconOpensAttendanceWithTheLessonsStudents() throws Exception {
		day.findViewById(R.id.iv_attendance).performClick();
		Intent intent = nextStarted(main);
		assertEquals(AttendanceActivity.class.getName(), intent.getComponent().getClassName());
		// Each student carries the schedule id of the tapped lesson, and the list has one entry
		// per enrolment of course C1.
		ArrayList<Student> students = (ArrayList<Student>) intent.getSerializableExtra("students");
		assertEquals(seededLesson().getString("id"), students.get(0).getCourseSchedId());
		assertEquals(store().where("enrolments", "courseId", "C1").size(), students.size());
	}

	@Test
	public void classroomOpensTheMapAtItsPlace() throws Exception {
		day.findViewById(R.id.ll_findroom).performClick();
		Intent intent = nextStarted(main);
		assertEquals(store().byId("classrooms", "R101").getString("latitude"), intent.getStringExtra("latitude"));
		// The map screen is then started with that same intent and must show the text 地图.
		MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		assertTrue(texts(map.getWindow().getDecorView()).contains("地图|"));
	}
}

/*
 * Opens the resource screen already in a class, as the main screen leaves it, and checks that
 * class's resources show. It then switches to the school tab and runs the major picker by hand.
 * The picker's result is fed back, and the test expects the picked major's name and its subjects'
 * resources.
 */
package com.talsarel.teacher.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.classroomon.SearchMajorActivity;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 资源 as a screen of its own: the class's resources, then the school's resources of a picked major by subject. */
public class ResourceActivityTest extends StandInScreenTest {

	@Test
	public void classResourcesThenSchoolResourcesOfAPickedMajor() throws Exception {
		// in class, with the subjects loaded, as the main screen leaves it
		app.curGID = ClassroomTesting.seededLesson().getString("id");
		app.curCourseId = "C1";
		// Subjects load in the background; the screen is started only once subjectDicts is filled,
		// since it opens on that data.
		app.getSubjectData();
		TestSupport.waitFor(() -> !app.subjectDicts.isEmpty(), 10000);
		final ResourceActivity a = start(ResourceActivity.class, new Intent());
		waitForText(a, "线性表讲义");

		a.findViewById(R.id.mineTab3Layout).performClick();
		a.findViewById(R.id.bt_switch_college).performClick();
		// The switch button starts the picker; the test takes that intent and builds
		// SearchMajorActivity itself, because Robolectric does not run a started activity on its
		// own.
		Intent search = shadowOf(a).getNextStartedActivity();
		SearchMajorActivity pick = Robolectric.buildActivity(SearchMajorActivity.class, search).setup().get();
		GridView majors = pick.findViewById(R.id.mGridView);
		TestSupport.waitFor(() -> majors.getAdapter().getCount() > 0, 10000);
		shadowOf(majors).performItemClick(0);
		// The picked major is read back from the picker's result intent, so the later check needs
		// no hard-coded name.
		Dict major = (Dict) shadowOf(pick).getResultIntent().getSerializableExtra("dict");

		// The picker's result is delivered to the resource screen by hand with the original
		// request intent, as the system would on return.
		shadowOf(a).receiveResult(search, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals(major.getDictName(), ((TextView) a.findViewById(R.id.tv_priName)).getText().toString());
		TestSupport.waitFor(() -> ClassroomTesting.texts(ClassroomTesting.find(a.getWindow().getDecorView(), R.id.customHorizontalScrollView)).contains("数据结构|"), 10000);
	}
}

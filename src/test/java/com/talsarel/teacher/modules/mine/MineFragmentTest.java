/*
 * Drives the third tab of the main screen, after the base class has logged in, through the three
 * panels that share one ViewFlow, in order. The courses panel's header unfolds and folds its
 * lessons, and the statistics panel's second row starts the course statistics screen. The first
 * course of the wrong-questions panel then folds its questions. Each panel is read back through
 * the flow's selected view, so every step depends on the tab click just before it.
 */
package com.talsarel.teacher.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.view.TestStatisticsView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 我的 tab of MainActivity: the teacher's courses, test statistics, and the courses' wrong questions. */
public class MineFragmentTest extends StandInScreenTest {

	@Test
	public void mineTabListsTheTeachersCoursesAndItsStatisticsOpenACourse() throws Exception {
		// Built with no intent, so what the screen shows comes from the login the base class's
		// setup did.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(2).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.tabs) != null, 10000);
		// The parent of the tab strip is taken as the panel's root, so later lookups stay inside
		// this fragment.
		View mine = (View) main.findViewById(R.id.tabs).getParent();
		ViewFlow flow = mine.findViewById(R.id.viewflow);
		// Waits for the three tab titles, read as one run joined by |, and for the selected panel
		// to show the course; on timeout the error is replaced by one carrying all the panel's
		// text.
		try {
			// the other panels list 数据结构 too, and may have loaded first
			TestSupport.waitFor(() -> ClassroomTesting.texts(mine).contains("我的课程|测验统计|我的错题|") && flow.getSelectedView() != null && ClassroomTesting.texts(flow.getSelectedView()).contains("数据结构"), 10000);
		} catch (AssertionError e) {
			throw new AssertionError(ClassroomTesting.texts(mine));
		}

		// 我的课程: a course's header unfolds its lessons and folds them again
		View header = flow.getSelectedView().findViewById(R.id.classNameLayout);
		// Climbs from the header until an ancestor holds the lessons layout, so the header and the
		// lessons belong to the same course row.
		View row = header;
		while (row.findViewById(R.id.listViewLayout) == null) row = (View) row.getParent();
		View lessons = row.findViewById(R.id.listViewLayout);
		header.performClick();
		// Unfolding is polled, but folding is asserted at once, so the second click must hide the
		// lessons without delay.
		TestSupport.waitFor(lessons::isShown, 10000);
		header.performClick();
		assertEquals(false, lessons.isShown());

		mine.findViewById(R.id.mineTab2Layout).performClick();
		assertTrue(flow.getSelectedView() instanceof TestStatisticsView);
		// A scroll of one flow width means the second panel is in view: a width of 480 gives
		// scrollX 480.
		assertEquals(flow.getWidth(), flow.getScrollX());
		ListView statistics = ((PullToRefreshListView) flow.getSelectedView().findViewById(R.id.listView)).getRefreshableView();
		// Taps child 1, passing 1 as both position and id; the screen it started is read from the
		// activity's shadow.
		statistics.performItemClick(statistics.getChildAt(1), 1, 1);
		assertEquals(CourseStatisticalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 我的错题: a course's header opens its questions and folds them again
		mine.findViewById(R.id.mineTab3Layout).performClick();
		// The third panel is itself the ListView of courses.
		ListView wrong = (ListView) flow.getSelectedView();
		TestSupport.waitFor(() -> wrong.getChildCount() > 0, 10000);
		View course = wrong.getChildAt(0);
		View questions = course.findViewById(R.id.linearLayoutForListView);
		course.findViewById(R.id.classNameLayout).performClick();
		assertTrue(questions.isShown());
		course.findViewById(R.id.classNameLayout).performClick();
		assertEquals(false, questions.isShown());
	}
}

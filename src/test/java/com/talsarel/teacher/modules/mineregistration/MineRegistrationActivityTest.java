/*
 * Starts the sign-in screen after login, waits for the course, and checks that tapping the first
 * course's header shows its grid.
 */
package com.talsarel.teacher.modules.mineregistration;

import android.content.Intent;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 我的签到: my courses, and a course's sign records opened in a grid. */
public class MineRegistrationActivityTest extends StandInScreenTest {

	@Test
	public void listsMyCoursesAndOpensTheSignGrid() throws Exception {
		MineRegistrationActivity a = start(MineRegistrationActivity.class, new Intent());
		waitForText(a, "数据结构");
		final View row = list(a).getChildAt(0);
		row.findViewById(R.id.classNameLayout).performClick();
		// The grid appears asynchronously, so its visibility is polled; the row is final so the
		// lambda can read it.
		TestSupport.waitFor(() -> row.findViewById(R.id.gridViewLayout).getVisibility() == View.VISIBLE, 10000);
	}
}

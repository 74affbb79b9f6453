/*
 * Opens EvaluationActivity with an empty intent against the server at base. One test checks that
 * both fragment pages fill the semester spinner with one entry per schoolYears row plus a leading
 * entry, and that the search box keeps its key. The other checks that the search button passes the
 * key to the live page and that the back arrow finishes the screen.
 */
package com.talsarel.teacher.modules.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.evaluation.fragment.LiveVealuationFragment;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 督导评教, declared and started by nothing: its two pages get the school years from the stand-in. */
public class EvaluationActivityTest extends StandInScreenTest {

	@Test
	public void pagesGetTheSchoolYears() throws Exception {
		SchoolApplication.VE_URL = base;
		final EvaluationActivity a = start(EvaluationActivity.class, new Intent());
		waitForText(a, "直播评教");
		waitForText(a, "回放评教");
		assertEquals(2, a.getFragment_list().size());
		for (final Fragment f : a.getFragment_list()) {
			// a page fills its lists when it is resumed, i.e. when it is the page shown
			((ViewPager2) a.findViewById(R.id.viewPager)).setCurrentItem(a.getFragment_list().indexOf(f));
			// The page's view and its spinner adapter appear asynchronously after the page is
			// shown, so the wait checks both.
			TestSupport.waitFor(() -> f.getView() != null && ((Spinner) f.getView().findViewById(R.id.spinner_semester)).getAdapter() != null, 10000);
			Spinner semesters = f.requireView().findViewById(R.id.spinner_semester);
			// The count is one more than the stored school years, so item 0 is a leading entry and
			// item 1 is the first year.
			assertEquals(1 + ClassroomTesting.store().table("schoolYears").size(), semesters.getAdapter().getCount());
			assertEquals("2024-2025学年第一学期", semesters.getAdapter().getItem(1));
		}
		EditText search = a.findViewById(R.id.et_search);
		search.setText("数据结构");
		// Calls the editor action directly, as the keyboard's search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("数据结构", a.getSearch_key());
	}

	@Test
	public void searchHandsTheKeyToThePageShownAndTheArrowGoesBack() throws Exception {
		SchoolApplication.VE_URL = base;
		final EvaluationActivity a = start(EvaluationActivity.class, new Intent());
		waitForText(a, "直播评教");
		final LiveVealuationFragment page = (LiveVealuationFragment) a.getFragment_list().get(0);
		((EditText) a.findViewById(R.id.et_search)).setText("数据结构");
		a.findViewById(R.id.tv_search).performClick();
		// The search button must pass the key to the first page, the live page.
		assertEquals("数据结构", page.getSearch_key());
		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());
	}
}

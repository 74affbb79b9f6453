/*
 * Opens the second tab of the main screen, waits for a notice title, taps the first notice in that
 * fragment's list, and checks that the web page screen is started with the notice's address.
 */
package com.talsarel.teacher.modules.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;

/** 通知 tab of the main screen: the school's notices, one opened in the web page screen. */
public class NoticeFragmentTest extends StandInScreenTest {

	@Test
	public void noticeTabListsNoticesAndOpensOne() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
		// Child 1 of the tab group is the notices tab.
		tabs.getChildAt(1).performClick();
		waitForText(main, "关于期中考试安排的通知");
		// Clears earlier started intents, so the intent read after the tap comes from the tap.
		shadowOf(main).clearNextStartedActivities();
		View notices = null;
		// The list is looked up inside the NoticeFragment's own view; if no such fragment exists,
		// notices stays null and the lookup below throws.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NoticeFragment) notices = f.getView();
		}
		ListView list = ((PullToRefreshListView) notices.findViewById(R.id.listView)).getRefreshableView();
		Intent detail = tapRow(main, list, 0);
		assertEquals(WebDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The address must end with the notice id AR1.
		assertTrue(detail.getStringExtra("URL").endsWith("?id=AR1"));
	}
}

/*
 * Tests the in-class resource tab of MainActivity under Robolectric. Before each test the teacher
 * logs in, MainActivity is built, the class button is pressed, and the test waits until the tab's
 * first page exists. Each test picks a page through the mineTab layouts, taps a row, and builds
 * the next started activity with Robolectric to check what it shows or what extras it got. shown()
 * gathers the window's texts for the polling waits.
 */
package com.talsarel.teacher.modules.classroomon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.classroomon.player.CustomVideoPlayerActivity;
import com.talsarel.teacher.modules.classroomon.player.PlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

/** The in-class 资源 tab: class resources, my resources by tag (opened in the player), school resources by subject. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomOnFragmentTest {

	/**
	 * Rebuilt before every test, so no test sees another's screen.
	 */
	private MainActivity main;

	@Before
	public void startTheClass() throws Exception {
		// Logs in before MainActivity is built, so the screen starts with a logged-in teacher.
		ClassroomTesting.loginTeacher();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shangkeLayout).performClick();
		// The tab's views appear after the click, so the test polls for them with a 10000 timeout.
		TestSupport.waitFor(() -> main.findViewById(R.id.mineTab1Layout) != null, 10000);
	}

	private String shown() {
		return ClassroomTesting.texts(main.getWindow().getDecorView());
	}

	@Test
	public void classResourcesAreListedAndAHandoutOpensInThePdfViewer() throws Exception {
		TestSupport.waitFor(() -> shown().contains("线性表讲义"), 10000);
		// Rows live in the inner ListView of the pull-to-refresh wrapper, not in the wrapper
		// itself.
		android.widget.ListView list = ((com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView) main.findViewById(R.id.mlistview)).getRefreshableView();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		android.os.Environment.getExternalStorageDirectory().mkdirs();
		// Mounted storage with 50000 free blocks lets the handout be stored before the viewer
		// opens.
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// Drops earlier recorded starts, so the next started activity is the one this click
		// starts.
		shadowOf(main).clearNextStartedActivities();
		list.performItemClick(list.getChildAt(0), 0, 0);
		com.artifex.mupdfdemo.MuPDFActivity2 pdf = Robolectric.buildActivity(com.artifex.mupdfdemo.MuPDFActivity2.class, ClassroomTesting.nextStarted(main)).setup().get();
		// The PDF viewer is still open after setup.
		assertEquals(false, pdf.isFinishing());
	}

	@Test
	public void myResourcesAreGroupedByTagAndAVideoOpensInThePlayer() throws Exception {
		main.findViewById(R.id.mineTab2Layout).performClick();
		TestSupport.waitFor(() -> shown().contains("数据结构课件|"), 10000);
		ExpandableListView list = ((PullToRefreshExpandableListView) main.findViewById(R.id.mExpandableListView)).getRefreshableView();
		// Group 0 is expanded and its rows are laid out, so flat position 1 below is the first
		// video under that group; position 0 is the group header.
		list.expandGroup(0);
		shadowOf(list).populateItems();
		list.performItemClick(null, 1, 0);
		Intent play = ClassroomTesting.nextStarted(main);
		assertEquals(CustomVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The path extra is the server base URL plus files/lesson1.mp4.
		assertEquals(StandInServer.running().baseUrl() + "files/lesson1.mp4", play.getStringExtra("path"));
	}

	@Test
	public void schoolResourcesFollowThePickedSubject() throws Exception {
		main.findViewById(R.id.mineTab3Layout).performClick();
		main.findViewById(R.id.bt_switch_college).performClick();
		// Kept so the result can be delivered back against this same request.
		Intent search = shadowOf(main).getNextStartedActivity();
		SearchMajorActivity pick = Robolectric.buildActivity(SearchMajorActivity.class, search).setup().get();
		GridView majors = pick.findViewById(R.id.mGridView);
		TestSupport.waitFor(() -> majors.getAdapter().getCount() > 0, 10000);
		// Picks the first subject, which SearchMajorActivity returns as the dict extra.
		shadowOf(majors).performItemClick(0);
		Dict major = (Dict) shadowOf(pick).getResultIntent().getSerializableExtra("dict");

		// Hands the picker's result code and intent back to MainActivity, as Android would on
		// return.
		shadowOf(main).receiveResult(search, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// The chosen subject's name becomes the title of the school page.
		assertEquals(major.getDictName(), ((TextView) main.findViewById(R.id.tv_priName)).getText().toString());
		TestSupport.waitFor(() -> ClassroomTesting.texts(ClassroomTesting.find(main.getWindow().getDecorView(), R.id.customHorizontalScrollView)).contains("数据结构|"), 10000);
	}

	@Test
	public void thePlayerGivenNoAddressShowsItsErrorAndStaysOpen() throws Exception {
		// Given a null address, the player opens with the lesson title.
		PlayerHelper.startPlayer(main, null, "第1讲 线性表");
		CustomVideoPlayerActivity player = Robolectric.buildActivity(CustomVideoPlayerActivity.class, ClassroomTesting.nextStarted(main)).setup().get();
		// The player reports the bad address in an alert dialog.
		assertEquals("您输入的路径地址不正确！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The title stays on screen, so the player has not closed.
		assertTrue(ClassroomTesting.texts(player.getWindow().getDecorView()).contains("第1讲 线性表|"));
	}

	@Test
	public void screenCastIsAcceptedByTheClassroomGateway() throws Exception {
		main.showPopupWindow(main.findViewById(R.id.tab_content));
		// The cast row sits in the popup window's content view.
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.toupingLayout).performClick();
		// String.valueOf makes a missing toast the text "null", so the wait keeps polling instead
		// of throwing.
		TestSupport.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("认证成功"), 10000);
	}
}

/*
 * Tests the fifth tab of MainActivity's tab group, backed by the server store. Before each test
 * the teacher (1001) logs in, a friends row from 1001 to 2003 is added, and the tab is opened.
 * find() and page() walk the view tree depth-first. shown() repeats find() while idling the main
 * looper until the rows are laid out. friends() reads the store's friends table, so each test
 * checks what the server recorded rather than only the screen.
 */
package com.talsarel.teacher.modules.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The 交流 tab: my students (delete one), a teacher found by search and added as a friend, my colleagues. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationJobsTest {

	private MainActivity main;
	/**
	 * The window's decor view; every search starts here.
	 */
	private View root;

	@Before
	public void openTheTab() throws Exception {
		// Logs in before the store row is added and before the screen is built.
		ClassroomTesting.loginTeacher();
		// 王五 among the teacher's friends before the tab loads its lists
		ClassroomTesting.store().table("friends").add(JSONObject.parseObject("{\"userId\":\"1001\",\"friendId\":\"2003\"}"));
		// Built after the friends row is added, so the tab's first load already includes it.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4).performClick();
		root = main.getWindow().getDecorView();
		// Polls until the tab's page switcher exists, with a 10000 timeout.
		TestSupport.waitFor(() -> ClassroomTesting.find(root, R.id.mineTab2Layout) != null, 10000);
	}

	/** the shown TextView with this text, once the lists have laid out their rows */
	public static TextView shown(View root, String text) throws InterruptedException {
		// A one-slot array lets the lambda hand its match back to the caller.
		final TextView[] found = new TextView[1];
		TestSupport.waitFor(() -> {
			// Each poll first runs 50 ms of pending main-thread work, so rows the adapters post
			// get laid out.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			found[0] = find(root, text);
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	public static TextView find(View v, String text) {
		// A hidden view returns null at once, so its whole subtree is skipped even where the
		// children are VISIBLE.
		if (v.getVisibility() != View.VISIBLE) return null;
		// contentEquals compares the characters exactly, so a view whose text only contains the
		// target does not match.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		if (v instanceof ViewGroup) {
			// Children are searched in order, and the first match in a depth-first walk wins.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** the first view of this class under v: the pages of the tab's ViewFlow are all there side by side */
	public static View page(View v, Class<?> type) {
		// Unlike find(), visibility is not checked, so pages that are off screen are still found;
		// the node itself is tested before its children.
		if (type.isInstance(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View p = page(((ViewGroup) v).getChildAt(i), type);
				if (p != null) return p;
			}
		}
		return null;
	}

	private static boolean friends(String a, String b) {
		// Order matters: friends(a, b) matches only a row with userId a and friendId b, not the
		// reverse.
		for (JSONObject f : ClassroomTesting.store().table("friends")) {
			if (a.equals(f.getString("userId")) && b.equals(f.getString("friendId"))) return true;
		}
		return false;
	}

	@Test
	public void studentIsListedAndDeletedWithALongPress() throws Exception {
		ClassroomTesting.find(root, R.id.mineTab2Layout).performClick();
		((View) shown(root, "五五").getParent()).performLongClick();
		// Item 0 of the long-press dialog deletes the student.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The server must drop the 1001→2003 row, and then the row must disappear from the screen.
		TestSupport.waitFor(() -> !friends("1001", "2003"), 10000);
		TestSupport.waitFor(() -> {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return find(root, "五五") == null;
		}, 10000);
	}

	@Test
	public void teacherIsFoundBySearchAndAddedAsAFriend() throws Exception {
		ClassroomTesting.find(root, R.id.mineTab3Layout).performClick();
		View teachers = page(root, com.talsarel.teacher.modules.communication.view.MineAddFriendsView.class);
		((EditText) teachers.findViewById(R.id.searchEditText)).setText("赵");
		// The search starts AddFriendsSearchActivity, taken as the next started activity.
		teachers.findViewById(R.id.searchButton).performClick();
		Intent search = ClassroomTesting.nextStarted(main);
		AddFriendsSearchActivity results = Robolectric.buildActivity(AddFriendsSearchActivity.class, search).setup().get();
		((View) shown(results.getWindow().getDecorView(), "赵刚").getParent()).performClick();
		Intent homepage = ClassroomTesting.nextStarted(results);
		assertEquals(TeacherHomepageActivity.class.getName(), homepage.getComponent().getClassName());
		TeacherHomepageActivity teacher = Robolectric.buildActivity(TeacherHomepageActivity.class, homepage).setup().get();
		shown(teacher.getWindow().getDecorView(), "添加好友").performClick();
		// Adding makes the server store a 1001→1003 friend row.
		TestSupport.waitFor(() -> friends("1001", "1003"), 10000);
	}

	@Test
	public void colleaguesAreListedBySchool() throws Exception {
		ClassroomTesting.find(root, R.id.mineTab3Layout).performClick();
		// The colleagues button opens PeerActivity.
		page(root, com.talsarel.teacher.modules.communication.view.MineAddFriendsView.class).findViewById(R.id.peerButton).performClick();
		PeerActivity peers = Robolectric.buildActivity(PeerActivity.class, ClassroomTesting.nextStarted(main)).setup().get();
		shown(peers.getWindow().getDecorView(), "示范大学");
		ExpandableListView list = peers.findViewById(R.id.listView);
		list.expandGroup(0);
		shown(peers.getWindow().getDecorView(), "李华");
		// The first school lists at least two colleagues once expanded.
		assertTrue(list.getExpandableListAdapter().getChildrenCount(0) >= 2);
	}
}

package com.talsarel.teacher.modules.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The teacher's own pages, run against the server stand-in after logging in as the seed teacher. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInScreenTest {

	protected SchoolApplication app;
	protected String base;

	@Before
	public void logIn() throws Exception {
		app = ClassroomTesting.loginTeacher();
		base = StandInServer.running().baseUrl();
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
	}

	protected static String texts(Activity a) {
		return ClassroomTesting.texts(a.getWindow().getDecorView());
	}

	protected static void waitForText(final Activity a, final String text) throws InterruptedException {
		try {
			TestSupport.waitFor(() -> texts(a).contains(text), 10000);
		} catch (AssertionError e) {
			throw new AssertionError("no \"" + text + "\" in " + texts(a));
		}
	}

	/** the list inside the screen's pull-to-refresh view */
	protected static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
	}

	/** what a pull-up on the list's footer hands to the screen's refresh listener */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void pullUp(PullToRefreshBase view) throws ReflectiveOperationException {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(view)).onPullUpToRefresh(view);
	}

	/** taps row i of the list and returns the screen it started */
	protected static Intent tapRow(Activity a, ListView list, int i) {
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
		return shadowOf(a).getNextStartedActivity();
	}
}

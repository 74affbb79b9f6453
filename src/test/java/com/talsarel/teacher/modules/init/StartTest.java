/*
 * Checks how the app starts: splash, stored sign-in and the login screen. Before each test it
 * starts a StandInServer and points the protocol domain, SchoolApplication.VE_URL and the "VE_URL"
 * preference at its base. First run leads to verification. Stored flags, domain, phone and
 * password sign in to the main screen with five tabs. A wrong password keeps the login screen with
 * the server's message. Message polling is stopped after each test.
 */
package com.talsarel.teacher.modules.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.classroom.ClassroomFragment;
import com.talsarel.teacher.protocol.ProtocolDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.tbbj.framework.utils.ConfigManager;

import stubs.server.StandInServer;

/** The start of the app against the server stand-in: splash, stored sign-in, the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;
	private String base;

	@Before
	public void pointAtStandIn() {
		base = StandInServer.start(0);
		app = RuntimeEnvironment.getApplication();
		ProtocolDef.getInstance().setDomain(base);
		SchoolApplication.VE_URL = base;
		// The base is also written to the "VE_URL" preference, in addition to the static field, so
		// both read paths lead to the same server.
		app.getSharedPreferences("VE_URL", Context.MODE_PRIVATE).edit().putString("VE_URL", base).commit();
	}

	@After
	public void stopMessagePolling() throws Exception {
		TestSupport.stopMessagePolling();
	}

	/**
	 * Polls for the next started intent until timeoutMs.
	 */
	private Intent nextStarted(long timeoutMs) throws InterruptedException {
		final Intent[] found = new Intent[1];
		TestSupport.waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
		return found[0];
	}

	@Test
	public void firstRunLeadsToVerify() throws Exception {
		// With no verification flag stored, the splash leads to VerifyActivity.
		Robolectric.buildActivity(InitActivity.class).setup();
		assertEquals(VerifyActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
	}

	@Test
	public void storedPhoneAndPasswordSignInAndOpenMainWithTabs() throws Exception {
		// The verified flag, school domain, phone and password together make the splash sign in
		// instead of asking for verification.
		SchoolApplication.sPreferences.edit().putBoolean("isVerifiedAndRegisted", true).commit();
		app.getSharedPreferences("school_save", Context.MODE_PRIVATE).edit().putString("school_domain", base).commit();
		ConfigManager.getInstance(app).putString("phone", "13800000001");
		ConfigManager.getInstance(app).putString("password", "123456");

		Robolectric.buildActivity(InitActivity.class).setup();
		Intent intent = nextStarted(10000);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The signed-in user is set on the application before the main screen opens.
		assertEquals("王明", ((SchoolApplication) app).sUser.getRealName());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
		assertEquals(5, tabs.getChildCount());
		assertEquals("课堂", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		// Fragments are shown asynchronously, so visibility is waited for before checking the
		// type.
		TestSupport.waitFor(() -> main.fragments.get(0).isVisible(), 5000);
		assertTrue(main.fragments.get(0) instanceof ClassroomFragment);

		// the second tab shows its own page and hides the first
		tabs.getChildAt(1).performClick();
		TestSupport.waitFor(() -> main.fragments.get(1).isVisible(), 5000);
		assertFalse(main.fragments.get(0).isVisible());
	}

	@Test
	public void wrongPasswordKeepsLoginWithServerMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("13800000001");
		((EditText) login.findViewById(R.id.password)).setText("654321");
		login.findViewById(R.id.login).performClick();

		// The login screen is expected to show the server's error text as a toast.
		TestSupport.waitFor(() -> ShadowToast.showedToast("密码错误"), 10000);
		assertFalse(login.isFinishing());
		// No screen is started after a failed login.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}

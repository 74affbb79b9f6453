/*
 * Starts a fresh StandInServer before each test, points the protocol domain at it and clears the
 * session user name, so no phone is kept. One test carries a verified identity from login to
 * sign-up and checks that asking for a code shows the countdown over the button. The other asks
 * for a password reset code for a phone, enters the code the server recorded, and expects the
 * reset screen next.
 */
package com.talsarel.teacher.modules.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.gaojiao.ValidInfo;
import com.talsarel.teacher.protocol.ProtocolDef;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tbbj.framework.net.ClientSession;

import stubs.server.StandInServer;

/** Sign-up and password recovery from the login screen, on a fresh start (no phone kept from a sign-in). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private Application app;

	@Before
	public void pointAtStandIn() {
		// Port 0 lets the server take any free port; the returned base becomes the domain for
		// every request.
		ProtocolDef.getInstance().setDomain(StandInServer.start(0));
		app = RuntimeEnvironment.getApplication();
		// An empty user name is the fresh-start case with no stored phone.
		ClientSession.getInstance().setUserName("");
	}

	private Intent nextStarted() throws InterruptedException {
		final Intent[] found = new Intent[1];
		// Activities here may start only after a server reply, so this polls the application for
		// the next started intent until the timeout.
		TestSupport.waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
		return found[0];
	}

	@Test
	public void registerKeepsTheVerifiedIdentityAndShowsTheCodeCountdown() throws Exception {
		ValidInfo verified = new ValidInfo();
		verified.setId("2004");
		verified.setValidStr("v-2004");
		// An empty phone in the verified identity leaves the phone to be typed on the sign-up
		// screen.
		verified.setPhone("");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("validInfo", verified)).setup().get();
		login.findViewById(R.id.register).performClick();
		Intent next = nextStarted();
		// The register screen must receive the same identity id that login was given.
		assertEquals("2004", ((ValidInfo) next.getSerializableExtra("validInfo")).getId());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		((EditText) register.findViewById(R.id.phone)).setText("13900000004");
		register.findViewById(R.id.get_verify_code).performClick();
		View countdown = register.findViewById(R.id.wait_layout);
		assertEquals(View.VISIBLE, countdown.getVisibility());
		// The countdown has to be drawn above the code button, which a higher Z shows.
		assertTrue(countdown.getZ() > register.findViewById(R.id.get_verify_code).getZ());
	}

	@Test
	public void findPasswordChecksTheCodeSentToTheTypedPhone() throws Exception {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		((EditText) find.findViewById(R.id.phone)).setText("13800000001");
		find.findViewById(R.id.submit).performClick();
		FindPasswordFillinVerifyCodeActivity code = Robolectric.buildActivity(FindPasswordFillinVerifyCodeActivity.class, nextStarted())
				.setup().get();
		((EditText) code.findViewById(R.id.verify_code)).setText(StandInServer.running().smsCode("13800000001"));
		code.findViewById(R.id.next).performClick();
		Intent reset = nextStarted();
		assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
	}
}

/*
 * Logs in as a student itself rather than through the teacher base class: it starts the test
 * server, sends the login request and keeps the returned user and its session. It then opens the
 * personal information screen with flag 0 and checks that the student number row shows the
 * student's number.
 */
package com.talsarel.teacher.modules.personalinformation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.login.LoginRequest;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.protocol.BaseHttpResponse;

import stubs.server.StandInServer;

/** 个人信息 of a student: the 学号 row shows the student number. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

	@Test
	public void aStudentSeesTheStudentNumber() throws Exception {
		// The protocol domain is set to what starting the server returns, before any request is
		// sent.
		ProtocolDef.getInstance().setDomain(StandInServer.start(0));
		SchoolApplication app = (SchoolApplication) RuntimeEnvironment.getApplication();
		// A student's account; the login request below sends these credentials.
		ClientSession.getInstance().setUserName("13900000001");
		ClientSession.getInstance().setPassword("123456");
		// The reply arrives through a listener, so it is kept in an AtomicReference that the wait
		// can poll.
		AtomicReference<BaseHttpResponse> reply = new AtomicReference<>();
		ClientSession.getInstance().asynGetResponse(new LoginRequest(app), (response, request, runnable) -> reply.set(response));
		TestSupport.waitFor(() -> reply.get() != null, 10000);
		// The returned user becomes the app's user, and its session id goes on the client session,
		// so later requests carry it.
		app.sUser = (User) ((BaseEntityResponse<?>) reply.get()).object;
		ClientSession.getInstance().setSessionId(app.sUser.getSessionId());

		// Flag 0 with the student logged in is the case under test.
		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class,
				new Intent(app, PersonalInformationActivity.class).putExtra("flag", 0)).setup().get();
		assertEquals("20190001", ((TextView) info.findViewById(R.id.studentNumberTextView)).getText().toString());
	}
}

/*
 * Checks that ProtocolDef.setDomain re-bases the URL fields of ProtocolDef, ApiUrls and
 * ServerConfig. It also checks that a LoginRequest built afterwards posts the credentials held by
 * ClientSession and ConfigManager to the new login address. assertAllOn uses reflection to check
 * every public static non-final String field of a class, except DOMAIN, against the expected base.
 */
package com.talsarel.teacher.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.ServerConfig;
import com.talsarel.teacher.protocol.login.LoginRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.utils.ConfigManager;

/** The chosen school's domain re-bases every address, and a request built after it goes there. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolDefTest {

	private static void assertAllOn(Class<?> holder, String base) throws Exception {
		// Counts the fields checked, so a class with no matching fields fails instead of passing
		// without checking anything.
		int n = 0;
		for (Field f : holder.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && !Modifier.isFinal(f.getModifiers())
					&& !f.getName().equals("DOMAIN")) {
				// get(null) reads the static value.
				String url = (String) f.get(null);
				assertTrue(f.getName() + " = " + url, url.startsWith(base));
				n++;
			}
		}
		assertTrue(n > 0);
	}

	@Test
	public void setDomainRebasesEveryUrlIncludingThirdPartyAndPages() throws Exception {
		ProtocolDef.getInstance().setDomain("http://127.0.0.1:18080");
		assertEquals("http://127.0.0.1:18080/app/login.action", ProtocolDef.URL_LOGIN);
		assertEquals("127.0.0.1", ApiUrls.baseUrl.split(":")[1].replace("//", ""));

		// A domain with a path and a trailing slash must prefix every field as it is.
		ProtocolDef.getInstance().setDomain("http://10.0.2.2:9000/school/");
		assertAllOn(ProtocolDef.class, "http://10.0.2.2:9000/school/");
		assertAllOn(ApiUrls.class, "http://10.0.2.2:9000/school/");
		assertAllOn(ServerConfig.class, "http://10.0.2.2:9000/school/");
		// Third-party addresses are re-based too, under the thirdparty/ path.
		assertTrue(ProtocolDef.URL_SOGOU_REGEOCODER.startsWith("http://10.0.2.2:9000/school/thirdparty/"));
	}

	@Test
	public void loginRequestPostsTheStoredCredentialsToTheSchoolServer() throws Exception {
		// With the trailing slash the login address comes out the same as at 640, so a trailing
		// slash on the domain makes no difference.
		ProtocolDef.getInstance().setDomain("http://127.0.0.1:18080/");
		// The spaces around the phone number must not reach the form body, which starts with
		// phone=13800000000.
		ClientSession.getInstance().setUserName(" 13800000000 ");
		ClientSession.getInstance().setPassword("pw");
		// userLevel is read from ConfigManager when the request is built, and ends the form body.
		ConfigManager.getInstance(RuntimeEnvironment.getApplication()).putString("userLevel", "2");
		LoginRequest login = new LoginRequest(RuntimeEnvironment.getApplication());
		assertEquals("http://127.0.0.1:18080/app/login.action", login.getAbsoluteURI());
		assertTrue(login.isPost());
		assertTrue(login.getFormBody(), login.getFormBody().startsWith("phone=13800000000&password=pw&"));
		assertTrue(login.getFormBody(), login.getFormBody().endsWith("&userLevel=2"));
	}
}

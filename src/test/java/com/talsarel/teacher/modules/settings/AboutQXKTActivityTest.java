/*
 * Builds AboutQXKTActivity under Robolectric after registering the launcher icon with the shadow
 * package manager. It checks the version line, the header icon's bitmap and the check-update
 * label. It also checks that, with the server's app version set to 1.10, a check for updates opens
 * a dialog that offers an update rather than saying the app is already the latest version.
 */
package com.talsarel.teacher.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/** The about page shows the installed version and the app's icon, and checks for a newer one. */
@RunWith(RobolectricTestRunner.class)
public class AboutQXKTActivityTest {

	@Test
	public void showsVersionAndIcon() {
		// RuntimeEnvironment's application is used directly, with no login, because the first test
		// only reads local data.
		Application app = RuntimeEnvironment.getApplication();
		// the host's launcher icon, as a device gives it from the manifest's android:icon
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.ic_launcher));
		AboutQXKTActivity a = Robolectric.buildActivity(AboutQXKTActivity.class).setup().get();
		// The version line shows the installed version, 1.0.
		assertEquals("当前版本：1.0", ((TextView) a.findViewById(R.id.version_tv)).getText().toString());
		// The cast fails unless the header shows a BitmapDrawable, and the bitmap behind it must
		// be present.
		assertNotNull(((BitmapDrawable) ((android.widget.ImageView) a.findViewById(R.id.headImageView)).getDrawable()).getBitmap());
		// The label is the first child of the check_version layout.
		assertEquals("检查更新", ((TextView) ((android.view.ViewGroup) a.findViewById(R.id.check_version)).getChildAt(0)).getText().toString());
	}

	@Test
	public void offersAnUpdateWhoseMinorPartHasTwoDigits() throws Exception {
		// Logging in creates the store whose settings hold the version the app checks against.
		ClassroomTesting.loginTeacher();
		// Store's settings field is read by reflection, and its app.version is changed in place.
		Field settings = Store.class.getDeclaredField("settings");
		settings.setAccessible(true);
		// 1.10 comes after the 1.7 the app compares with, though as a decimal it is less
		((JSONObject) settings.get(ClassroomTesting.store())).getJSONObject("app").put("version", "1.10");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.ic_launcher));
		AboutQXKTActivity a = Robolectric.buildActivity(AboutQXKTActivity.class).setup().get();
		a.findViewById(R.id.check_version).performClick();
		// Waits for any dialog; its text then decides the result.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
		String shown = ClassroomTesting.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Passing the shown text as the message puts the dialog's contents into a failure report.
		assertTrue(shown, shown.contains("更新") && !shown.contains("已是最新版本"));
	}
}

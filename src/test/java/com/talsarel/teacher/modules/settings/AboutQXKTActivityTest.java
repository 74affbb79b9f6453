package com.talsarel.teacher.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.talsarel.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about page shows the installed version and the app's icon. */
@RunWith(RobolectricTestRunner.class)
public class AboutQXKTActivityTest {

	@Test
	public void showsVersionAndIcon() {
		Application app = RuntimeEnvironment.getApplication();
		// the host's launcher icon, as a device gives it from the manifest's android:icon
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.ic_launcher));
		AboutQXKTActivity a = Robolectric.buildActivity(AboutQXKTActivity.class).setup().get();
		assertEquals("当前版本：1.0", ((TextView) a.findViewById(R.id.version_tv)).getText().toString());
		assertNotNull(((BitmapDrawable) ((android.widget.ImageView) a.findViewById(R.id.headImageView)).getDrawable()).getBitmap());
		assertEquals("检查更新", ((TextView) ((android.view.ViewGroup) a.findViewById(R.id.check_version)).getChildAt(0)).getText().toString());
	}
}

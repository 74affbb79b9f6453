package com.talsarel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.modules.init.InitActivity;
import com.talsarel.teacher.protocol.ProtocolDef;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StandInServer;

/**
 * Runs the app once in its host: starts the server stand-in, points the app at it, launches InitActivity and
 * follows it as a user would on a first run (splash, identity check with school, academy and subject choice,
 * sign-in, main screen). Each screen is saved as a PNG under target/screens/ (or -Dscreens.dir) and its visible
 * texts printed.
 * Not matched by surefire's includes: AppMain starts it (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

	private int shots;

	@Test
	public void run() throws Exception {
		String base = StandInServer.start(0);
		HostMedia.register();
		Application app = RuntimeEnvironment.getApplication();
		ProtocolDef.getInstance().setDomain(base);
		SchoolApplication.VE_URL = base;
		app.getSharedPreferences("VE_URL", Context.MODE_PRIVATE).edit().putString("VE_URL", base).commit();

		Activity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		show(splash, "splash");

		// first run: the splash leads to the identity check
		Activity verify = open(next(10000));
		show(verify, "verify");

		// school, academy and subject, each from the picker the check opens
		verify.findViewById(R.id.tv_substitute).performClick();
		pick(verify, next(10000), "示范大学", "select-school");
		final SchoolApplication school = (SchoolApplication) app;
		TestSupport.waitFor(() -> !school.academyList.isEmpty() && !school.majorList.isEmpty(), 10000);
		verify.findViewById(R.id.tv_academy).performClick();
		pick(verify, next(5000), "信息工程学院", "select-academy");
		verify.findViewById(R.id.tv_major).performClick();
		pick(verify, next(5000), "计算机科学与技术", "select-subject");

		((EditText) verify.findViewById(R.id.et_name)).setText("王明");
		((EditText) verify.findViewById(R.id.et_phone)).setText("T2001");
		show(verify, "verify-filled");
		verify.findViewById(R.id.bt_verify).performClick();

		// a registered teacher goes on to sign in with the work number
		Activity login = open(next(10000));
		((EditText) login.findViewById(R.id.password)).setText("123456");
		show(login, "login");
		login.findViewById(R.id.login).performClick();

		Activity main = open(next(10000));
		settle(2000);
		show(main, "main");
	}

	/** lets the main looper and the worker threads run for a while (layout, fragments, images) */
	private static void settle(long ms) throws InterruptedException {
		final long end = System.currentTimeMillis() + ms;
		TestSupport.waitFor(() -> System.currentTimeMillis() >= end, ms + 1000);
	}

	/** the next activity the app started (from any thread) */
	private Intent next(long timeoutMs) throws InterruptedException {
		final Intent[] found = new Intent[1];
		final Application app = RuntimeEnvironment.getApplication();
		TestSupport.waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
		return found[0];
	}

	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** opens the picker, taps the row with the name and hands its result back to the caller */
	private void pick(Activity caller, Intent request, String name, String shot) throws Exception {
		Activity picker = open(request);
		show(picker, shot);
		ListView list = (ListView) picker.findViewById(R.id.listView1);
		View row = null;
		for (int i = 0; i < list.getChildCount() && row == null; i++) {
			View child = list.getChildAt(i);
			TextView text = (TextView) child.findViewById(R.id.textView2);
			if (text != null && text.isShown() && name.contentEquals(text.getText())) {
				row = child.findViewById(R.id.ll_data);
			}
		}
		if (row == null) throw new AssertionError(name + " is not in the list");
		row.performClick();
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** lays the screen out, saves target/screens/NN-name.png and prints what it shows */
	private void show(Activity activity, String name) throws Exception {
		settle(300);
		View root = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File out = new File(System.getProperty("screens.dir", "target/screens"), String.format("%02d-%s.png", ++shots, name));
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("SCREEN " + activity.getClass().getSimpleName() + " -> " + out.getPath());
		System.out.println("  " + String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) text = "[" + ((EditText) view).getHint() + "]";
			else if (((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod) text = "******";
			if (text != null && text.length() > 0) texts.add(text.toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}

/*
 * Attaches the environment control fragment for room R101 to a plain FragmentActivity and waits
 * for its light row. It checks the light, air-conditioner and curtain labels, then taps close on a
 * light and on the curtains, polling StandInServer's device rows for their new states.
 */
package com.talsarel.teacher.modules.operations.controls.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The environment control panel, hosted by nothing: attached to a plain FragmentActivity with a room. */
public class EnvironmentControlFragmentTest extends StandInScreenTest {

	@Test
	public void listsTheRoomsDevicesAndSendsCommands() throws Exception {
		// Set here because this class has no @Before of its own for it.
		com.talsarel.teacher.SchoolApplication.VE_URL = base;
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		EnvironmentControlFragment f = new EnvironmentControlFragment();
		Bundle args = new Bundle();
		args.putString("roomId", "R101");
		f.setArguments(args);
		// commitNow adds the fragment at once, so requireView works on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		final ViewGroup lights = f.requireView().findViewById(R.id.cl_light_detail);
		// Waits until the light detail holds exactly one row.
		TestSupport.waitFor(() -> lights.getChildCount() == 1, 10000);
		String texts = ClassroomTesting.texts(f.requireView());
		// Each group of labels must appear as one run joined by |; the assertion message names the
		// group that is missing.
		for (String s : new String[] { "灯光|全部打开|全部关闭|", "空调|全部打开|全部关闭|", "窗帘|全部打开|全部关闭|停止|", "制热|制冷|" }) {
			assertEquals(s, true, texts.contains(s));
		}
		// The row is fetched once, so the wait below can only pass if the server changes this same
		// object.
		final JSONObject light = ClassroomTesting.store().byId("envDevices", "EN3");
		lights.getChildAt(0).findViewById(R.id.tv_light_close).performClick();
		// Closing the light must set its state to "0"; closing the curtains sets theirs to "1".
		TestSupport.waitFor(() -> "0".equals(light.getString("state")), 10000);
		final JSONObject curtain = ClassroomTesting.store().byId("envDevices", "EN2");
		f.requireView().findViewById(R.id.tv_curtainall_close).performClick();
		TestSupport.waitFor(() -> "1".equals(curtain.getString("state")), 10000);
	}
}

/*
 * Signs in a settings store for one phone and opens the city picker with no starter. It checks the
 * list shows 34 provinces, including 北京市. Expanding 浙江省 and tapping its first city must return
 * that province, the city's name and code, and save the city name in settings.
 */
package com.talsarel.teacher.modules.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.utils.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 选择城市, started by nothing: the provinces of the app's region file, and a city picked hands both back. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

	@Test
	public void provincesShowAndACityIsHandedBack() throws Exception {
		SchoolApplication app = (SchoolApplication) RuntimeEnvironment.getApplication();
		// The picker writes the chosen city into sSettingsUtil, so a settings store for a
		// signed-in phone must exist first.
		app.sSettingsUtil = new SettingsUtil(app, "13800000001"); // signed in, as LoginActivity leaves it
		CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ExpandableListView list = a.findViewById(R.id.list);
		assertEquals(34, list.getExpandableListAdapter().getGroupCount());
		assertTrue(ClassroomTesting.texts(list).contains("北京市|"));

		// Group index 10 is 浙江省, checked on the next line before relying on it.
		int zhejiang = 10;
		assertEquals("浙江省", ((com.talsarel.teacher.entitys.City) list.getExpandableListAdapter().getGroup(zhejiang)).name);
		list.expandGroup(zhejiang);
		// With only group 10 expanded, groups 0..10 fill flat positions 0..10, so its first city
		// sits at 11, zhejiang + 1.
		list.performItemClick(null, zhejiang + 1, 0);
		Intent picked = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("浙江省", picked.getStringExtra("provinceName"));
		assertEquals("杭州市", picked.getStringExtra("cityName"));
		assertEquals("330100", picked.getStringExtra("cityCode"));
		// The city name is also kept in settings under "adminName".
		assertEquals("杭州市", app.sSettingsUtil.getString("adminName"));
	}
}

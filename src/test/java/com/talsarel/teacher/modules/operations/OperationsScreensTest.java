/*
 * Exercises the operations screens against the test server and checks results on screen and in
 * StandInServer's tables. Covered are OperationsActivity's tabs, a room's device list hosted in a
 * plain FragmentActivity with the control screen it starts, and the failure report. The report is
 * taken from picking a location, through choosing a device and attaching two camera pictures, to
 * submission. Screens started for a result are built from their intents, and their results are
 * handed back with receiveResult. views counts a subtree so the test can see that the picture grid
 * has grown.
 */
package com.talsarel.teacher.modules.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.OperationData.DeviceLocationData;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.mine.StandInScreenTest;
import com.talsarel.teacher.modules.operations.controls.activity.ClassDeviceActivity;
import com.talsarel.teacher.modules.operations.controls.activity.ControlsChildView;
import com.talsarel.teacher.modules.operations.repairs.activity.FailureReportActivity;
import com.talsarel.teacher.modules.operations.repairs.activity.SelectDeviceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The operations screens against the stand-in: the tabs, a room's devices and their control, the failure report and its pictures. */
public class OperationsScreensTest extends StandInScreenTest {

	@Before
	public void webServices() {
		// The superclass's @Before runs first, so base is already set when the static is pointed
		// at it.
		SchoolApplication.VE_URL = base;
	}

	@Test
	public void tabsShowRoomsGroupsDataFeedbackAndBookings() throws Exception {
		OperationsActivity a = start(OperationsActivity.class, new Intent());
		// The first tab shows a room and a group before the other tabs are tapped.
		waitForText(a, "A101");
		waitForText(a, "第1组");
		a.findViewById(R.id.rl_b_on).performClick();
		waitForText(a, "教学楼A运维组");
		a.findViewById(R.id.rl_c_on).performClick();
		// The data tab's repair summary must show these exact counts.
		waitForText(a, "报修：待处理 0，进行中 1，已完结 1");
		waitForText(a, "小组屏");
		a.findViewById(R.id.rl_d_on).performClick();
		waitForText(a, "投影仪 · 教学楼A 1层 A101");
		a.findViewById(R.id.rl_e_on).performClick();
		waitForText(a, "数据结构 公开课");
	}

	@Test
	public void aDeviceOfARoomIsControlled() throws Exception {
		// ControlsChildView is a view, so it is hosted in a bare FragmentActivity, built with room
		// id R101 and "0".
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DeviceLocationData room = new DeviceLocationData();
		room.setId("R101");
		host.setContentView(new ControlsChildView(host, room, "0"));
		waitForText(host, "投影仪");
		ListView list = ((com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView) host.findViewById(R.id.listview))
				.getRefreshableView();
		// The first device sits right after the header rows, so its position equals the header
		// count.
		Intent open = tapRow(host, list, list.getHeaderViewsCount());
		assertEquals(ClassDeviceActivity.class.getName(), open.getComponent().getClassName());
		// The control screen is built from the intent the list started, with whatever extras the
		// list put in it.
		ClassDeviceActivity control = Robolectric.buildActivity(ClassDeviceActivity.class, open).setup().get();
		waitForText(control, "多媒体讲台");
		// The loop below rescans this list of recorded actions on each poll.
		List<JSONObject> actions = ClassroomTesting.store().table("deviceActions");
		CheckBox power = control.findViewById(R.id.cb_power_box);
		assertTrue(power.isChecked());
		assertEquals("电源", power.getText().toString());
		assertTrue(texts(control).contains("上课|下课|"));
		assertTrue(control.findViewById(R.id.video1).getHeight() > 0);
		// The power box is tapped again on every poll until an action of device type 6 with action
		// 2 is recorded.
		TestSupport.waitFor(() -> {
			power.performClick();
			for (JSONObject x : actions) if ("6".equals(x.getString("deviceType")) && "2".equals(x.getString("action"))) return true;
			return false;
		}, 10000);
	}

	@Test
	public void aFailureOfAPickedDeviceIsReportedWithItsPictures() throws Exception {
		FailureReportActivity a = start(FailureReportActivity.class, new Intent());
		a.findViewById(R.id.rl_device_location).performClick();
		// The location picker is started for a result, and its intent is used to build the picker
		// screen.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, pick).setup().get();
		// Taps position 0 at each level (building, floor, room), each time after waiting for that
		// level's label.
		for (String level : new String[] { "教学楼A", "1层", "A101" }) {
			waitForText(select, level);
			ListView rows = select.findViewById(R.id.lv_select_device);
			rows.performItemClick(null, 0, 0);
		}
		// Hands the picker's result back to the report screen as if the picker had returned.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		waitForText(a, "教学楼A 1层 A101");
		// The device-name row is tapped on each poll until a dialog is showing.
		TestSupport.waitFor(() -> {
			a.findViewById(R.id.rl_devicename).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		}, 10000);
		ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_device_select);
		// Position 1 in the device dialog is the projector, confirmed with the OK button.
		devices.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.b_device_ok).performClick();
		assertEquals("投影仪", ((TextView) a.findViewById(R.id.tv_device_name)).getText().toString());
		a.findViewById(R.id.b_report).performClick();
		// Urgency and type are not chosen yet, so the report must add nothing: the table keeps its
		// two existing rows.
		assertEquals(2, ClassroomTesting.store().table("repairs").size()); // refused: no urgency or type yet
		// The urgency and type chosen here appear in the stored report as 严重 and 无法开机.
		a.findViewById(R.id.rb_yanzhong).performClick();
		a.findViewById(R.id.cb_1).performClick();
		((EditText) a.findViewById(R.id.et_fault_detail)).setText("投影仪没有画面");

		// two pictures from the camera are uploaded first
		for (int picture = 0; picture < 2; picture++) {
			// Each pass asks for a camera picture, writes a 64 by 48 grey JPEG to the output path
			// the screen chose, returns RESULT_OK, and waits for the upload.
			a.findViewById(R.id.addpic_btn).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
			Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
			// No camera runs, so the test writes the picture itself to the output file named in
			// the intent.
			Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.GRAY);
			new File(out.getPath()).getParentFile().mkdirs();
			try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, f);
			}
			// Both counts are taken before the result is delivered, so the wait below sees growth
			// from this picture only.
			int files = ClassroomTesting.store().table("files").size();
			int shown = views(a.findViewById(R.id.pic_view));
			shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
			// stored by the server, and its address back in the screen (the picture shows in the grid)
			TestSupport.waitFor(() -> ClassroomTesting.store().table("files").size() > files
					&& views(a.findViewById(R.id.pic_view)) > shown, 10000);
		}

		a.findViewById(R.id.b_report).performClick();
		// A report the screen accepts ends with the screen finishing.
		TestSupport.waitFor(a::isFinishing, 10000);
		List<JSONObject> repairs = ClassroomTesting.store().table("repairs");
		// The newest row, the last in the table, is this report.
		JSONObject report = repairs.get(repairs.size() - 1);
		assertEquals("投影仪", report.getString("deviceName"));
		// DL2 is the record id of the device picked at position 1.
		assertEquals("DL2", report.getString("deviceRecordId"));
		assertEquals("严重", report.getString("breakdownUrgencyLabel"));
		assertEquals("无法开机", report.getString("breakdownTypeLabel"));
		// The two uploaded pictures are stored as one comma-separated field, each address under
		// /files/.
		String[] media = report.getString("media").split(",");
		assertEquals(2, media.length);
		assertTrue(media[0].contains("/files/") && media[1].contains("/files/"));
	}

	/** the views under v, itself included */
	private static int views(View v) {
		// Counting starts at 1 for v itself: a group with two leaf children gives 3.
		int n = 1;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				n += views(((ViewGroup) v).getChildAt(i));
			}
		}
		return n;
	}
}

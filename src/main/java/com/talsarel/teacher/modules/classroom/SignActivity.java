/*
 * Shows one scheduled class from the launching Intent's extras, checks whether this schedule entry
 * is already signed, and lets the user sign in with a location fix. onCreate sets the layout and
 * creates wifiHelper, then initView fills the labels and calls loadStudents. Pressing sign starts
 * an AMap location client, and locationListener either calls submitSign with the coordinates or
 * posts message 3. The network callbacks and the listener post to handler with what codes 0 (sign
 * result), 1 (error text), 2 (student list) and 3 (location failure). The handler then swaps
 * between signLayout and signingLayout and sets the buttons and signStateView.
 */
package com.talsarel.teacher.modules.classroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.SignResult;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.DetailsResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.request.SignRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.util.WifiHelper;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.http.request.StudentListRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class SignActivity extends BaseActivity {
	/**
	 * Compared with each Student's getCourseSchedId in handler case 2 to find the row for this
	 * class.
	 */
	private String courseSchedId;// 课程表Id
	private TextView courseNameView, courseTimeView, classAddressView, teacherNameView;// 课程名字，老师，上课时间，地点
	private String classAddress, classTime, courseName, courseId, teacherName;
	private Button signButton, cancelButton;
	private LinearLayout signingLayout, signLayout;
	private WifiHelper wifiHelper;
	private TextView signStateView;
	/**
	 * Cleared and refilled on every what 2 message, so it only ever holds the latest list.
	 */
	private List<Student> students = new ArrayList<Student>();
	/**
	 * Both coordinates stay "0" until a fix with error code 0 overwrites them just before
	 * submitSign.
	 */
	String longitude = "0";// 经度
	String latitude = "0";// 纬度
	/**
	 * A new client is built on every sign press, and it is released either by the next press or by
	 * onDestroy.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	private void initView() {
		Intent intent = getIntent();
		classAddress = intent.getStringExtra("class_address");// 地点
		classTime = intent.getStringExtra("class_time");// 时间
		courseName = intent.getStringExtra("course_name");// 课程名称
		courseId = intent.getStringExtra("course_id");// 课程Id
		courseSchedId = intent.getStringExtra("courSched_id");// 课程表ID
		teacherName = intent.getStringExtra("teachername");// 名字
		courseNameView = (TextView) findViewById(R.id.tv_coursename);
		courseTimeView = (TextView) findViewById(R.id.tv_coursetime);
		classAddressView = (TextView) findViewById(R.id.tv_courseaddress);
		signingLayout = (LinearLayout) findViewById(R.id.ll_siging);
		signLayout = (LinearLayout) findViewById(R.id.ll_sign);
		signStateView = (TextView) findViewById(R.id.tv_sign_state);
		teacherNameView = (TextView) findViewById(R.id.tv_teachername);
		cancelButton = (Button) findViewById(R.id.b_cancle);
		signButton = (Button) findViewById(R.id.b_sign);
		courseTimeView.setText("上课时间:  " + classTime);
		classAddressView.setText("上课地点:  " + classAddress);
		courseNameView.setText("课程名称:  " + courseName);

		// When the name fails isStringLegal, the label keeps whatever text the layout gives it.
		if (ToastUtils.isStringLegal(teacherName)) {
			teacherNameView.setText("授课教师:  " + teacherName);
		}

		// The request starts at once, so the button visibility can change later, when message 2
		// arrives.
		loadStudents(appSession.sUser.getId(), courseId);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		signButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 定位成功后再提交签到
				if (locationClient != null) {
					// The client from an earlier press is stopped and destroyed first, so only one
					// client at a time reports to locationListener.
					locationClient.stopLocation();
					locationClient.onDestroy();
				}
				locationClient = new AMapLocationClient(context.getApplicationContext());
				locationOption = ToastUtils.getDefaultOption();
				locationClient.setLocationOption(locationOption);
				locationClient.setLocationListener(locationListener);
				locationClient.startLocation();

				// Shows the in-progress layout; handler cases 0, 1 and 3 switch back to
				// signLayout.
				signLayout.setVisibility(View.GONE);
				signingLayout.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Copies response.data into a fresh list and posts it as what 2; when data is null, nothing is
	 * posted and the view keeps its current state.
	 */
	private void loadStudents(String userId, String course_id) {
		StudentListRequest studentListRequest = new StudentListRequest(userId, course_id);

		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse basePaser, BaseHttpRequest baseHttpRequest, ControlRunnable controlRunnable) {
				DetailsResponse response = (DetailsResponse) basePaser;
				List<Student> datas = new ArrayList<Student>();
				List<Student> outputdatas = response.data;
				if (outputdatas != null) {
					for (Student student : outputdatas) {
						datas.add(student);
					}
					handler.sendMessage(handler.obtainMessage(2, datas));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(studentListRequest, listener, null);
	}

	/**
	 * A parsed response is posted whole as what 0, and an error posts only its description string
	 * as what 1; null responses or errors post nothing.
	 */
	private void submitSign(String userId, String gid, String macAddress, String longitude, String latitude) {
		SignRequest signRequest = new SignRequest(userId, gid, macAddress, longitude, latitude);
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse basePaser, BaseHttpRequest baseHttpRequest, ControlRunnable controlRunnable) {
				SocketInfoResponse response = (SocketInfoResponse) basePaser;
				if (response != null) {
					handler.sendMessage(handler.obtainMessage(0, response));
				}

			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseHttpRequest, ControlRunnable controlRunnable) {
				if (errorResponse != null) {
					handler.sendMessage(handler.obtainMessage(1, errorResponse.getErrorDesc()));
				}

			}
		};
		ClientSession.getInstance().asynGetResponse(signRequest, listener, errorListener, null);
	}

	/**
	 * Built without a Looper during field initialisation, so messages run on the thread that
	 * creates the activity, where the views can be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 签到结果
				signLayout.setVisibility(View.VISIBLE);
				signingLayout.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				signStateView.setVisibility(View.VISIBLE);
				signButton.setVisibility(View.GONE);
				// Starts empty, so a null msg.obj falls through to the failure branch below.
				String status = "";
				if (msg.obj != null) {
					SignResult response = (SignResult) ((SocketInfoResponse) msg.obj).data;
					status = response.getStuSignStatus();
				}

				// Only the exact string "1" counts as signed; for example "0", "" or null all show
				// the red failure text.
				if ("1".equals(status)) {
					signStateView.setText("签到成功");
					signStateView.setTextColor(getResources().getColor(R.color.green_159C5A));
				} else {
					signStateView.setText("签到失败");
					signStateView.setTextColor(getResources().getColor(R.color.red));
				}

				break;
			case 1:// 签到失败
				// Shows the server's error text, then leaves the same final screen as a failed
				// case 0: no sign or cancel button, state shown in red.
				ToastUtils.showCustomTextToast(context, (String) msg.obj);
				signLayout.setVisibility(View.VISIBLE);
				signingLayout.setVisibility(View.GONE);
				signStateView.setVisibility(View.VISIBLE);
				signButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				signStateView.setText("签到失败");
				signStateView.setTextColor(getResources().getColor(R.color.red));
				break;
			case 2:// 查询出学生

				students.clear();
				students.addAll((List<Student>) msg.obj);
				// Scans every student. A row for this schedule with signStatus 1 shows success and
				// returns at once; a matching row with any other status shows the sign and cancel
				// buttons. When no row matches, the visibility is left unchanged.
				for (int i = 0; i < students.size(); i++) {
					if (students.get(i).getCourseSchedId().equals(courseSchedId)) {
						if (students.get(i).getSignStatus() == 1) {// 签到成功
							signButton.setVisibility(View.GONE);
							signStateView.setText("签到成功");
							cancelButton.setVisibility(View.GONE);
							signStateView.setTextColor(getResources().getColor(R.color.green_159C5A));
							signStateView.setVisibility(View.VISIBLE);
							return;
						} else {
							signButton.setVisibility(View.VISIBLE);
							cancelButton.setVisibility(View.VISIBLE);
							signStateView.setVisibility(View.GONE);
						}
					}
				}
				break;
			// Shows the toast and swaps back from the in-progress view.
			case 3:
				// Unlike cases 0 and 1, signButton and signStateView are left as they were, so the
				// user can press sign again.
				ToastUtils.showCustomTextToast(context, msg.obj.toString());
				signLayout.setVisibility(View.VISIBLE);
				signingLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		// locationListener reads the Wi-Fi value from wifiHelper when a fix arrives, so it must
		// exist before any sign press.
		wifiHelper = new WifiHelper(context);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Releasing the client here stops further location callbacks, which would otherwise post
		// to handler after the screen is gone.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
		super.onDestroy();
	}

	// 定位声明
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Stopping on the first callback makes each press use a single fix.
			if (locationClient != null) {
				locationClient.stopLocation();
			}
			if (null != location) {
				// Only error code 0 is used as a fix. Any other code, or a null location, posts
				// what 3 with a location-failure toast.
				if (location.getErrorCode() == 0) {
					System.out.println("getLatitude" + location.getLatitude() + "-----" + location.getLongitude());
					longitude = String.valueOf(location.getLongitude());
					latitude = String.valueOf(location.getLatitude());
					// The user id and gid come from appSession, and the MAC comes from
					// wifiHelper.getCurrentWifiMac at the moment of the fix.
					submitSign(appSession.getCurrentUserId(), appSession.curGID, wifiHelper.getCurrentWifiMac(), longitude, latitude);

				} else {
					handler.sendMessage(handler.obtainMessage(3, "定位失败"));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(3, "定位失败"));
			}
		}
	};
}

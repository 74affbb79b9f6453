/*
 * Shows one opened course whose details arrive as Intent extras, and lets the teacher act on it:
 * edit the description, start live playback, run attendance or sign-in, start class interaction
 * and open resource screens. Each server call goes through ClientSession asynchronously. Its
 * listener posts a numbered Message to messageHandler, whose cases update views or start
 * activities, and some cases chain a further request. dispatchAction fetches socket info for
 * courseCid and stores courseSchedId and resolvedCourseId, which later attendance, sign-in and
 * resource actions read. initView calls it once with "zhibo", so both fields stay null until that
 * first response arrives.
 */
package com.talsarel.teacher.modules.course.item;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.entitys.ZFLiveUrl;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.LiveSessionResponse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.request.LiveSessionRequest;
import com.talsarel.teacher.http.request.LiveUrlRequest;
import com.talsarel.teacher.http.request.StudentListRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.course.request.SignInStatusRequest;
import com.talsarel.teacher.modules.course.request.UpdateCourseDescRequest;
import com.talsarel.teacher.http.socket.SocketInfoRequest;
import com.talsarel.teacher.modules.find.EvaluationOfTeachingActivity;
import com.talsarel.teacher.modules.live.PlayZFActivity;
import com.talsarel.teacher.service.AutoSignBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

import socket.client.core.protocol.message.SocketMessage;

public class OpenCourseDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView courseNumView; // 课程节数
	private TextView studentNumView; // 学生人数
	private TextView dormNameView; // 上课地点
	private TextView trueUpdateView, falseUpdateView;
	private LinearLayout updateDescLayout;
	private LinearLayout updateButtonsLayout;
	private TextView courseDescView; // 简介
	private TextView moreDescView;
	private EditText courseDescEdit;
	private TextView yearTimeView; // 起止年月日
	private TextView weekTimeView;
	private String courseNum;
	private String courseId;
	private String openCourseId;
	/**
	 * Course id from the socket-info response in dispatchAction. Attendance and most resource
	 * screens use it rather than the Intent's courseId.
	 */
	private String resolvedCourseId;
	private String weekTime;
	private String yearTime;
	private String studentCount;
	private String dormId;
	private String classNo;
	private String courseDesc;
	private String courseName;
	private String courseAddress;
	/**
	 * Holds every weekly slot, one per line. It is filled only when weekTime has more than one
	 * slot, and the tv_time_more toggle swaps it with weekTimeSummary.
	 */
	private String weekTimeDetail;
	private String weekTimeSummary;
	private String courseCid;
	/**
	 * True while the description is shown collapsed. updateDescLines resets it to true, and the
	 * more-toggle in onClick flips it.
	 */
	boolean descCollapsed;
	private LinearLayout zbLayout;
	private TextView addZbView;
	private RadioButton videoRb;
	private RadioButton attendanceRb;
	private TextView signView;
	private TextView timeMoreView;
	private RadioButton classInteractionRb;
	private RadioButton coursewareRb;
	private RadioButton noteRb;
	private RadioButton qingKeJianRb;
	private RadioButton yuXiRb;
	private RadioButton zuoYeRb;
	private RadioButton classAfterTestRb;
	private RadioButton pingJiaoRb;
	private RadioButton studyRb;
	private UpdateSignReceiver signReceiver;
	/**
	 * Intent value "isflag". "1" and "2" choose which entry points are visible and which action
	 * the attendance button runs.
	 */
	private String classFlag;

	/**
	 * Schedule id from the latest socket-info response. The value "0" makes the handler hide the
	 * live and sign controls, block interaction and open the attendance record screen instead of
	 * the live list.
	 */
	private String courseSchedId;
	/**
	 * Filled on the network callback in loadLiveUrl and read in handler case 1, so both sides lock
	 * on this list.
	 */
	private List<ZFLiveUrl> zfLiveUrls = new ArrayList<ZFLiveUrl>();
	
	/**
	 * Receives "com.updateSign" broadcasts registered in initView and re-queries the sign-in
	 * status in display mode, so the sign label refreshes.
	 */
	class UpdateSignReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestSignIn(0);
		}

	}

	/**
	 * Asks whether the current user has signed in for courseSchedId. Mode 0 sends the answer to
	 * case 9, which relabels the sign view. Any other mode sends it to case 10, which shows a
	 * toast and may schedule an alarm. A failed request posts no message, so no view changes.
	 */
	private void requestSignIn(final int mode) {
		SignInStatusRequest signInStatusRequest = new SignInStatusRequest(courseSchedId, application.sUser.getId());
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				StatusResponse statusResponse = (StatusResponse) baseResponse;
				String hasSign = statusResponse.data;
				if (mode == 0) {
					// The raw data string is passed on unchanged. Case 9 reacts only to "1" or
					// "0".
					messageHandler.sendMessage(messageHandler.obtainMessage(9, hasSign));
				} else {
					messageHandler.sendMessage(messageHandler.obtainMessage(10, hasSign));
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
			}
		};

		ClientSession.getInstance().asynGetResponse(signInStatusRequest, responseListener, errorListener);
	}

	/**
	 * First step of starting live playback. It asks which live type the classroom uses, and
	 * handler case 0 hands that type to loadLiveUrl. Error descriptions are shown as a toast
	 * through case 3.
	 */
	private void queryLiveSession(String classRoomCode){
		LiveSessionRequest request = new LiveSessionRequest(classRoomCode);
		IResponseListener listener = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest,
					ControlRunnable controlRunnable) {
				
				LiveSessionResponse senseResponse = (LiveSessionResponse) baseResponse;
				 
				if(senseResponse!=null){
					String liveType = senseResponse.data;
					messageHandler.sendMessage(messageHandler.obtainMessage(0, liveType));
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {

				if (errorResponse != null) {
					messageHandler.sendMessage(messageHandler.obtainMessage(3, errorResponse.getErrorDesc()));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}
	
	 
	/**
	 * The live type decides how the response is read. Type "2" is a ListResponse of ZFLiveUrl
	 * entries plus a server ip and leads to case 1. Any other type is a SocketInfoResponse holding
	 * one LiveUrl and leads to case 2.
	 */
	private void loadLiveUrl(String classRoomCode,final String liveType) {
		LiveUrlRequest socketRequest = new LiveUrlRequest(classRoomCode, liveType);
		IResponseListener iResponseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				if("2".equals(liveType)){
					ListResponse zFlistResponse = (ListResponse) baseResponse;
					// Clearing first drops URLs left from an earlier tap. The lock matches the one
					// in handler case 1, which reads the list on the main thread.
					synchronized (zfLiveUrls) {
					zfLiveUrls.clear();
					if (zFlistResponse != null) {
						String zfip = zFlistResponse.ip;
						@SuppressWarnings("rawtypes")
						List list = zFlistResponse.list;
						if (list != null) {
							for (Object object : list) {
								ZFLiveUrl zfLiveUrl = (ZFLiveUrl) object;
								zfLiveUrls.add(zfLiveUrl);
							}

							// Sent only when the list is non-null. An empty list still opens
							// PlayZFActivity, carrying only the ip.
							messageHandler.sendMessage(messageHandler.obtainMessage(1, zfip));
						}
					}
					}
				
				}else{

					SocketInfoResponse socketInfoResponse = (SocketInfoResponse) baseResponse;

					if (socketInfoResponse != null) {
						LiveUrl liveUrl = (LiveUrl) socketInfoResponse.data;
						messageHandler.sendMessage(messageHandler.obtainMessage(2, liveUrl));
					}
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {

				if (errorResponse != null) {
					messageHandler.sendMessage(messageHandler.obtainMessage(3, errorResponse.getErrorDesc()));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(socketRequest, iResponseListener, errorListener);

	}

	/**
	 * Fetches socket info for the current user and courseCid, then writes courseSchedId and
	 * resolvedCourseId before branching on action. "zhibo" leads to case 4, "attendance" to case 6
	 * and "sign" to case 8, while "class_interaction" sends a socket message. Any other action
	 * only updates the two fields.
	 */
	private void dispatchAction(final String action) {
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				SocketInfoResponse socketInfoResponse = (SocketInfoResponse) baseResponse;
				SocketInfo socketInfo = (SocketInfo) socketInfoResponse.data;
				// 从这里可以获取courseSchedId 是去签到还是考勤呢
				courseSchedId = socketInfo.getCourseSchedId();
				resolvedCourseId = socketInfo.getCourseId();

				if (action.equals("zhibo")) {

					messageHandler.sendMessage(messageHandler.obtainMessage(4, courseSchedId));

				} else if (action.equals("attendance")) {

					messageHandler.sendEmptyMessage(6);
				} else if (action.equals("sign")) {
					messageHandler.sendEmptyMessage(8);

				} else if (action.equals("class_interaction")) {
					// A schedule id of "0" stops interaction and shows a toast through case 3.
					if (courseSchedId.equals("0"))
						messageHandler.sendMessage(messageHandler.obtainMessage(3, "目前您不在上课时间，不能发起互动"));
					else {
						// 广播班级信息， 老师开启班级互动
						application.curGID = socketInfo.getCourseSchedId();
						application.curCourseId = socketInfo.getCourseId();
						application.classRoomGateWay = socketInfo.getClassRoomGateWay();
						application.host = socketInfo.getHost();
						application.classRoomName = socketInfo.getClassRoomName();

						SocketMessage sm = new SocketMessage();
						// The payload is single-quoted, JSON-like text with FLAG, GID (schedule
						// id), SUBJECT (current user id) and CMD fields. A fixed suffix of letters
						// and a newline follow it.
						sm.pack("{'FLAG':'0','GID':'" + socketInfo.getCourseSchedId() + "','SUBJECT':'" + application.getCurrentUserId()
								+ "','CMD':'2'}abcdefghijklmnopqrstuvwxyz\n");
						application.socketUser.send(sm);
						messageHandler.sendEmptyMessage(11);
					}
				}
			}
		};
		SocketInfoRequest socketRequest = new SocketInfoRequest(application.getCurrentUserId(), courseCid);
		ClientSession.getInstance().asynGetResponse(socketRequest, listener, null, null);
	}

	/**
	 * Loads the students for schedId and resolvedCourseId into the shared students list. A
	 * non-empty result triggers case 7, which opens AttendanceActivity. An empty or null list, or
	 * an error, shows the same no-attendance-information toast.
	 */
	private void loadAttendance(final String schedId) {
		StudentListRequest request = new StudentListRequest(application.sUser.getId(), resolvedCourseId, schedId);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				ListResponse listResponse = (ListResponse) baseResponse;
				// Clearing before the refill keeps a repeated request from appending duplicate
				// students.
				students.clear(); 
				@SuppressWarnings("rawtypes")
				List list = listResponse.list;
				if(list != null && list.size()>0){
					for (Object object : listResponse.list) {
						Student student = (Student)object;
						students.add(student);
					}
					messageHandler.sendMessage(messageHandler.obtainMessage(7, schedId));
				}else{
					messageHandler.sendMessage(messageHandler.obtainMessage(3, "暂无学生考勤信息"));
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {

				if (errorResponse != null) {
					messageHandler.sendMessage(messageHandler.obtainMessage(3, "暂无学生考勤信息"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Picks the line count from the length. Under 25 characters gives one line, 25 to 50 gives
	 * two, and over 50 gives two lines plus a visible more-toggle. For example, a 60-character
	 * text shows 2 lines with the toggle, while exactly 25 shows 2 lines without it.
	 */
	private void updateDescLines(String desc) {
		descCollapsed = true;
		if (desc.length() < 25) {

			moreDescView.setVisibility(View.GONE);
			courseDescView.setLines(1);
		}

		else if (desc.length() >= 25 && desc.length() <= 50) {

			moreDescView.setVisibility(View.GONE);
			courseDescView.setLines(2);
		}

		else if (desc.length() > 50) {
			moreDescView.setVisibility(View.VISIBLE);
			courseDescView.setLines(2);

		}

	}

	/**
	 * Index 0 is Monday. Slot day numbers 1 to 7 map to index n-1.
	 */
	private String[] weekDayNames = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	List<SocketInfo> socketInfos = new ArrayList<SocketInfo>();
	/**
	 * Filled by loadAttendance and passed whole in the Intent by handler case 7.
	 */
	private ArrayList<Student> students = new ArrayList<Student>();

	/**
	 * Starting both strings as "" lets the += in initView append to an empty string. Otherwise the
	 * text would begin with "null".
	 */
	public OpenCourseDetailsActivity() {
		weekTimeDetail = "";
		weekTimeSummary = "";
		descCollapsed = true;
	}

	/**
	 * Every view is routed to onClick, which switches on the view id. This must run after
	 * initView, because the fields are looked up there.
	 */
	private void bindClickListeners() {

		trueUpdateView.setOnClickListener(this);
		moreDescView.setOnClickListener(this);
		updateDescLayout.setOnClickListener(this);
		falseUpdateView.setOnClickListener(this);
		addZbView.setOnClickListener(this);
		attendanceRb.setOnClickListener(this);
		signView.setOnClickListener(this);
		classInteractionRb.setOnClickListener(this);
		// 各种资源的点击事件
		coursewareRb.setOnClickListener(this);
		noteRb.setOnClickListener(this);
		qingKeJianRb.setOnClickListener(this);
		yuXiRb.setOnClickListener(this);
		zuoYeRb.setOnClickListener(this);
		classAfterTestRb.setOnClickListener(this);
		pingJiaoRb.setOnClickListener(this);
		studyRb.setOnClickListener(this);

		videoRb.setOnClickListener(this);

		timeMoreView.setOnClickListener(this);
	}

	/**
	 * Sends the new description for openCourseId. Only a response with code "0" posts case 5,
	 * which shows the text and recomputes the line count. On any other code the view keeps its old
	 * text, because onClick has already left edit mode.
	 */
	private void updateCourseDesc(final String openCourseId, final String desc) {
		UpdateCourseDescRequest request = new UpdateCourseDescRequest(openCourseId, desc);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				StatusResponse statusResponse = (StatusResponse) baseResponse;
				if (statusResponse != null && statusResponse.code.equals("0")) {
					// 更新界面
					messageHandler.sendMessage(messageHandler.obtainMessage(5, desc));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	// 初始化数据
	private void initView() {
		// Every view field is looked up here, before the Intent values are shown and before
		// bindClickListeners uses them.
		weekTimeView = (TextView) findViewById(R.id.tv_begin_end_weektime);
		yearTimeView = (TextView) findViewById(R.id.tv_begin_end_yeartime);
		courseNumView = (TextView) findViewById(R.id.tv_courseNum);
		dormNameView = (TextView) findViewById(R.id.tv_dormName);
		studentNumView = (TextView) findViewById(R.id.tv_studentNum);
		videoRb = (RadioButton) findViewById(R.id.rb_video);
		courseDescView = (TextView) findViewById(R.id.tv_courseDesc);
		updateDescLayout = (LinearLayout) findViewById(R.id.ll_updatedesc);
		moreDescView = (TextView) findViewById(R.id.tv_more_coursedesc);
		courseDescEdit = (EditText) findViewById(R.id.et_coursedesc);
		falseUpdateView = (TextView) findViewById(R.id.tv_false_update);
		trueUpdateView = (TextView) findViewById(R.id.tv_true_update);
		updateButtonsLayout = (LinearLayout) findViewById(R.id.ll_update_truefalse);
		zbLayout = (LinearLayout) findViewById(R.id.ll_zb);
		addZbView = (TextView) findViewById(R.id.tv_add_zb);
		attendanceRb = (RadioButton) findViewById(R.id.attendance_rb);
		signView = (TextView) findViewById(R.id.tv_sign);
		classInteractionRb = (RadioButton) findViewById(R.id.rb_class_interaction);
		coursewareRb = (RadioButton) findViewById(R.id.rb_courseware);
		noteRb = (RadioButton) findViewById(R.id.rb_note);
		qingKeJianRb = (RadioButton) findViewById(R.id.rb_qingkejian);
		yuXiRb = (RadioButton) findViewById(R.id.rb_yuxi);
		zuoYeRb = (RadioButton) findViewById(R.id.rb_zuoye);
		classAfterTestRb = (RadioButton) findViewById(R.id.rb_class_after_ceyan);
		pingJiaoRb = (RadioButton) findViewById(R.id.rb_pingjiao);
		studyRb = (RadioButton) findViewById(R.id.rb_study);
		timeMoreView = (TextView) findViewById(R.id.tv_time_more);

		courseName = getIntent().getStringExtra("courseName");// 课程名称
		courseNum = getIntent().getStringExtra("courseNum");// 课程节数
		courseId = getIntent().getStringExtra("courseId");// 课程id
		openCourseId = getIntent().getStringExtra("openCourseId");// 开课id
		weekTime = getIntent().getStringExtra("begin_end_weektime");// 上课时间
		yearTime = getIntent().getStringExtra("begin_end_yeartime");// 年月日
		studentCount = getIntent().getStringExtra("addno");// 学生人数
		courseAddress = getIntent().getStringExtra("dormName");// 上课地点
		courseCid = getIntent().getStringExtra("cId");// 课程编号
		dormId = getIntent().getStringExtra("dormId");
		classNo = getIntent().getStringExtra("classNo");// 已上节数
		courseDesc = getIntent().getStringExtra("courseDesc");// 课程简介
		// trim() requires the Intent to carry "courseDesc". The same holds for "isflag" and
		// "begin_end_weektime" below.
		courseDesc = courseDesc.trim();
		// isflag 为 2 时隐藏修改简介、学习和互动入口，为 1 时隐藏签到
		classFlag = getIntent().getStringExtra("isflag");
		// Any value other than "1" or "2" hides nothing here. Handler case 4 later applies the "1"
		// rule to the sign view again.
		if (classFlag.equals("2")) {
			updateDescLayout.setVisibility(View.GONE);
			studyRb.setVisibility(View.INVISIBLE);
			classInteractionRb.setVisibility(View.INVISIBLE);
		} else if (classFlag.equals("1")) {
			signView.setVisibility(View.GONE);
		}

		signReceiver = new UpdateSignReceiver();

		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("com.updateSign");

		// Only senders holding this permission reach the receiver. onDestroy unregisters it.
		context.registerReceiver(signReceiver, itFilter, "com.talsarel.teacher.permission.Broadcast", null);

		// With courseNum "32" and classNo "10", this reads "共32节,已上10节".
		courseNumView.setText("共" + courseNum + "节,已上" + classNo + "节");
		studentNumView.setText("学生:" + studentCount + "人");
		dormNameView.setText(courseAddress);
		courseDescView.setText(courseDesc);
		yearTimeView.setText(yearTime);

		// =========>>>>>>展示简介
		updateDescLines(courseDesc);

		// weekTime is a comma-separated list of slots. Each slot has at least three dash-separated
		// parts, and the third is a day number from 1 to 7. For example, "1-2-3,5-6-5" gives the
		// summary "周三 1-2".
		String[] times = weekTime.split(",");
		String[] time1 = times[0].split("-");

		String tempDay = "";
		// A day number outside 1 to 7 leaves tempDay empty, so the summary starts with a space.
		for (int i = 1; i < weekDayNames.length + 1; i++) {
			if (time1[2].equals("" + i)) {
				tempDay = weekDayNames[i - 1];
			}
		}

		weekTimeSummary = tempDay + " " + time1[0] + "-" + time1[1];

		weekTimeView.setText(weekTimeSummary);
		// With a single slot the toggle is hidden and weekTimeDetail stays "".
		if (times.length == 1) {
			timeMoreView.setVisibility(View.GONE);
		} else {
			timeMoreView.setVisibility(View.VISIBLE);

			for (int i = 0; i < times.length; i++) {
				String[] t = times[i].split("-");
				String temp = "";
				for (int j = 1; j < weekDayNames.length + 1; j++) {
					if (t[2].equals("" + j)) {
						temp = weekDayNames[j - 1];
					}
				}

				// A newline separates slots but does not follow the last one. For the example
				// above, the detail reads "周三 1-2\n周五 5-6".
				if (i == times.length - 1) {
					weekTimeDetail += temp + " " + t[0] + "-" + t[1];

				} else {
					weekTimeDetail += temp + " " + t[0] + "-" + t[1] + "\n";
				}
			}
		}
		// Fills courseSchedId and resolvedCourseId. Through case 4 it also shows or hides the live
		// and sign controls.
		dispatchAction("zhibo");
	}

	/**
	 * The title shows the course name. The cancel button returns RESULT_OK and finishes, the same
	 * as the back key in onKeyDown.
	 */
	private void setTitleNavBar() {
		TitleNavBarView view = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
		view.setMessage(courseName);
		view.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
			}
		});
		view.setOkButtonVisibility(View.GONE);
	}

	/**
	 * Created during construction on the main thread with that thread's looper, so every case runs
	 * on the UI thread even when posted from network callbacks. msg.what selects the step, and
	 * msg.obj carries the string or object it needs.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
			 
				String liveType = (String)msg.obj;
				loadLiveUrl(dormId, liveType);
				break;
			case 1:
				Object object1 = msg.obj;
				if (object1 != null) {
					String zfip = (String) object1;
					// Each ZFLiveUrl goes into the bundle keyed by its index ("0", "1", …). The
					// list is read under the same lock used in loadLiveUrl.
					Intent intent = new Intent(context, PlayZFActivity.class);
					Bundle mbundle = new Bundle();
					mbundle.putString("zfip", zfip);
					synchronized (zfLiveUrls) {
					for (int i = 0, len = zfLiveUrls.size(); i < len; i++) {
						ZFLiveUrl zfLiveUrl = zfLiveUrls.get(i);
						mbundle.putSerializable("" + i, zfLiveUrl);

					}
					}

					intent.putExtra("courseName", courseName);
					intent.putExtras(mbundle);
					((Activity) context).startActivityForResult(intent, 1);
				}
				break;
			case 2:
				Object object = msg.obj;
				if (object != null) {
					LiveUrl liveUrl = (LiveUrl) object;
					Intent intent = new Intent(context, OpenCourse_PlayZBActivity.class);
					intent.putExtra("Teacher_url", liveUrl.getTeacher_url());
					intent.putExtra("Courseware_url", liveUrl.getCourseware_url());
					intent.putExtra("student_url", liveUrl.getStudent_url());
					intent.putExtra("courseSchedId", courseSchedId);
					intent.putExtra("courseId", courseId);
					intent.putExtra("courseName", courseName);
					// The toast is only a warning. The player activity still starts with empty
					// URLs.
					if (TextUtils.isEmpty(liveUrl.getTeacher_url()) && TextUtils.isEmpty(liveUrl.getCourseware_url())) {
						ToastUtils.showCustomTextToast(context, "未找到老师和课件视频播放地址");
					}
					((Activity) context).startActivityForResult(intent, 1);

				}
				break;
			case 3:
				ToastUtils.showCustomTextToast(context, (String) msg.obj);
				break;
			case 4:
				String schedId = (String) msg.obj;
				// The sign status is refreshed every time. A schedule id of "0" hides both the
				// live layout and the sign view. Otherwise the live layout shows, and the sign
				// view shows unless classFlag is "1".
				requestSignIn(0);
				if (schedId.equals("0")) {
					zbLayout.setVisibility(View.GONE);
					signView.setVisibility(View.GONE);
				} else {

					zbLayout.setVisibility(View.VISIBLE);

					if (classFlag.equals("1"))
						signView.setVisibility(View.GONE);
					else
						signView.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				String desc = (String) msg.obj;
				courseDescView.setText(desc);
				moreDescView.setText("更多>>");
				updateDescLines(desc);
				break;
			case 6: // 启动考勤
				// During an active schedule, students are fetched and case 7 follows. With "0",
				// the attendance record screen opens directly.
				if (!courseSchedId.equals("0"))
					loadAttendance(courseSchedId);
				else {

					Intent intent = new Intent(OpenCourseDetailsActivity.this, AttendanceRecordActivity.class);
					intent.putExtra("course_id", resolvedCourseId);
					intent.putExtra("course_address", courseAddress);
					intent.putExtra("course_name", courseName);

					// With a known day name, substring(2) removes its two characters, so "周三 1-2"
					// becomes " 1-2".
					intent.putExtra("course_time", weekTimeSummary.substring(2, weekTimeSummary.length()));
					startActivity(intent);
				}
				break;
			case 7: // 收取考勤列表
				Intent intent = new Intent(OpenCourseDetailsActivity.this, AttendanceActivity.class);
				intent.putExtra("course_id", resolvedCourseId);
				// The student list travels in the Intent, with "tag" fixed to "0".
				intent.putExtra("students", students);
				String flag = "0";
				intent.putExtra("tag", flag);
				intent.putExtra("courseSched_id", courseSchedId);
				intent.putExtra("course_address", courseAddress);
				intent.putExtra("course_name", courseName);

				startActivity(intent);
				break;
			case 8:
				// Reached for classFlag "2". It opens the open-course attendance screen for
				// resolvedCourseId.
				Intent intent1 = new Intent(context, OpenCourseAttendanceActivity.class);
				intent1.putExtra("course_id", resolvedCourseId);
				startActivity(intent1);
				break;
			case 9: // 收取签到的状态
				String hasSign = (String) msg.obj;
				// Any value other than "1" or "0" leaves the label unchanged.
				if (hasSign.equals("1")) {
					signView.setText("已经签到");
				} else if (hasSign.equals("0")) {
					signView.setText("点击签到");
				}
				break;
			case 10: // 提交签到后的答复
				String hasSignReply = (String) msg.obj;
				// "1" means the user has already signed in, so only a toast shows. Any other value
				// shows the pending toast and sets an alarm for the current time, so
				// AutoSignBroadcastReceiver fires almost at once with the schedule id as
				// "stuSignId" and "onetime" false.
				if (hasSignReply.equals("1")) {
					ToastUtils.showCustomTextToast(context, "您已经签到");
				} else {
					ToastUtils.showCustomTextToast(context, "签到信息已发送,正在审核");
					AlarmManager am;
					am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
					Intent it = new Intent(context, AutoSignBroadcastReceiver.class);
					it.putExtra("onetime", Boolean.FALSE);
					it.putExtra("stuSignId", courseSchedId);
					// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and
					// replaces its extras. Repeated taps therefore keep one alarm that carries the
					// latest schedule id.
					PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
					am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pIntent);
				}
				break;
			}

		};
	};

	/**
	 * Dispatches on view id. Branches wrapped in application.PreventRepeatedClick() act only when
	 * it returns true.
	 */
	@Override
	public void onClick(View view) {

		Intent it;
		switch (view.getId()) {
		// Enters edit mode. It hides the text, the more-toggle and the edit entry, then shows the
		// editor, filled with the current text, plus the confirm and cancel buttons.
		case R.id.ll_updatedesc:
			moreDescView.setVisibility(View.GONE);
			updateButtonsLayout.setVisibility(View.VISIBLE);
			updateDescLayout.setVisibility(View.GONE);
			courseDescView.setVisibility(View.GONE);
			courseDescEdit.setVisibility(View.VISIBLE);

			String desc = courseDescView.getText().toString();

			courseDescEdit.setText(desc);

			break;
		// Cancel discards the editor text and restores display mode from the unchanged TextView,
		// recomputing the line count.
		case R.id.tv_false_update:
			updateButtonsLayout.setVisibility(View.GONE);
			updateDescLayout.setVisibility(View.VISIBLE);
			courseDescView.setVisibility(View.VISIBLE);
			courseDescEdit.setVisibility(View.GONE);
			String desc2 = courseDescView.getText().toString();
			courseDescView.setText(desc2);
			moreDescView.setText("更多>>");
			updateDescLines(courseDescView.getText().toString());

			break;
		case R.id.tv_true_update:
			String text = courseDescEdit.getText().toString();
			// Only length 0 is rejected. Whitespace-only text passes because it is not trimmed.
			if (text.length() == 0) {
				ToastUtils.showCustomTextToast(context, "编辑内容不能为空");
			} else {
				updateButtonsLayout.setVisibility(View.GONE);
				updateDescLayout.setVisibility(View.VISIBLE);
				courseDescView.setVisibility(View.VISIBLE);
				courseDescEdit.setVisibility(View.GONE);
				// The screen returns to display mode at once. The shown text changes only when the
				// server reports success in case 5.
				updateCourseDesc(openCourseId, text);
			}
			break;
		case R.id.tv_more_coursedesc:
			// Expanding sets single-line to false, since descCollapsed is now false, and removes
			// the ellipsis. Collapsing returns to two lines ending in an ellipsis.
			if (descCollapsed) {
				descCollapsed = false;
				moreDescView.setText("收起>>");
				courseDescView.setEllipsize(null);
				courseDescView.setSingleLine(descCollapsed);

			} else {
				moreDescView.setText("更多>>");
				descCollapsed = true;
				courseDescView.setLines(2);
				courseDescView.setEllipsize(TextUtils.TruncateAt.END);

			}
			break;
		case R.id.tv_add_zb:
			queryLiveSession(dormId);
			break;
		case R.id.attendance_rb:
			// classFlag "1" runs attendance through case 6, and "2" runs sign through case 8. Both
			// first refresh the schedule ids through dispatchAction.
			if (application.PreventRepeatedClick()) {
				if (classFlag.equals("1"))
					dispatchAction("attendance");
				else if (classFlag.equals("2"))
					dispatchAction("sign");
			}
			break;
		case R.id.tv_sign:
			if (application.PreventRepeatedClick())
				requestSignIn(1);
			break;
		case R.id.rb_class_interaction: // 班级互动
			if (application.PreventRepeatedClick()) {
				// Interaction starts only for classFlag "1". For "2" this button is hidden in
				// initView.
				if (classFlag.equals("1"))
					dispatchAction("class_interaction");
			}
			break;
		// *********** 课堂资料 **********************//
		case R.id.rb_courseware: // 课件
			if (application.PreventRepeatedClick()) {
				it = new Intent(this, CourseWaresActivity.class);
				it.putExtra("course_id", resolvedCourseId);
				it.putExtra("teacher_id", application.sUser.getUserUUID());
				startActivity(it);
			}
			break;
		case R.id.rb_note: // 笔记
			if (application.PreventRepeatedClick()) {
				it = new Intent(this, NotesActivity.class);
				it.putExtra("course_id", resolvedCourseId);
				it.putExtra("courseSch_id", "");
				it.putExtra("flag", "笔记");
				startActivity(it);
			}
			break;
		case R.id.rb_qingkejian: // 轻课件
			if (application.PreventRepeatedClick()) {
				it = new Intent(this, VideosActivity.class);
				it.putExtra("course_id", resolvedCourseId);
				it.putExtra("istag", "kejian");
				startActivity(it);
			}
			break;
		case R.id.rb_yuxi: // 预习
			if (application.PreventRepeatedClick()) {
				it = new Intent(this, YuXiActivity.class);
				it.putExtra("title", "预习");
				it.putExtra("course_id", resolvedCourseId);
				it.putExtra("type", "1");
				startActivity(it);
			}
			break;
		case R.id.rb_zuoye: // 作业
			if (application.PreventRepeatedClick()) {
				it = new Intent(this, YuXiActivity.class);
				it.putExtra("title", "作业");
				it.putExtra("course_id", resolvedCourseId);
				it.putExtra("type", "2");
				startActivity(it);
			}
			break;
		case R.id.rb_class_after_ceyan: // 堂后测验
			if (application.PreventRepeatedClick()) {
				it = new Intent(context, ClassTextActivity.class);
				it.putExtra("courseId", resolvedCourseId);
				startActivity(it);
			}
			break;
		case R.id.rb_pingjiao:
			if (application.PreventRepeatedClick()) {
				it = new Intent(context, EvaluationOfTeachingActivity.class);
				startActivity(it);
			}
			break;
		case R.id.rb_video:
			it = new Intent(this, VideosActivity.class);
			it.putExtra("course_id", resolvedCourseId);
			it.putExtra("istag", "video");
			startActivity(it);
			break;
		case R.id.rb_study:
			if (application.PreventRepeatedClick()) {
				it = new Intent(this, StudyActivity.class);
				// The study screen gets courseCid from the Intent, unlike the other resource
				// screens, which use resolvedCourseId.
				it.putExtra("course_id", courseCid);
				
				startActivity(it);
			}
			break;
		case R.id.tv_time_more:
			// The toggle's state lives in its own text. While it reads "更多>>", a tap shows all
			// slots and switches the text to "收起>>".
			if (timeMoreView.getText().toString().equals("更多>>")) {
				timeMoreView.setText("收起>>");
				weekTimeView.setText(weekTimeDetail);

			} else {
				timeMoreView.setText("更多>>");
				weekTimeView.setText(weekTimeSummary);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters. The layout must be set before initView looks up views, and initView must run
	 * before bindClickListeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opencourse_details);
		initView();
		setTitleNavBar();
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		context.unregisterReceiver(signReceiver);
	}

	/**
	 * Back returns RESULT_OK like the title cancel button. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Plays two live video streams in two panes: a teacher device stream and a courseware device
 * stream. Stream descriptor strings built from intent extras are fed to two native decode paths,
 * NetDecode and NetDecode1, which draw onto two SurfaceViews. onCreate reads the extras, builds
 * the descriptors, starts decoding, then asks the server for a status that decides whether Decoder
 * or Decoder1 is flagged on. Decoding stops in onPause and restarts in onResume. A check box on
 * each pane switches that pane to landscape full screen, and back or unchecking returns to the
 * portrait split. Each pane's controls hide ten seconds after the last touch.
 */
package com.talsarel.teacher.modules.live;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ZFLiveUrl;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.LoadingDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.http.request.LiveUrlRequest;
import com.drasalin.sdk.NetDecode;
import com.drasalin.sdk.NetDecode1;
import com.drasalin.sdk.decoder.Decoder;
import com.drasalin.sdk.decoder.Decoder1;
import com.drasalin.sdk.net.NetWork;
import com.drasalin.sdk.net.NetWork1;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class PlayZFActivity extends BaseActivity implements LiveView, Handler.Callback,
		CompoundButton.OnCheckedChangeListener {
	private TitleNavBarView titleNavBar;
	private SurfaceView teacherSurface;
	private SurfaceView courseSurface;
	private LoadingDialog loadingDialog;
	/** 放大教师机的屏幕 */
	private CheckBox teacherFullCheck;
	/** 放大课件机的屏幕 */
	private CheckBox courseFullCheck;
	private RelativeLayout teacherControl;
	private RelativeLayout courseControl;
	private View controlView;
	private String teacherName;
	private String zfIp;
	/** 以2开头 */
	private String teacherStreamUrl;
	/** 以3开头 */
	private String courseStreamUrl;
	private RelativeLayout teacherLayout;
	private RelativeLayout courseLayout;
	private LinearLayout.LayoutParams weightParams;
	private LinearLayout.LayoutParams zeroParams;
	private LinearLayout.LayoutParams fullParams;
	/**竖屏显示,页面可收缩;横屏显示只能一个点击全屏 */
	private boolean portrait = true;
	private final int checkWhat = 3;
	/**
	 * The what code for the status reply posted from requestLiveUrl. handleMessage uses it to
	 * choose the active decoder.
	 */
	private static final int MSG_DECODE_FLAG = 10000;
	/**
	 * Filled from the numbered extras by readIntentExtras. The capacity of 2 is only an initial
	 * size.
	 */
	private ArrayList<ZFLiveUrl> liveUrls = new ArrayList<ZFLiveUrl>(2);
	/**
	 * After initView this points at the last entry in liveUrls. startDecoding takes the transport
	 * port for both streams from it.
	 */
	private ZFLiveUrl currentUrl;
	private Handler handler = new Handler(this);
	/**
	 * Set only in onPause, so onResume restarts decoding after a pause but not on the first resume
	 * after onCreate, which has already started it.
	 */
	private boolean decodersStopped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_zf);
		// The order matters. initView needs zfIp and liveUrls to build the stream strings, and
		// startDecoding needs those strings and currentUrl.
		readIntentExtras();
		initView();
		startDecoding();
		bindListeners();
		// The status reply arrives later and only switches the Decoder/Decoder1 flags. Decoding
		// has already started with Decoder flagged on.
		requestLiveUrl();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilt on every start. They are in place before the user can toggle a full screen check
		// box.
		initLayoutParams();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		// Both decoders stop on every pause. decodersStopped tells onResume to start them again.
		NetDecode.StopNetDecode(teacherSurface);
		NetDecode1.StopNetDecode(courseSurface);
		decodersStopped = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (decodersStopped) {
			decodersStopped = false;
			startDecoding();
		}
		// Shown on every resume. It is closed by the 5000 ms runnables posted in initView and here
		// or by the dialog's cancel key.
		loadingDialog.show();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		}, 5000);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token clears every pending runnable and message on this handler, including the
		// dialog dismissals and the per-view hide runnables, so none runs after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * @Description: 初始化组件集合
	 */
	private void initView() {
		titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		setupTitleNavBar();

		teacherSurface = (SurfaceView) findViewById(R.id.teacher_sv);
		courseSurface = (SurfaceView) findViewById(R.id.course_sv);
		controlView = findViewById(R.id.view);
		loadingDialog = new LoadingDialog(this, R.style.ShadowCustomDialog);
		teacherFullCheck = (CheckBox) findViewById(R.id.cbx_tfull);
		courseFullCheck = (CheckBox) findViewById(R.id.cbx_cfull);
		teacherFullCheck.setOnCheckedChangeListener(this);
		courseFullCheck.setOnCheckedChangeListener(this);
		teacherControl = (RelativeLayout) findViewById(R.id.rl_control_tea);
		courseControl = (RelativeLayout) findViewById(R.id.rl_control_course);
		teacherLayout = (RelativeLayout) findViewById(R.id.teacher_rl);
		courseLayout = (RelativeLayout) findViewById(R.id.course_rl);

		// Both controls start visible and hide after 10000 ms unless a touch on their surface
		// restarts the timer.
		hideAfterDelay(teacherControl, 10000);
		hideAfterDelay(courseControl, 10000);

		// Entries are matched on video_type_id: "2" fills the teacher stream and "3" the
		// courseware stream. Other ids are skipped, and a later entry with the same id overwrites
		// the earlier string.
		int urlSize = liveUrls.size();
		for (int i = 0; i < urlSize; i++) {
			currentUrl = liveUrls.get(i);
			String video_type_id = currentUrl.video_type_id;
			if (video_type_id.equals("2")) {
				teacherStreamUrl = buildProtocolString(zfIp, video_type_id, currentUrl);
			} else if (video_type_id.equals("3")) {
				courseStreamUrl = buildProtocolString(zfIp, video_type_id, currentUrl);
			}
		}

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		}, 5000);

	}

	/**
	 * @Description: 绑定事件集合
	 */
	private void bindListeners() {
		loadingDialog.setOnKeyCancelListener(new LoadingDialog.KeyCancelListener() {
			@Override
			public void onKeyCancelListener() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
		// One listener serves both surfaces and tells them apart by view id.
		teacherSurface.setOnTouchListener(touchListener);
		courseSurface.setOnTouchListener(touchListener);
	}

	private void requestLiveUrl() {
		LiveUrlRequest request = new LiveUrlRequest();
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable synThreadPoolData) {
				// A null response posts nothing, so the flags stay as startDecoding set them.
				// Otherwise the status travels through the handler so handleMessage switches the
				// flags on the looper the handler was created on.
				StatusResponse info = (StatusResponse) response;
				if (info != null) {
					String statusFlag = info.status;
					handler.sendMessage(handler.obtainMessage(MSG_DECODE_FLAG, statusFlag));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, null);
	}

	/**
	 * fullParams fills the parent. weightParams with height 0 and weight 1 gives each pane an
	 * equal share when both use it. zeroParams has height 0 and no weight, so it collapses a pane.
	 */
	private void initLayoutParams() {
		fullParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);// 占满屏幕，隐藏titlenavbar
		weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);// linearLayout
																								// weight属性
		weightParams.weight = 1;
		zeroParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);// 等于0为了重置weight属性
	}

	/**
	 * Stream entries sit under the keys "0", "1" and so on. The loop tries every key below the
	 * total extra count, which also counts "zfip" and "teacher_name". Numbered keys in that range
	 * are added in order, and absent keys are skipped.
	 */
	private void readIntentExtras() {
		teacherName = getIntent().getStringExtra("teacher_name");
		Bundle extras = getIntent().getExtras();
		zfIp = extras.getString("zfip");
		liveUrls.clear();
		int size = extras.size();
		for (int i = 0; i < size; i++) {
			String key = String.valueOf(i);
			if (extras.containsKey(key)) {
				ZFLiveUrl obj = (ZFLiveUrl) extras.get(key);
				liveUrls.add(obj);
			}
		}
	}

	/**
	 * @Description: 延时隐藏控件
	 */
	private void hideAfterDelay(final View menuView, int delay) {
		// Each call replaces any hide still pending for this view, so the control disappears
		// when the latest delay runs out.
		handler.removeCallbacksAndMessages(menuView);
		// The view itself is the token, so removeCallbacksAndMessages(menuView) can find this
		// runnable. The deadline uses uptimeMillis, the clock postAtTime expects.
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				menuView.setVisibility(View.INVISIBLE);
			}
		}, menuView, SystemClock.uptimeMillis() + delay);
	}

	/**
	 * @Description: 进入全屏,不显示topbar
	 */
	private void enterFullScreen() {
		// portrait is cleared first, so the back key and the check box handler treat the screen as
		// full screen from here on.
		portrait = false;
		PlayZFActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏，隐藏状态栏
		titleNavBar.setVisibility(View.GONE);
		controlView.setVisibility(View.GONE);
	}

	/**
	 * @Description: 设置动作条
	 */
	private void setupTitleNavBar() {
		titleNavBar.setMessage("直播");
		titleNavBar.setCancelButtonVisibility(LinearLayout.VISIBLE);
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBar.setOkButtonVisibility(LinearLayout.GONE);// 取消掉动作条正确
	}

	/**
	 * @Description: 拼装字符串
	 */
	private String buildProtocolString(String ip, String videoTypeId, ZFLiveUrl zfLive) {
		// Type "1" uses getStu_ip, "2" getTea_ip and "3" getVga_ip. Any other id leaves DeviceIP
		// as an empty string.
		String deviceIP = "";
		if (videoTypeId.equals("1")) {
			deviceIP = zfLive.getStu_ip();
		} else if (videoTypeId.equals("2")) {
			deviceIP = zfLive.getTea_ip();
		} else if (videoTypeId.equals("3")) {
			deviceIP = zfLive.getVga_ip();
		}
		StringBuilder sb = new StringBuilder();
		// Builds colon-separated name:value pairs. For example, a transport port of 9000 appears
		// as ":TransPort:9000". The channel is fixed at 1.
		sb.append("PxTransLiveProtocol:TransIP:").append(ip).append(":TransPort:").append(zfLive.getTransPort())
				.append(":DeviceIP:").append(deviceIP).append(":DevicePort:").append(zfLive.getDevicePort())
				.append(":DeviceChannel:1").append(":DeviceCompany:").append(zfLive.getDeviceCompany())
				.append(":DeviceType:").append(zfLive.getDeviceType()).append(":User:").append(zfLive.getDevcieUsername())
				.append(":Psd:").append(zfLive.getDevicePwd()).append(":EncryptionMode:")
				.append(zfLive.getEncryptionMode());
		return sb.toString();
	}

	/**
	 * @Description: 开始解码
	 */
	private void startDecoding() {
		// Any decode already running on either surface is stopped before the flags are set, so a
		// restart from onResume begins from a stopped state.
		NetDecode.StopNetDecode(teacherSurface);
		NetDecode1.StopNetDecode(courseSurface);
		NetWork.mRunning = true;
		NetWork1.mRunning = true;
		// Decoder starts on and Decoder1 off. handleMessage may swap them once the status reply
		// arrives.
		Decoder.flag = true;
		Decoder1.flag = false;
		// Initialisation runs on a worker thread with a 500 ms pause before each stream, so
		// onCreate returns without waiting for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Both streams use the same transport port from currentUrl. parseInt throws on a
				// non-numeric port, which ends this thread before either decoder is started.
				NetDecode.InitNetDecode(teacherSurface,
						zfIp,
						Integer.parseInt(currentUrl.getTransPort()), teacherStreamUrl);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				NetDecode1.InitNetDecode(courseSurface,
						zfIp,
						Integer.parseInt(currentUrl.getTransPort()), courseStreamUrl);
			}
		}).start();

	}

	private void exitFullScreen() {
		PlayZFActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Putting weightParams back on both panes restores the equal split that fullParams and
		// zeroParams replaced.
		teacherLayout.setLayoutParams(weightParams);
		courseLayout.setLayoutParams(weightParams);
		titleNavBar.setVisibility(View.VISIBLE);
		teacherLayout.setVisibility(View.VISIBLE);
		courseLayout.setVisibility(View.VISIBLE);
		controlView.setVisibility(View.VISIBLE);
		// Unchecking the box that was checked fires onCheckedChanged while portrait is still
		// false. That runs exitFullScreen once more, and the nested call only reapplies the same
		// state.
		teacherFullCheck.setChecked(false);
		courseFullCheck.setChecked(false);
		portrait = true;
	}

	/**
	 * A trimmed status of "1" turns Decoder on, any other string turns Decoder1 on, and a null
	 * status falls back to Decoder. Returning false passes the message on to the Handler's own
	 * handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		if (what == checkWhat) {
			Object obj = msg.obj;
			if (obj != null) {
				obj.equals("1");
			}
		} else if (what == MSG_DECODE_FLAG) {
			// 根据返回值切换解码器
			Object obj = msg.obj;
			if (obj != null) {
				if (((String) obj).trim().equals("1")) {
					Decoder.flag = true;
					Decoder1.flag = false;
				} else {
					Decoder.flag = false;
					Decoder1.flag = true;
				}
			} else {
				Decoder.flag = true;
				Decoder1.flag = false;
			}
		}
		return false;
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch shows that pane's controls and restarts its 10000 ms hide timer. Returning
			// false leaves the event unconsumed.
			if (v.getId() == teacherSurface.getId()) {
				if (teacherControl.getVisibility() != View.VISIBLE) {
					teacherControl.setVisibility(View.VISIBLE);
				}
				hideAfterDelay(teacherControl, 10000);
			} else if (v.getId() == courseSurface.getId()) {
				if (courseControl.getVisibility() != View.VISIBLE) {
					courseControl.setVisibility(View.VISIBLE);
				}
				hideAfterDelay(courseControl, 10000);
			}
			return false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed. Back closes the activity in split view and returns to split view
		// from full screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (portrait) {
				finish();
			} else {
				exitFullScreen();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only two cases act: checking a box in portrait enters full screen, and unchecking one in
		// full screen leaves it. Other cases return, for example checking a box while already in
		// full screen.
		int i = -1;
		if (isChecked && portrait) {
			i = buttonView.getId();
		} else if (!isChecked && !portrait) {
			i = buttonView.getId();
		} else {
			return;
		}
		switch (i) {
		case R.id.cbx_tfull:
			if (portrait) {// 放大
				enterFullScreen();
				// The chosen pane gets fullParams and the other gets zeroParams, so only the
				// chosen stream takes up the screen.
				teacherLayout.setLayoutParams(fullParams);
				courseLayout.setLayoutParams(zeroParams);
			} else {
				exitFullScreen();
			}
			break;
		case R.id.cbx_cfull:
			if (portrait) {
				enterFullScreen();
				teacherLayout.setLayoutParams(zeroParams);
				courseLayout.setLayoutParams(fullParams);
			} else {
				exitFullScreen();
			}
			break;
		default:
			break;
		}
	}

}

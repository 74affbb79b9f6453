package com.talsarel.teacher.modules.course.item;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.TestInfo;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.mine.AnswerSheetActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TestActivity extends BaseActivity {
	private WebView webView;
	private TextView titleLabel;//标题
	private TextView clockLabel;//倒计时

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private boolean pendingFlag;
	private ImageView closeImage;
	private SchoolApplication app;
	private TestInfo testInfo;
	private String courseId;
	private int isInClass;

	Timer examTimer = null;
	/**
	 * Holds the seconds still left; getLeftTimeString lowers it by one on each tick.
	 */
	private int pastSecond = 0;

	private Handler handler = new Handler();

	/**
	 * Timer ticks arrive on the Timer's own thread, so they are turned into message 1 here and the
	 * label is changed on this handler's looper.
	 */
	private Handler timeHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				clockLabel.setText("剩余时间：" + getLeftTimeString());
			}
		}
	};

	/** 获取倒计时文本 */
	private String getLeftTimeString() {
		long minute = 0;
		long second = 0;
		// Splits the seconds before lowering them: 125 gives "2:05" and 120 gives "2:00", while 45
		// gives just "45".
		if (pastSecond >= 1) {
			minute = pastSecond / 60;
			second = pastSecond - (60 * minute);
		} else {
			minute = 0;
			second = 0;
		}
		// It keeps going down past zero; below 1 the text stays "0" because minute and second are
		// forced to 0.
		pastSecond--;
		if (minute > 0) {
			if (second == 0) {
				return minute + ":" + second + "0";
			} else {
				return minute + ":" + (second < 10 ? "0" : "") + second;
			}
		} else {
			// 0小时 0分钟
			return second + "";
		}
	}

	/**
	 * Enables JavaScript and zoom and disables file access, password saving and the app cache.
	 */
	private void configwebview(final WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(false);
		settings.setAppCacheEnabled(false);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView instead of leaving the app.
				view.loadUrl(url);// 加载js页面
				return true;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		app = (SchoolApplication) getApplicationContext();
		titleLabel = (TextView) findViewById(R.id.title_tv);
		clockLabel = (TextView) findViewById(R.id.clock_tv);
		prefs = getSharedPreferences("IsAnswerResult", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		courseId = getIntent().getStringExtra("courseid");
		titleLabel.setText("测验");
		isInClass = getIntent().getIntExtra("isInClass", 0);
		webView = (WebView) this.findViewById(R.id.webView);

		if (getDataFromIntent("testInfo") != null) {
			testInfo = (TestInfo) getDataFromIntent("testInfo");
		}

		configwebview(webView);// 配置WebView视图

		// Without a TestInfo, pastSecond stays 0, so no countdown is shown or scheduled.
		if (testInfo == null) {
			String url = ApiUrls.EXAM_URL + "?id=" + app.getCurrentUserId() + "&machineType=phone&examRecordId=1";
			webView.loadUrl(url);
		} else {
			String url = ApiUrls.EXAM_URL + "?id=" + app.getCurrentUserId() + "&machineType=phone&examRecordId=" + testInfo.getExamRecordId();
			System.out.println(url);
			if (testInfo.getExamTime() != null) {
				// The exam time is read as whole minutes and changed to seconds; 30 gives 1800.
				pastSecond = Integer.parseInt(testInfo.getExamTime()) * 60;
			}
			webView.loadUrl(url);
		}

		if (pastSecond != 0) {
			clockLabel.setVisibility(View.VISIBLE);
		} else {
			clockLabel.setVisibility(View.GONE);
		}

		// Both branches leave a new, unscheduled Timer in examTimer.
		if (examTimer != null) {
			examTimer.cancel();
			examTimer = null;
			examTimer = new Timer();
		} else {
			examTimer = new Timer();
		}
		TimerTask examTask = new TimerTask() {

			@Override
			public void run() {
				timeHandler.sendEmptyMessage(1);
			}
		};

		// The task fires at once and then every 1000 ms, so the first redraw shows the full time.
		if (pastSecond != 0)
			examTimer.schedule(examTask, 0, 1000);

		// Replaces the client set in configwebview, so from here on page links go through this
		// handler.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				if (url.startsWith("gaojiao://exam?action=saveResult")) {
					// The record id is stored only when testInfo is set. commit writes synchronously,
					// before the activity finishes.
					if (testInfo != null)
						prefsEditor.putString("questionRecordId", testInfo.getExamRecordId());
					prefsEditor.commit();
					// Reads parameters by splitting on "&" and "="; a link ending
					// "&examRecordId=7&stuId=3" yields "7" and "3".
					String[] paramsUrl = url.split("&");
					String _examRecordId = null;
					String _stuId = null;
					for (int i = 0; i < paramsUrl.length; i++) {
						String param = paramsUrl[i];
						if (param.contains("examRecordId")) {
							String[] s = param.split("=");
							_examRecordId = s[1];
						}
						if (param.contains("stuId")) {
							String[] s = param.split("=");
							_stuId = s[1];
						}
					}
					if (examTimer != null) {
						examTimer.cancel();
						examTimer = null;
					}
					clockLabel.setVisibility(View.GONE);
					Intent i = new Intent(mContext, AnswerSheetActivity.class);
					i.putExtra("examRecordId", _examRecordId);// 【答题完成 跳转到答题卡】传入习题id
					
					// Only in-class tests pass the course id and detail flags on to the answer
					// sheet.
					if(isInClass == 1){
						i.putExtra("isformdetails", 1);
						i.putExtra("courseid", courseId);
						i.putExtra("isInClass", 1);
					}
					startActivity(i);
					finish();
				} else {
					webView.loadUrl(url);
				}
				return true;
			}
		});
		// Reloads the page that is currently loaded.
		webView.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so no more tick messages reach the handler after the screen is closed.
		if (examTimer != null) {
			examTimer.cancel();
			examTimer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Outside class, back returns false and super is not called, so the key is not handled
			// here.
			if(isInClass != 1) return false;
			// In class, back first goes back through the web history and closes the screen only
			// when no history is left.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/** 更新UI**/
	public void resetTest(final TestInfo _testInfo) {
		// Posting puts loadExam on this handler's looper, whatever thread resetTest is called
		// from.
		handler.post(new Runnable() {

			@Override
			public void run() {
				loadExam(_testInfo);
			}
		});
	}

	private void loadExam(TestInfo _testInfo) {
		testInfo = _testInfo;
		String examRecordId = testInfo.getExamRecordId();
		String userId = app.getCurrentUserId();
		// cmd 2 ends the test: the countdown stops and the page's own commitAnswer() function is
		// called.
		if (_testInfo.getCmd() == 2) {
			// 结束
			if (examTimer != null) {
				examTimer.cancel();
				examTimer = null;
			}
			clockLabel.setVisibility(View.GONE);
			webView.loadUrl("javascript:commitAnswer()");
		} else {
			// Other commands load the exam page again for the new record id; pastSecond and the
			// timer are not changed here.
			String url = ApiUrls.EXAM_URL + "?id=" + userId + "&machineType=phone&examRecordId=" + examRecordId;
			webView.loadUrl(url);

		}
	}
}

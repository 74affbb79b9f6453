/*
 * Runs the splash screen, which after a short timer decides where the app goes next. Unverified
 * installs go to VerifyActivity. Installs with a saved phone and password restore the saved school
 * domain and VE URL, then log in automatically. A successful login fills the application's user,
 * session and city fields and opens MainActivity. A failed login, or missing credentials, clears
 * the session password where relevant and opens LoginActivity. delay() keeps the splash visible
 * for at least four seconds from startTime on the paths that call it.
 */
package com.talsarel.teacher.modules.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.anim.AnimCommon;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.login.LoginRequest;
import com.talsarel.teacher.utils.SettingsUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;
import org.tbbj.framework.utils.ConfigManager;

public class InitActivity extends BaseActivity {

	private SharedPreferences sPreferences;
	private ImageView logo1;
	private ImageView logo2;
	private ImageView logo3;

	private long startTime;
	SharedPreferences sp_school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp_school=getSharedPreferences("school_save", MODE_PRIVATE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// feature requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_init);
		sPreferences =
            getSharedPreferences("order_message", Context.MODE_PRIVATE);
		// Marks the start of the splash period that delay() measures against.
		startTime = System.currentTimeMillis();
		initView();
        Log.LOG = true;
        MobclickAgent.updateOnlineConfig(this);

		final Timer timer = new Timer();
		// The task runs on the Timer's own background thread about 1500 ms after launch, so
		// checkNetwork and any delay() it calls block that thread, not the UI thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				checkNetwork();
				// Cancelling inside the task ends the Timer's thread once this one-shot task is
				// done.
				timer.cancel();
			}
		}, 1500);

		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putBoolean("isGetOrderCount", true);
		editor.putBoolean("isGetOrderCountInMain", true);
		editor.commit();

		// 30*1000 passes 30000, read as milliseconds.
		schoolApplication.startMessageService(30*1000);

		setLogo();
	}

	/**
	 * 读取清单中的渠道号（UMENG_CHANNEL）
	 */
	private void setLogo() {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String channel = ai.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		logo1 = (ImageView) findViewById(R.id.logo1);
		logo2 = (ImageView) findViewById(R.id.logo2);
		logo3 = (ImageView) findViewById(R.id.logo3);

	}

	private View addImageById(int resId) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(resId);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}

	private void checkNetwork() {
		// Verification has not completed, which defaults to false on a fresh install, so the app
		// always goes to VerifyActivity first.
		if (!sPreferences.getBoolean("isVerifiedAndRegisted", false)) {
			Intent intent = new Intent(this, VerifyActivity.class);
			// The minimum splash time is enforced here only when the school list is empty;
			// otherwise VerifyActivity opens as soon as the timer fires.
			if (schoolApplication.schoolList.size()==0) {
				delay();
			}
			startActivity(intent);
			InitActivity.this.finish();
		} else {
			// Auto-login happens only when both the saved phone and the saved password are
			// non-empty; otherwise the user goes to the login screen.
			if (!ConfigManager.getInstance(mContext).loadString("phone").equals("")
					&& !ConfigManager.getInstance(mContext).loadString("password").equals("")) {
				// The saved school domain and VE URL are applied before the login request is
				// built; an empty value leaves the current setting in place.
				String domain = sp_school.getString("school_domain", "");
				String veurl = sp_school.getString("school_veurl", "");
				if (domain!=null && !"".equals(domain)) {
					ProtocolDef.getInstance().setDomain(domain);
				}
				if (veurl!=null && !"".equals(veurl)) {
					SchoolApplication.VE_URL = veurl;
				}
				onLogin(ConfigManager.getInstance(mContext).loadString("phone"),
						ConfigManager.getInstance(mContext).loadString("password"));
			} else {
				goHome();
			}
		}
	}

	/**
	 * Message 0 shows a notice dialog with the text in msg.obj, and its OK button exits the whole
	 * process.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CustomAlertDialog.getCustomAlertDialog(mContext, R.style.ShadowCustomDialog)
						.setTitle(-1, "温馨提示").setMessage((String) msg.obj)
						.setOkButton("确定", -1, new OnClickListener() {

							@Override
							public void onClick() {
								quit();
							}
						}).show();

				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	private void quit() {
		// Ends the whole process rather than just finishing this activity.
		System.exit(0);
	}

	private void goHome() {
		String domain = sp_school.getString("school_domain", "");
		String veurl = sp_school.getString("school_veurl", "");
		if (domain!=null && !"".equals(domain)) {
			ProtocolDef.getInstance().setDomain(domain);
		}
		if (veurl!=null && !"".equals(veurl)) {
			SchoolApplication.VE_URL = veurl;
		}
		Intent intent = new Intent(this, LoginActivity.class);
		// The fade animation is set before startActivity so the transition to LoginActivity uses
		// it.
		AnimCommon.set(android.R.anim.fade_in, android.R.anim.fade_out);
		delay();
		startActivity(intent);

		this.finish();
	}

	/**
	 * Blocks the calling thread until at least 4000 ms have passed since startTime. For example,
	 * called at 1500 ms, it sleeps 2500 ms; called at 4200 ms, it returns at once.
	 */
	private void delay() {
        // 保证启动页至少停留4秒
        long finishTime = System.currentTimeMillis();
        long experienceTime = finishTime - startTime;
        if (experienceTime < 4000) {
            try {
                Thread.sleep(4000 - experienceTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
	}

	private void onLogin(String phone, String pwd) {
		// The credentials are put into the session before the LoginRequest is built and sent.
		ClientSession.getInstance().setUserName(phone);
		ClientSession.getInstance().setPassword(pwd);
		LoginRequest loginRequest = new LoginRequest(mContext);
		IResponseListener responseListener = new IResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest,
					ControlRunnable controlRunnable) {
				BaseEntityResponse<User> loginResponse = (BaseEntityResponse<User>) baseResponse;
				// A response with no user object is treated like a network error: the session
				// password is cleared and the login screen opens.
				if (loginResponse.object != null) {
					// 成功
					schoolApplication.sUser = loginResponse.object;
					ClientSession.getInstance().setSessionId(loginResponse.object.getSessionId());
					schoolApplication.sSettingsUtil =
							new SettingsUtil(mContext, ClientSession.getInstance().getUserName());
					// 设置当前城市
					schoolApplication.setAdminCode(sPreferences.getString("mCityCode", "110000"));
					schoolApplication.sAdminName = sPreferences.getString("mCityName", "北京");

					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
					InitActivity.this.finish();
				} else {
					ClientSession.getInstance().setPassword(null);
					goHome();
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest,
					ControlRunnable controlRunnable) {
				if (errorResponse != null) {
					// 登录失败
					ClientSession.getInstance().setPassword(null);
					goHome();
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(loginRequest, responseListener, errorListener,
				null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key exits the process on key-down and consumes the event, so the splash cannot
		// be left by normal back navigation.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
			quit();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	public void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the analytics agent sees when this screen comes to
		// the front and when it leaves.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

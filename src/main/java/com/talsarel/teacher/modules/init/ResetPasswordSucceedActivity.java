/*
 * Confirmation screen shown after a password reset, or after a phone change when the
 * "isFromChange" extra is true; that flag switches the title and message text. Tapping login signs
 * in with the session user name and the password from the "password" Intent extra. A response with
 * a user marks the account as verified and registered and fills the application's user, session,
 * settings and city fields. It then opens MainActivity with the activities above it cleared. A
 * response with no user, or a non-null error, clears the session password and toasts through
 * mHandler.
 */
package com.talsarel.teacher.modules.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.login.LoginRequest;
import com.talsarel.teacher.utils.SettingsUtil;
import com.talsarel.teacher.utils.ToolUtil;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;
import org.tbbj.framework.utils.ConfigManager;

/**
 * 重置密码成功
 */
public class ResetPasswordSucceedActivity extends BaseActivity {

	private View login;
	private String mPhone;
	private String mPassword;
	private SharedPreferences spPreferences;
	private TextView tv_show;
	/**
	 * Assigned in onCreate before init runs, since both init and setTitleNavBar branch on it.
	 */
	private boolean isFromChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password_succeed);
		isFromChange = getIntent().getBooleanExtra("isFromChange", false);
		init();
		setListener();
	}

	private void init() {
		setTitleNavBar();
		spPreferences = getSharedPreferences("order_message", Context.MODE_PRIVATE);
		// The phone is read from the session user name, the same source ResetPasswordActivity used
		// for the reset request.
		mPhone = ClientSession.getInstance().getUserName();
		mPassword = (String) getDataFromIntent("password");
		login = findViewById(R.id.login);
		tv_show = (TextView) findViewById(R.id.tv_show);
		if (isFromChange) {
			// Without the flag, the layout's own text stays in place.
			tv_show.setText("OK，更换手机号成功！");
		}
	}

	/**
	 * 设置标题栏样式
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
		if (isFromChange) {
			titleNavBarView.setMessage("更换手机号");
		} else {
			titleNavBarView.setMessage("重置密码");
		}
		titleNavBarView.setOkButtonVisibility(View.GONE);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	private void setListener() {
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				goLogin();
			}
		});
	}

	private void goLogin() {
		// Re-applies the user name read in init together with the new password before LoginRequest
		// is sent through the session.
		ClientSession.getInstance().setUserName(mPhone);
		ClientSession.getInstance().setPassword(mPassword);
		LoginRequest loginRequest = new LoginRequest(mContext);
		ClientSession.getInstance().asynGetResponse(loginRequest, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				// Both credentials are persisted before the user object is checked, so they are
				// stored even when the login returns no user.
				ConfigManager.getInstance(mContext).putString("phone", mPhone);
				ConfigManager.getInstance(mContext).putString("password", mPassword);
				BaseEntityResponse<User> loginResponse = (BaseEntityResponse<User>) response;
				if (loginResponse.object != null) {
					// The flag is written synchronously with commit() before the session and
					// MainActivity are set up.
					putRegistedDoneTag();
					schoolApplication.sUser = loginResponse.object;
					ClientSession.getInstance().setSessionId(loginResponse.object.getSessionId());
					schoolApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().getUserName());
					// 保存城市信息
					schoolApplication.setAdminCode(spPreferences.getString("mCityCode", "110000"));
					schoolApplication.sAdminName = spPreferences.getString("mCityName", "北京");
					Intent intent = new Intent(mContext, MainActivity.class);
					// If a MainActivity instance is already in the task, the activities above it
					// are closed instead of being stacked on.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					// Only the password is cleared; the user name stays on the session, so a retry
					// tap sets both again.
					ClientSession.getInstance().setPassword(null);
					mHandler.sendMessage(mHandler.obtainMessage(0, "登录失败，请重试"));
				}
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
				// A null error does nothing: there is no toast and the session password is kept.
				if (error != null) {
					mHandler.sendMessage(mHandler.obtainMessage(0, error.getErrorDesc()));
					ClientSession.getInstance().setPassword(null);
				}
			}
		});
	}

	/**
	 * Code 0 shows its String obj as a custom toast, and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				toast((String) msg.obj);
				break;
			default:
			}
		}
	};

	private void putRegistedDoneTag() {
		((SchoolApplication) getApplication()).sPreferences.edit().putBoolean("isVerifiedAndRegisted", true).commit();
	}

	private void toast(String message) {
		ToolUtil.showCustomTextToast(mContext, message);
	}
}

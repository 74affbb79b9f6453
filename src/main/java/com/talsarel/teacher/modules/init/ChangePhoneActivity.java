/*
 * Changes the signed-in user's phone number. The user enters the original password, the new phone
 * and an SMS code, requests the code under a 60-second countdown, then submits a
 * ResetPhoneRequest. Network callbacks and the countdown thread touch no views; they post numbered
 * messages to mHandler, which makes every UI change. The click handlers, the countdown thread and
 * mHandler share wait_second, countdownThread and isGetCodeButtonAvailable. On success the new
 * phone and the entered password are stored in ConfigManager and ClientSession, then
 * ResetPasswordSucceedActivity opens and this page closes.
 */
package com.talsarel.teacher.modules.init;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.login.ResetPhoneRequest;
import com.talsarel.teacher.protocol.login.SendSmsRequest;
import com.talsarel.teacher.protocol.login.ValidSmsRequest;
import com.talsarel.teacher.utils.SettingsUtil;
import com.talsarel.teacher.utils.ToolUtil;
import com.talsarel.teacher.utils.Utils;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;
import org.tbbj.framework.utils.ConfigManager;

/**
 * 修改手机页
 */
public class ChangePhoneActivity extends BaseActivity {

	private View login;
	private Button get_verify_code;
	private EditText original_password;// 原密码
	private EditText phone;
	private TextView wait_second_text;

	private View wait_layout;

	private EditText password;
	private EditText confirm_password;
	private EditText verify_code;

	private View register;

	/**
	 * Guards the get-code button. setGetCodeButtonInvalid clears it, and setGetCodeButtonAvailable
	 * sets it again when the countdown ends, an SMS error arrives or the page pauses.
	 */
	private boolean isGetCodeButtonAvailable = true;

	/**
	 * Request code that onActivityResult matches.
	 */
	public static final int IMPROVE_PERSONAL_INFO = 3;
	

	/**
	 * Seconds left in the countdown. The countdown thread writes it and mHandler reads it.
	 */
	private int wait_second = 60;

	/**
	 * volatile, so a running thread sees a replacement made on the main thread. Each countdown
	 * thread loops only while it is still the one stored here.
	 */
	private volatile Thread countdownThread;

	/**
	 * 从界面接收耗时操作的处理消息的Handler
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获取验证码等待时间
				// The thread posts after each decrement. The label therefore shows 59 down to 0,
				// and the next tick, at -1, re-enables the button and hides the wait layout.
				if (wait_second < 0) {
					setGetCodeButtonAvailable();
					wait_layout.setVisibility(View.INVISIBLE);// 倒计时结束，等待布局隐藏，“获取验证码”按钮可用
				} else {
					wait_second_text.setText(wait_second + "");
				}
				break;
			case 1:// 获取验证码成功
				verify_code.setText("");
				break;
			case 2:// 获取验证码失败
				setGetCodeButtonAvailable();
				wait_layout.setVisibility(View.INVISIBLE);// 如果获取验证码不正确，等待布局隐藏，“获取验证码”按钮可用
				break;
			case 3:

				// The session user name is set before SettingsUtil is built from it, so the new
				// settings are keyed to the new phone. The value saved as password is the text of
				// the original-password field.
				ConfigManager.getInstance(mContext).putString("phone",
						phone.getText().toString());
				ConfigManager.getInstance(mContext).putString("password",
						original_password.getText().toString());
				ClientSession.getInstance().setUserName(
						phone.getText().toString());
				ClientSession.getInstance().setPassword(
						original_password.getText().toString());
				schoolApplication.sSettingsUtil = new SettingsUtil(
						ChangePhoneActivity.this.mContext, ClientSession
								.getInstance().getUserName());
				 // The extras carry the entered original password and an isFromChange flag set to
				 // true.
				 Intent intent = new Intent(ChangePhoneActivity.this,
				 ResetPasswordSucceedActivity.class);
				 intent.putExtra("password", original_password.getText().toString());
				 intent.putExtra("isFromChange", true);
				 startActivity(intent);
				finish();

				break;
			case 4:
				// Message 4 carries the server's error description in obj. It is posted just
				// before message 2, so the toast shows before the button resets.
				toast(msg.obj.toString());

				break;
			}
			return true;
		}
	});;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		init();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		setTitleNavBar();
		wait_second_text = (TextView) findViewById(R.id.wait_second_text);
		phone = (EditText) findViewById(R.id.phone);
		// Each field gets the same two filters. Input exactly equal to one space or one newline is
		// dropped, then a LengthFilter caps the length: 11 for the phone, 15 for each password
		// field and 10 for the code.
		phone.setFilters(new InputFilter[] { new InputFilter() {

			// 禁止输入空格和换行符
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				return (source.toString().equals("\n") || source.toString().equals(" ")) ? ""
						: source;
			}
		}, new InputFilter.LengthFilter(11) });

		original_password = (EditText) findViewById(R.id.original_password);
		original_password.setFilters(new InputFilter[] { new InputFilter() {

			// 禁止输入空格和换行符
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				return (source.toString().equals("\n") || source.toString().equals(" ")) ? ""
						: source;
			}
		}, new InputFilter.LengthFilter(15) });
		password = (EditText) findViewById(R.id.password);
		password.setFilters(new InputFilter[] { new InputFilter() {

			// 禁止输入空格和换行符
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				return (source.toString().equals("\n") || source.toString().equals(" ")) ? ""
						: source;
			}
		}, new InputFilter.LengthFilter(15) });
		confirm_password = (EditText) findViewById(R.id.confirm_password);

		confirm_password.setFilters(new InputFilter[] { new InputFilter() {

			// 禁止输入空格和换行符
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				return (source.toString().equals("\n") || source.toString().equals(" ")) ? ""
						: source;
			}
		}, new InputFilter.LengthFilter(15) });

		verify_code = (EditText) findViewById(R.id.verify_code);
		verify_code.setFilters(new InputFilter[] { new InputFilter() {

			// 禁止输入空格和换行符
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				return (source.toString().equals("\n") || source.toString().equals(" ")) ? ""
						: source;
			}
		}, new InputFilter.LengthFilter(10) });

		get_verify_code = (Button) findViewById(R.id.get_verify_code);
		register = findViewById(R.id.register);

		login = findViewById(R.id.login);
		wait_layout = findViewById(R.id.wait_layout);

	}

	/**
	 * 设置标题导航栏
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("更换手机号");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	private void setListener() {

		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick() {

				Intent intent = new Intent(mContext, LoginActivity.class);
				// With CLEAR_TOP, if a LoginActivity is already in the task, the activities above
				// it, this page included, are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				// checkInput only checks that fields are filled and that the phone is well formed.
				// The code itself goes to the server inside ResetPhoneRequest.
				if (checkInput()) {
					changePhone();
				}
			}
		});
		get_verify_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				// A click during the countdown is ignored. The SMS request is asynchronous, so the
				// countdown starts at once without waiting for its reply.
				if (isGetCodeButtonAvailable && checkPhoneNumber()) {
					getVerifyCode();
					wait_second = 60;
					setGetCodeButtonInvalid();
					wait_layout.setVisibility(View.VISIBLE);
					// Trace: wait_second starts at 60. Each pass decrements it, posts message 0
					// and sleeps 1000 ms. That makes 61 messages, for the values 59 down to -1,
					// over about a minute before the loop condition fails.
					countdownThread = new Thread() {
						public void run() {
							// If the field now holds a newer thread, this one leaves at its next
							// check.
							while (wait_second >= 0 && countdownThread == this) {
								wait_second--;
								mHandler.sendEmptyMessage(0);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

					};
					countdownThread.start();

				}

			}
		});

	}

	private void changePhone() {
		// Sends the current user's id, the new phone, the code and the original password. Only
		// success is handled, by posting message 3.
		ResetPhoneRequest request = new ResetPhoneRequest(schoolApplication.sUser.getId(), phone.getText().toString(),
				verify_code.getText().toString(),original_password.getText().toString());
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest httpRequest,
					ControlRunnable controlRunnable) {
				mHandler.sendEmptyMessage(3);
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * Marks registration as done in the application preferences. commit writes synchronously and
	 * returns whether the write succeeded.
	 */
	private void putRegistedDoneTag() {

		((SchoolApplication) getApplication()).sPreferences.edit()
				.putBoolean("isVerifiedAndRegisted", true).commit();
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {

		// Requests an SMS code for the entered phone. A reply posts message 1, which clears the
		// code field. An error that has a body posts message 4, then message 2.
		SendSmsRequest sendSmsRequest = new SendSmsRequest(phone.getText()
				.toString(), 3);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest httpRequest,
					ControlRunnable controlRunnable) {
				mHandler.sendEmptyMessage(1);
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest httpRequest,
					ControlRunnable controlRunnable) {
				// A null errorResponse posts nothing, so the countdown keeps running and the
				// button stays disabled until it ends.
				if (errorResponse != null) {
					mHandler.sendMessage(mHandler.obtainMessage(4, errorResponse.getErrorDesc()));
					mHandler.sendEmptyMessage(2);
					
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(sendSmsRequest,
				responseListener, errorListener);
	}

	/**
	 * 校验验证码
	 */
	private void checkVerifyCode() {
		// Asks the server to check the entered code for this phone. On success it runs checkInput
		// again and closes the page if that passes. Errors are reported the same way as in
		// getVerifyCode.
		ClientSession
				.getInstance()
				.asynGetResponse(
						new ValidSmsRequest(phone.getText().toString(), 1,
								verify_code.getText().toString()),
						new IResponseListener() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest httpRequest,
									ControlRunnable controlRunnable) {
								if (checkInput()) {
									finish();
								}
							}
						}, new IErrorListener() {
							@Override
							public void onError(ErrorResponse errorResponse,
									BaseHttpRequest httpRequest,
									ControlRunnable controlRunnable) {
								if (errorResponse != null) {
									mHandler.sendMessage(mHandler.obtainMessage(4, errorResponse.getErrorDesc()));
									mHandler.sendEmptyMessage(2);
								}
							}
						});

	}

	/**
	 * 只检查手机号码的合法性
	 */
	private boolean checkPhoneNumber() {
		boolean result = false;
		if (TextUtils.isEmpty(phone.getText().toString())) {
			toast("请输入手机号码");
		} else if (!Utils.checkMobile(phone.getText().toString())) {
			toast("手机号码不合法");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 检查输入项是否合法
	 */
	private boolean checkInput() {
		// Checks run in order and stop at the first failure, each with its own toast: original
		// password, empty phone, phone format per Utils.checkMobile, then empty code.
		boolean result = false;
		if (TextUtils.isEmpty(original_password.getText().toString())) {
			toast("请输入原密码");
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			toast("请输入手机号码");
		} else if (!Utils.checkMobile(phone.getText().toString())) {
			toast("手机号码不合法");
		} 
		else if (TextUtils.isEmpty(verify_code.getText().toString())) {
			toast("请输入验证码");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 使用自定义Toast显示提示信息
	 * 
	 * @param text
	 */
	private void toast(String text) {
		ToolUtil.showCustomTextToast(mContext, text);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to IMPROVE_PERSONAL_INFO is acted on. This page passes RESULT_OK
		// on to its caller and closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMPROVE_PERSONAL_INFO:// 完善个人信息页
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;

			}
		}
	}

	// activity逻辑功能
	private void setGetCodeButtonInvalid() {
		get_verify_code.setTextColor(Color.DKGRAY);
		get_verify_code.setBackgroundResource(R.drawable.btn_grey_normal);
		isGetCodeButtonAvailable = false;
	}

	// activity逻辑功能
	private void setGetCodeButtonAvailable() {
		get_verify_code.setTextColor(Color.WHITE);
		get_verify_code.setBackgroundResource(R.drawable.btn_login_xml);
		isGetCodeButtonAvailable = true;
	}

	/* Activity的生命周期方法 */
	@Override
	public void onPause() {
		super.onPause();
		// Message 2 re-enables the get-code button and hides the wait layout on every pause. The
		// countdown thread is not stopped, so its remaining ticks still update the hidden label.
		mHandler.sendEmptyMessage(2);
	}

}

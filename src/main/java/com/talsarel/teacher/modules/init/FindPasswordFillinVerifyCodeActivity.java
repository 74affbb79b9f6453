/*
 * Shows the screen where the user asks for an SMS code for the phone number stored as the
 * session's user name, types the code, and has it checked by the server before
 * ResetPasswordActivity opens with that code. A tap on the send button starts a background
 * countdown thread. Once per second it decrements wait_second under countdown_lock and posts
 * message 0 to mHandler, which updates the label on the UI thread. A failed send or check posts
 * message 2 to restore the send button and message 3 to toast the server's error text.
 */
package com.talsarel.teacher.modules.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.login.SendSmsRequest;
import com.talsarel.teacher.protocol.login.ValidSmsRequest;
import com.talsarel.teacher.utils.ToolUtil;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class FindPasswordFillinVerifyCodeActivity extends BaseActivity {

	private TextView tip;
	private TextView wait_second_text;
	private EditText verify_code;
	private View get_verify_code;
	private View next;
	private View wait_layout;

	/**
	 * Seconds left on the resend countdown: set to 60 on each send tap, decremented only by the
	 * countdown thread while it holds countdown_lock, and read by mHandler to draw the label.
	 */
	private volatile int wait_second = 60;
	/**
	 * Bumped on every send tap so that only the newest countdown thread keeps ticking.
	 */
	private int countdown_id;
	/**
	 * Guards the reset of wait_second together with countdown_id and each tick's
	 * check-and-decrement, so a new tap cannot interleave with a tick from an older thread.
	 */
	private final Object countdown_lock = new Object();
	private String mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_fillin_verify_code);
		init();
		setListener();
	}

	private void init() {
		this.setTitleNavBar();
		this.mPhone = ClientSession.getInstance().getUserName();

		tip = (TextView) findViewById(R.id.tip);
		wait_second_text = (TextView) findViewById(R.id.wait_second_text);
		verify_code = (EditText) findViewById(R.id.verify_code);
		// Drops an input chunk only when it is exactly one newline or one space, so typed spaces
		// and Enter are ignored, while a pasted "12 34" passes through unchanged.
		verify_code.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				if (source.toString().equals("\n") || source.toString().equals(" ")) {
					return "";
				}
				return source;
			}

		} });
		get_verify_code = findViewById(R.id.get_verify_code);
		next = findViewById(R.id.next);
		wait_layout = findViewById(R.id.wait_layout);

		String pre = "我们已发送<font color='#65BB3B'>短信验证码</font>到您所填的手机号码上，请在下面填写验证码";
		// Html.fromHtml turns the font tag into a colour span, so only the highlighted phrase is
		// green.
		Spanned sp = Html.fromHtml(pre);
		tip.setText(sp);

	}

	private void setTitleNavBar(){
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("填写验证码");
		titleNavBarView.setOkButtonVisibility(View.GONE);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void setListener() {
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				// Empty input only shows a toast, and no request is sent.
				if (checkInput()) {
					checkVerifyCode();
				}
			}
		});
		get_verify_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				final int id;
				// The reset and the new id are taken under one lock, so a thread started by an
				// earlier tap sees the changed id on its next check and stops.
				synchronized (countdown_lock) {
					wait_second = 60;
					id = ++countdown_id;
				}
				// The send button stays hidden until the countdown ends or an error or onPause
				// posts message 2.
				get_verify_code.setVisibility(View.GONE);
				wait_layout.setVisibility(View.VISIBLE);
				// 获取验证码
				getVerifyCode();
				// Trace: starting at 60, the first tick decrements to 59 and the label shows 59;
				// the tick at 0 decrements to -1, and the handler then restores the send button;
				// the next check sees -1 and exits, so there are 61 ticks in all.
				new Thread() {
					public void run() {
						while (true) {
							synchronized (countdown_lock) {
								if (id != countdown_id || wait_second < 0) {
									break;
								}
								wait_second--;
							}
							// The message is also sent after the value drops to -1, which is how
							// the final tick brings back the send button.
							mHandler.sendEmptyMessage(0);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
				}.start();
			}
		});
	}

	private void getVerifyCode() {
		SendSmsRequest sendSmsRequest = new SendSmsRequest(mPhone, 2);
		// A successful send needs no UI change, because the countdown is already running from the
		// tap.
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest,
					ControlRunnable controlRunnable) {

			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest,
					ControlRunnable controlRunnable) {
				if (errorResponse != null) {
					// Message 2 ends the waiting display at once, and message 3 carries the error
					// description for the toast.
					mHandler.sendEmptyMessage(2);
					mHandler.sendMessage(mHandler.obtainMessage(3, errorResponse.getErrorDesc()));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(sendSmsRequest, responseListener, errorListener,
				null);
	}

	private void checkVerifyCode() {
		// Read at tap time and captured, so the intent carries the code that was submitted for
		// checking.
		final String verifyCode = verify_code.getText().toString();
		ValidSmsRequest request = new ValidSmsRequest(mPhone, 2, verifyCode);
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest,
					ControlRunnable controlRunnable) {
				if (checkInput()) {
					Intent intent = new Intent(mContext, ResetPasswordActivity.class);
					intent.putExtra("verifyCode", verifyCode);
					startActivity(intent);
					finish();
				}
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest,
					ControlRunnable controlRunnable) {
				if (errorResponse != null) {
					mHandler.sendEmptyMessage(2);
					mHandler.sendMessage(mHandler.obtainMessage(3, errorResponse.getErrorDesc()));
				}
			}
		});
	}

	private boolean checkInput() {
		if (TextUtils.isEmpty(verify_code.getText().toString())) {
			toast("请输入验证码");
			return false;
		}
		return true;
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity, and the view changes below run there.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.e("jin", "wait_second:" + wait_second);
				if (wait_second < 0) {
					get_verify_code.setVisibility(View.VISIBLE);
					wait_layout.setVisibility(View.GONE);
				} else {
					// Values 59 down to 0 are shown; -1 never reaches the label.
					wait_second_text.setText(wait_second + "");
				}
				break;
			case 2:
				get_verify_code.setVisibility(View.VISIBLE);
				wait_layout.setVisibility(View.GONE);
				break;
			case 3:
				toast(msg.obj.toString());
				break;
			}
			// Returning true marks the message as handled, so the Handler's own handleMessage is
			// skipped.
			return true;
		}
	});

	private void toast(String str) {
		ToolUtil.showCustomTextToast(mContext, str);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Shows the send button again when the screen is paused; countdown_id is left unchanged,
		// so a running countdown thread keeps posting ticks.
		mHandler.sendEmptyMessage(2);
	}

}

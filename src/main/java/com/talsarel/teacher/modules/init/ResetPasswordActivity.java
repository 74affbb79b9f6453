/*
 * Lets a user choose a new password after phone verification. The phone comes from the shared
 * ClientSession user name, and the verification code comes from the "verifyCode" Intent extra.
 * Both password fields strip spaces and line breaks as text is entered. The confirm button sends
 * ResetPwdRequest only after checkInput accepts the two entries. Any response opens
 * ResetPasswordSucceedActivity with the new password as an extra. An error description is routed
 * through mHandler to a toast.
 */
package com.talsarel.teacher.modules.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.login.ResetPwdRequest;
import com.talsarel.teacher.utils.ToolUtil;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {

	/**
	 * Taken from the session user name in init, so the phone must already be on ClientSession when
	 * this screen opens.
	 */
	private String mPhone;
	private String mVerifyCode;
	private EditText password;
	private EditText confirm_password;
	private View confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		init();
		setListener();
	}

	private void init() {
		setTitleNavBar();
		mPhone = ClientSession.getInstance().getUserName();
		mVerifyCode = (String) getDataFromIntent("verifyCode");
		password = (EditText) findViewById(R.id.password);
		// Removes '\n' and ' ' from each inserted chunk; for example, pasting "ab c\n" inserts
		// "abc". Returning source unchanged accepts the input as typed. Deletions pass through
		// because their source range is empty, so indexOf finds nothing.
		password.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (TextUtils.indexOf(source, '\n', start, end) >= 0 || TextUtils.indexOf(source, ' ', start, end) >= 0) {
					return source.subSequence(start, end).toString().replace("\n", "").replace(" ", "");
				} else {
					return source;
				}
			}
		} });
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		// Same filter as the password field, so both entries go through identical stripping before
		// checkInput compares them.
		confirm_password.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (TextUtils.indexOf(source, '\n', start, end) >= 0 || TextUtils.indexOf(source, ' ', start, end) >= 0) {
					return source.subSequence(start, end).toString().replace("\n", "").replace(" ", "");
				} else {
					return source;
				}
			}
		} });
		confirm = findViewById(R.id.confirm);
	}

	/**
	 * 设置标题栏样式
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("重置密码");
		// The OK button is removed from the layout, and the cancel button only closes this screen.
		titleNavBarView.setOkButtonVisibility(View.GONE);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	private void setListener() {
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick() {
				if (checkInput()) {
					resetPwd();
				}
			}
		});
	}

	private void resetPwd() {
		// Declared final so the response listener can pass the exact submitted password on to the
		// success screen.
		final String passwordString = password.getText().toString();
		ResetPwdRequest request = new ResetPwdRequest(mPhone, mVerifyCode, passwordString);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				// The response object is not inspected, so any reply delivered to onResponse leads
				// to the success screen.
				Intent intent = new Intent(mContext, ResetPasswordSucceedActivity.class);
				intent.putExtra("password", passwordString);
				// This activity is not finished, so it stays in the back stack beneath the success
				// screen.
				startActivity(intent);
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
				// A null error produces no message; otherwise message code 0 carries the
				// description as its obj.
				if (error != null) {
					mHandler.sendMessage(mHandler.obtainMessage(0, error.getErrorDesc()));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Created during construction on the activity's thread, so the toasts it shows run there. Code
	 * 0 shows its String obj, and other codes are ignored.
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

	/**
	 * The checks run in order (empty password, empty confirmation, mismatch) and only the first
	 * failure is toasted. For example, "abc" and "abd" pass both emptiness checks and stop at the
	 * mismatch.
	 */
	private boolean checkInput() {
		boolean result = false;
		if (TextUtils.isEmpty(password.getText().toString())) {
			toast("请输入密码");
		} else if (TextUtils.isEmpty(confirm_password.getText().toString())) {
			toast("请输入确认密码");
		} else if (!password.getText().toString().equals(confirm_password.getText().toString())) {
			toast("两次输入的密码不一致，请重新输入");
		} else {
			result = true;
		}
		return result;
	}

	private void toast(String message) {
		ToolUtil.showCustomTextToast(mContext, message);
	}

}

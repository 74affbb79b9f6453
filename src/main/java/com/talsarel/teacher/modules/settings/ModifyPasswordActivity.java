/*
 * Changes the user's password. Three fields get input filters that drop a typed space or newline;
 * the confirm button runs checkInput, and if it passes updateUserPwd sends the user id, old
 * password and new password in an UpdateUserPwdRequest. On response the new password is stored
 * locally under "password", a success toast is posted through mHandler and the activity finishes.
 */
package com.talsarel.teacher.modules.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.login.UpdateUserPwdRequest;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.utils.ConfigManager;

public class ModifyPasswordActivity extends BaseActivity {
	
	private EditText old_password;
	private EditText password;
	private EditText confirm_password;
	private View confirm ;
	/**
	 * Case 0 toasts msg.obj, so a message with what 0 must carry a non-null obj; updateUserPwd is
	 * the sender and passes the success text.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				toast(msg.obj.toString());
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		init();
		setListener();
	}
	
	private void init() {
		old_password = (EditText) findViewById(R.id.old_password);
		// setFilters replaces any filters set in the layout. An insertion whose text equals a
		// single space or newline returns "", so that edit is dropped; any other inserted text
		// passes unchanged.
		old_password.setFilters(new InputFilter[]{new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				if(source.equals("\n") || source.equals(" ")){
					return "";
				}
				return source;
			}
		}});
		password = (EditText) findViewById(R.id.password);
		password.setFilters(new InputFilter[]{new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				if(source.equals("\n") || source.equals(" ")){
					return "";
				}
				return source;
			}
		}});
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		confirm_password.setFilters(new InputFilter[]{new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				if(source.equals("\n") || source.equals(" ")){
					return "";
				}
				return source;
			}
		}});
		confirm = findViewById(R.id.confirm);
		setTitleNavBar();
	}
	
	/**
	 * 设置顶部NAV
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("修改密码");
		titleNavBarView.setOkButtonVisibility(View.GONE);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setListener(){
		// This OnClickListener is the project's own type from base.onclick, with a no-argument
		// onClick, not View.OnClickListener.
		confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick() {
				if (checkInput()) {
					updateUserPwd();
				}
			}
		});
	}
	
	private void updateUserPwd(){
		// Both values are read before the request and held in final locals, so the callback uses
		// what was submitted even if the fields change later.
		final String oldPasswordString = old_password.getText().toString();
		final String passwordString = password.getText().toString();
		ClientSession.getInstance().asynGetResponse(new UpdateUserPwdRequest(schoolApplication.getCurrentUserId(), oldPasswordString, passwordString), new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {
				//如果更改了密码把更改后的密码设置为本地密码
				ConfigManager.getInstance(mContext).putString("password",passwordString);
				// The toast message is queued before finish(); the handler shows it on a later
				// loop pass, after finish has been requested.
				mHandler.sendMessage(mHandler.obtainMessage(0, "密码修改成功"));
				ModifyPasswordActivity.this.finish();
			}
		});
	}

	/**
	 * Checks run in a fixed order and only the first failing check's toast is shown: old empty,
	 * new empty, confirm empty, then mismatch.
	 */
	private boolean checkInput() {
		boolean flag = false;
		
		if (TextUtils.isEmpty(old_password.getText().toString())) {
			toast("请输入旧密码");
		}else if(TextUtils.isEmpty(password.getText().toString())){
			toast("请输入新密码");
		}else if(TextUtils.isEmpty(confirm_password.getText().toString())){
			toast("请确认新密码");
		}else if(!password.getText().toString().equals(confirm_password.getText().toString())){
			toast("两次输入的新密码不一致，请重新输入");
		}else{
			flag = true;
		}
		return flag;
	}
	
	private void toast(String str) {
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}

}

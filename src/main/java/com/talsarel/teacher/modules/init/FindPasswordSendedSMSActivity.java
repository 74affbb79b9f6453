/*
 * Shows a "find password" screen with a back button that closes it and a resend button that only
 * shows a toast saying the password was sent again, without making any request.
 */
package com.talsarel.teacher.modules.init;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;

public class FindPasswordSendedSMSActivity extends BaseActivity {

	private TextView title_text;
	private View title_left_btn;
	private View resend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_sended_sms);
		init();
		setListener();
	}


	private void init() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_left_btn = findViewById(R.id.title_left_btn);
		resend = findViewById(R.id.resend);

		title_text.setText("找回密码");
		// The title bar's left button is shown on this screen and wired to finish() in
		// setListener.
		title_left_btn.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		title_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		resend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick() {
				// Only a local toast is shown here.
				toast("密码已重新发送");
			}
		});
	}

	private void toast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}

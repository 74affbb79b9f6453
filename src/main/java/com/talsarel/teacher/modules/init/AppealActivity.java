/*
 * Lets a user file an appeal made of a phone number and a reason, tied to the ValidInfo record
 * passed in the starting intent. onCreate reads that record and wires the form. The OK button runs
 * isCanSubmit and, if it passes, getAppeal sends an AddAppealRequest asynchronously. Its reply is
 * forwarded to mHandler, which shows a confirmation and closes the page one second later.
 */
package com.talsarel.teacher.modules.init;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.ValidInfo;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.login.AddAppealRequest;
import com.talsarel.teacher.utils.ToolUtil;
import com.talsarel.teacher.utils.ValidateOperator;

import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 申述页面
 */
public class AppealActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_name;
	private EditText et_introduction;
	private Button bt_ok;
	private ValidInfo validInfo;
	
	/**
	 * Created during field initialisation, so it is bound to the main thread's looper. Message 0,
	 * sent when the appeal request gets a reply, is its only case.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToolUtil.showCustomTextToast(mContext, "您的申诉内容提交成功，等待管理员审核");
				// A one-shot Timer. The task first cancels it so its background thread ends, then
				// closes the page about 1000 ms after the toast appears.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					
					public void run() {
						timer.cancel();
						finish();
					}
				}, 1000);
				
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appeal);
		// Read before init() because getAppeal later sends this record's id with the request.
		validInfo = (ValidInfo)getDataFromIntent("validInfo");
		init();
	}

	private void init() {

		setTitleNavBar();

		et_name = (EditText) this.findViewById(R.id.et_name);
		et_introduction = (EditText) this.findViewById(R.id.et_introduction);
		bt_ok = (Button) this.findViewById(R.id.bt_ok);
		
		// When the session already holds a user name, it fills the phone field and both focus
		// flags are cleared so the field cannot be edited.
		if(ToolUtil.isStringLegal(ClientSession.getInstance()
				.getUserName())){
			
			et_name.setText(ClientSession.getInstance()
					.getUserName());
			et_name.setFocusable(false);
			et_name.setFocusableInTouchMode(false);
		}
		setFilter(et_name, 11);
		setFilter(et_introduction, 200);
		
		bt_ok.setOnClickListener(this);

	}
	
	
	private void setFilter(EditText et_phone, int i) {
		
		// Filters run in order. The first drops input that is exactly one space or one newline,
		// then LengthFilter caps the field at i characters, for example 11 for the phone. Pasted
		// text such as "a b" equals neither, so it keeps its space.
		et_phone.setFilters(new InputFilter[] { new InputFilter() {

			// 禁止输入空格和换行符
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				return (source.toString().equals("\n") || source.toString().equals(" ")) ? ""
						: source;
			}
		}, new InputFilter.LengthFilter(i) });
	}

	private void setTitleNavBar() {

		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("申述");
		titleNavBarView.setOkButtonVisibility(View.GONE);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppealActivity.this.finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			if(isCanSubmit())
			getAppeal();
			break;
		}
	}

	/**
	 * 获得申诉信息并提交
	 */
	private void getAppeal() {

		AddAppealRequest request = new AddAppealRequest(et_name.getText()
				.toString(), validInfo.getId(), et_introduction.getText()
				.toString());
		// Only a success listener is given. The callback touches no views; it posts message 0 so
		// the toast and finish run on the main thread.
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				mHandler.sendEmptyMessage(0);
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}
	
	/**
	 * 判断是否可以提交
	 */
	private boolean isCanSubmit() {
		
		// Checks run in order and stop at the first failure, each with its own toast: empty phone,
		// phone rejected by ValidateOperator, then empty reason.
		boolean result = false;
		
		if (TextUtils.isEmpty(et_name.getText().toString())) {
			ToolUtil.showCustomTextToast(mContext, "请填写手机号码");

		} else if (!ValidateOperator.isPhoneNumberValid(et_name.getText().toString())) {

			ToolUtil.showCustomTextToast(mContext, "请输入有效的手机号码");
		} else if (TextUtils.isEmpty(et_introduction.getText().toString())) {

			ToolUtil.showCustomTextToast(mContext, "请填写申述理由");
		} else {
			
			result=true;
		}
		return result;
	}
}

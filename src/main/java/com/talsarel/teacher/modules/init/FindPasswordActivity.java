/*
 * Collects a phone number and asks the server to send an SMS verification code to it, then opens
 * FindPasswordFillinVerifyCodeActivity. The field is filled and locked when ClientSession already
 * holds a user name, and an input filter drops a typed newline or space. On submit, checkInput
 * must pass before getVerifyCode sends a SendSmsRequest through ClientSession without blocking. On
 * success the number is stored in ClientSession and the next screen starts. On error, the
 * description travels through mHandler as message 0 and is shown as a toast.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.login.SendSmsRequest;
import com.talsarel.teacher.utils.ToolUtil;
import com.talsarel.teacher.utils.Utils;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class FindPasswordActivity extends BaseActivity {
    private TextView tip;
    private EditText phone;
    private View submit;
    
    /**
     * Bound to the main thread's looper because it is created as a field. The error listener posts
     * message 0 with the error text, and this handler shows it as a toast; other message codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    toast((String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        init();
        setListener();
    }


    private void init() {
        setTitleNavBar();
        
        tip = (TextView) findViewById(R.id.tip);
        
        phone = (EditText) findViewById(R.id.phone);
        if(ToolUtil.isStringLegal(ClientSession.getInstance().getUserName())){//判断是否已经输入了手机号，如果输入了，直接显示，并且不可编辑
        	phone.setText(ClientSession.getInstance().getUserName());
        	// Clearing both focus flags keeps the field from gaining focus by touch or by key
        	// navigation, so the prefilled number cannot be edited.
        	phone.setFocusable(false);
        	phone.setFocusableInTouchMode(false);
        }
        phone.setFilters(new InputFilter[]{new InputFilter() {  
            public CharSequence filter(CharSequence source, int start, int end,  
                    android.text.Spanned dest, int dstart, int dend) {  
                // Only a chunk that is exactly one newline or one space is rejected, because the
                // whole source is compared. A pasted chunk such as "138 0000" passes unchanged.
                if (source.toString().equals("\n")||source.toString().equals(" ")) {
                    return "";  
                }  
                return source;  
            }  
        }}); 
        submit = findViewById(R.id.submit);

        String source = "点击提交按钮后，系统将发送<font color='#65BB3B'>验证码</font>到您注册时填写的手机号码上，请注意查收。";
        // Html.fromHtml turns the font tag into a colored span, so 验证码 shows in green inside the
        // tip.
        tip.setText(Html.fromHtml(source));
    }
    
    private void setTitleNavBar() {	
  		TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("忘记密码");
		titleNavBarView.setOkButtonVisibility(View.GONE);
		titleNavBarView.setCancelButton(
					"",
					-1,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}
		);
    }

    private void setListener() {
        // This OnClickListener is the app's own type, with a no-argument onClick, and not
        // View.OnClickListener.
        submit.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick() {
                if(checkInput()) {
                    getVerifyCode();
                }
            }
        });
    }
    
    /**
     * The empty check runs first so that an empty field gets its own message; after that,
     * Utils.checkMobile decides whether the number is valid.
     */
    private boolean checkInput() {
        if(TextUtils.isEmpty(phone.getText().toString())) {
            toast("请输入手机号码");
            return false;
        }
        
        if(!Utils.checkMobile(phone.getText().toString())) {
            toast("手机号码不合法");
            return false;
        }
        return true;
    }

    private void getVerifyCode() {
        SendSmsRequest req = new SendSmsRequest(phone.getText().toString(), 2);
        IResponseListener respLis = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse res, BaseHttpRequest req,
                    ControlRunnable pml) {
                // On success the next screen opens with no extras. The phone number is handed on
                // through ClientSession, where the next two screens read it.
                ClientSession.getInstance().setUserName(phone.getText().toString());
                Intent intent = new Intent(mContext, FindPasswordFillinVerifyCodeActivity.class);
                startActivity(intent);
            }
        };
        
        IErrorListener errLis = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errRes, BaseHttpRequest req,
                    ControlRunnable pml) {
                // A null error response is dropped, and the user sees no message.
                if (errRes != null) {
                    mHandler.
                    sendMessage(mHandler.obtainMessage(0, errRes.getErrorDesc()));
                }
            }
        };
        // Returns at once; the response or error listener runs later, when the reply arrives.
        ClientSession.getInstance().asynGetResponse(req, respLis, errLis);
    }
    
    /**
     * Shows the message through ToolUtil.showCustomTextToast, using this activity's mContext.
     */
    private void toast(String msg) {
    	ToolUtil.showCustomTextToast(mContext, msg);
        
    }
}

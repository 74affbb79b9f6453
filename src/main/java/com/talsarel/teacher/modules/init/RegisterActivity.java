/*
 * Runs the registration screen: phone, password, password confirmation and an SMS code. The
 * get-code button checks the phone number, sends an SMS request and starts a 60-second countdown
 * thread that posts ticks to mHandler and keeps the button disabled until the count drops below
 * zero. The register button validates every field, skipping the password checks when
 * verificationType is "1". It then sends a RegisterRequest built from validInfo, the fields and
 * values loaded from ConfigManager. Every network callback reports through mHandler codes (0 tick,
 * 1 clear code, 2 re-enable button, 3 success, 4 error toast), so all UI changes happen in the
 * handler.
 */
package com.talsarel.teacher.modules.init;

import android.content.Intent;
import android.content.res.Resources;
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
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.entitys.gaojiao.ValidInfo;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.login.RegisterRequest;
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
 *
 * 注册界面
 *
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Used both as mHandler's code for a successful registration and as the request code that
     * onActivityResult reacts to.
     */
    public static final int IMPROVE_PERSONAL_INFO = 3;

    private EditText        phone;
    private EditText        password;
    private EditText        confirm_password;
    private EditText        verify_code;

    private Button          get_verify_code;

    private View            register;
    private View            login;

    /** 获取验证码按钮可用 状态 */
    private boolean         get_code_status           = true;
    /** 获取验证码按钮后面的提示背景 */
    private View            wait_layout;
    private TextView        wait_second_text;
    /**
     * Decremented by the countdown thread and read by mHandler when it shows the count or decides
     * the countdown is over.
     */
    private int             wait_second               = 60;
    /**
     * volatile so a running countdown thread sees when the field is replaced. Each thread keeps
     * looping only while it is still the value of this field.
     */
    private volatile Thread countdownThread;

    private ValidInfo       validInfo;


    /** 认证方式 */
    private String          verificationType;
    /** 认证地址 */
    private String          verificationUrl;
    /** 用户姓名 */
    private String userName;
    /** 用户等级*/
    private String userLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        validInfo = (ValidInfo) getDataFromIntent("validInfo");
        init();
        setListener();
    }

    private void init() {
        setTitleNavBar();
        wait_second_text = (TextView) findViewById(R.id.wait_second_text);
        phone = (EditText) findViewById(R.id.phone);
        // When identityTag is 1 and validInfo holds a legal phone, the phone is prefilled, locked
        // against focus and greyed out.
        if (this.schoolApplication.identityTag == 1 && ToolUtil.isStringLegal(validInfo.getPhone())) {
            phone.setText(validInfo.getPhone());
            phone.setFocusable(false);
            phone.setFocusableInTouchMode(false);
            Resources resources = getResources();
            phone.setTextColor(resources.getColor(R.color.text_color_green_999999));
        }
        // Drops input only when the inserted text is exactly one newline or one space, so pasted
        // text such as "138 0000" passes unchanged. The length filter caps the phone at 11
        // characters.
        phone.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.toString().equals("\n")) {
                    return "";
                }
                if (source.toString().equals(" ")) {
                    return "";
                }
                return source;
            }
        }, new InputFilter.LengthFilter(11) });

        // Same single-character filter as the phone field, with a 15-character cap.
        password = (EditText) findViewById(R.id.password);
        password.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.toString().equals("\n")) {
                    return "";
                }
                if (source.toString().equals(" ")) {
                    return "";
                }
                return source;
            }
        }, new InputFilter.LengthFilter(15) });

        confirm_password = (EditText) findViewById(R.id.confirm_password);
        confirm_password.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.toString().equals("\n")) {
                    return "";
                }
                if (source.toString().equals(" ")) {
                    return "";
                }
                return source;
            }
        }, new InputFilter.LengthFilter(15) });

        // The code field gets the same filter with a 10-character cap.
        verify_code = (EditText) findViewById(R.id.verify_code);
        verify_code.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.toString().equals("\n")) {
                    return "";
                }
                if (source.toString().equals(" ")) {
                    return "";
                }
                return source;
            }
        }, new InputFilter.LengthFilter(10) });

        get_verify_code = (Button) findViewById(R.id.get_verify_code);

        register = findViewById(R.id.register);
        login = findViewById(R.id.login);

        wait_layout = findViewById(R.id.wait_layout);
        // These four config strings are passed unchanged into RegisterRequest. A verificationType
        // of "1" also hides the confirmation row and skips the password checks in checkInput.
        verificationType = ConfigManager.getInstance(mContext).loadString("verificationType");
        verificationUrl = ConfigManager.getInstance(mContext).loadString("verificationUrl");
        userName = ConfigManager.getInstance(mContext).loadString("userName");
        userLevel = ConfigManager.getInstance(mContext).loadString("userLevel");
        if ("1".equals(verificationType)) {
            findViewById(R.id.confirm_password_linearLayout).setVisibility(View.GONE);
        }
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("注册");
        titleNavBarView.setCancelButtonVisibility(View.GONE);
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    private void setListener() {
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                // 返回登录页面
                Intent intent = new Intent(mContext, LoginActivity.class);
                // CLEAR_TOP returns to an existing LoginActivity below this screen and removes
                // this one from the stack instead of pushing a new login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                if (checkInput()) {
                    executeRegist();
                }
            }
        });
        get_verify_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                // Nothing happens while a countdown is running or while the phone number fails
                // validation.
                if (get_code_status && checkPhoneNumber()) {
                    // 发送获取验证码请求
                    getVerifyCode();

                    // Trace from 60: the thread checks 60, decrements to 59 and posts at once,
                    // then repeats once a second. It posts 59 down to -1, which is 61 ticks in
                    // about a minute. The -1 tick re-enables the button.
                    wait_second = 60;
                    setGetCodeButtonInvalid();
                    wait_layout.setVisibility(View.VISIBLE);
                    // The field is assigned before start(), so the loop's identity check holds
                    // from the first pass. A later click replaces the field, and the older thread
                    // exits at its next check.
                    countdownThread = new Thread() {
                        public void run() {
                            while (wait_second >= 0 && countdownThread == this) {
                                wait_second--;
                                mHandler.sendEmptyMessage(0);
                                try {
                                    // An interrupted sleep is only logged; the loop goes on with
                                    // the next tick.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    };
                    countdownThread.start();

                }
            }
        });
    }

    /**
     * Created during activity construction, so callbacks from network listeners and the countdown
     * thread are handled on that thread's looper. Unknown codes fall through, and every message is
     * reported as handled.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The count only drops below zero on the final tick, which ends the countdown
                    // on screen.
                    if (wait_second < 0) {
                        setGetCodeButtonAvailable();
                        wait_layout.setVisibility(View.INVISIBLE);
                    } else {
                        wait_second_text.setText(wait_second + "");
                    }

                    break;
                // Posted after the SMS request succeeds, so any old code is cleared before the new
                // one is typed.
                case 1:
                    verify_code.setText("");
                    break;
                // Posted on SMS errors and from onPause. It re-enables the button without stopping
                // the countdown thread, whose later ticks only update the hidden count text.
                case 2:
                    setGetCodeButtonAvailable();
                    wait_layout.setVisibility(View.INVISIBLE);
                    break;

                // Relies on sUser having been set by executeRegist's response listener before this
                // message was posted; its session id is copied into the session.
                case IMPROVE_PERSONAL_INFO:
                    // 1.告诉系统，用户已经注册成功
                    putRegistedDoneTag();
                    // 2.保存用户名和密码
                    ConfigManager.getInstance(mContext).putString("phone", phone.getText().toString());
                    ConfigManager.getInstance(mContext).putString("password", password.getText().toString());
                    // The new credentials are put into the shared session as well as config, the
                    // same state a successful login sets up.
                    ClientSession.getInstance().setUserName(phone.getText().toString());
                    ClientSession.getInstance().setPassword(password.getText().toString());
                    ClientSession.getInstance().setSessionId(schoolApplication.sUser.getSessionId());
                    schoolApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().getUserName());
                    // 3.跳转界面
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    RegisterActivity.this.finish();
                    break;
                // msg.obj carries the text to show and must not be null.
                case 4:
                    // 注册失败
                    toast(msg.obj.toString());
                    break;
            }
            return true;
        }
    });

    // 标记注册已完成
    private void putRegistedDoneTag() {
        ((SchoolApplication) getApplication()).sPreferences
                .edit().putBoolean("isVerifiedAndRegisted", true).commit();
    }

    /** 获取验证码 */
    private void getVerifyCode() {
        // Sends the phone exactly as typed; the countdown was already started by the click
        // handler.
        SendSmsRequest sendSmsRequest = new SendSmsRequest(phone.getText().toString(), 1);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable controlRunnable) {
                // Success only clears the code field, and the countdown keeps running.
                mHandler.sendEmptyMessage(1);
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable controlRunnable) {
                if (errorResponse != null) {
                    // After an SMS error the button is re-enabled right away so the user can retry
                    // without waiting out the countdown.
                    mHandler.sendMessage(mHandler.obtainMessage(4, errorResponse.getErrorDesc()));
                    mHandler.sendEmptyMessage(2);
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(sendSmsRequest, responseListener, errorListener);
    }

    /** 验证验证码 */
    private void checkVerifyCode() {
        // On success this runs the full field validation again and closes the screen only if every
        // field passes.
        ValidSmsRequest validSmsRequest = new ValidSmsRequest(phone.getText().toString(), 1, verify_code.getText().toString());
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable controlRunnable) {
                if (checkInput()) {
                    RegisterActivity.this.finish();
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable controlRunnable) {
                if (errorResponse != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(4, errorResponse.getErrorDesc()));
                    mHandler.sendEmptyMessage(2);
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(validSmsRequest, responseListener, errorListener);
    }

    private void executeRegist() {
        // Combines validInfo's id and valid string with the typed phone, password and code, and
        // the four values loaded from config.
        RegisterRequest registerRequest = new RegisterRequest(validInfo.getId(), validInfo.getValidStr(),
                phone.getText().toString(), password.getText().toString(), verify_code.getText().toString(), verificationType,
                verificationUrl,userLevel,userName);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable controlRunnable) {
                BaseEntityResponse<User> registerResponse = (BaseEntityResponse<User>) response;
                // sUser is overwritten even when the response holds no object; that null case is
                // reported as code 4.
                schoolApplication.sUser = registerResponse.object;
                // 注册成功
                if (schoolApplication.sUser != null) {
                    mHandler.sendEmptyMessage(IMPROVE_PERSONAL_INFO);
                } else {// 注册失败
                    mHandler.sendMessage(mHandler.obtainMessage(4, "暂无注册信息"));
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable controlRunnable) {
                // A null error response shows nothing.
                if (errorResponse != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(4, errorResponse.getErrorDesc()));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(registerRequest, responseListener, errorListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause re-enables the button and hides the countdown layout.
        mHandler.sendEmptyMessage(2);
    }

    /** 设置获取验证码按钮不可用 */
    private void setGetCodeButtonInvalid() {
        // Disabling here changes only the look and the flag; the click listener stays attached and
        // checks the flag instead.
        get_verify_code.setTextColor(Color.DKGRAY);
        get_verify_code.setBackgroundResource(R.drawable.btn_grey_normal);
        get_code_status = false;
    }

    private void setGetCodeButtonAvailable() {
        get_verify_code.setTextColor(Color.WHITE);
        get_verify_code.setBackgroundResource(R.drawable.btn_login_xml);
        get_code_status = true;
    }

    /**
     * Checks for an empty number first and then the format through Utils.checkMobile; it shows at
     * most one toast.
     */
    private boolean checkPhoneNumber() {
        if (TextUtils.isEmpty(phone.getText().toString())) {
            toast("请输入手机号码");
            return false;
        } else if (!Utils.checkMobile(phone.getText().toString())) {
            toast("手机号码不合法");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The first failing check shows its toast and returns false. For example, with
     * verificationType "1" and an empty password, the password checks are skipped and validation
     * goes on to the code check.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(phone.getText().toString())) {
            toast("请输入手机号码");
        } else if (!Utils.checkMobile(phone.getText().toString())) {
            toast("手机号码不合法");
        } else if (!"1".equals(verificationType) && TextUtils.isEmpty(password.getText().toString())) {
            toast("请输入密码");
        } else if (!"1".equals(verificationType) && TextUtils.isEmpty(confirm_password.getText().toString())) {
            toast("请确认密码");
        } else if (!"1".equals(verificationType) && !password.getText().toString().equals(confirm_password.getText().toString())) {
            toast("两次输入的密码不一致，请重新输入");
        } else if (TextUtils.isEmpty(verify_code.getText().toString())) {
            toast("请输入验证码");
        } else {
            return true;
        }
        return false;
    }

    private void toast(String msg) {
        ToolUtil.showCustomTextToast(mContext, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a RESULT_OK with IMPROVE_PERSONAL_INFO by passing RESULT_OK back and finishing,
        // which in turn lets LoginActivity's REGISTER branch close that screen too.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMPROVE_PERSONAL_INFO:
                    // 通知登录页关闭
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}

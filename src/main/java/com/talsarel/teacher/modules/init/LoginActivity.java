/*
 * Runs the login screen, which takes a user name (asked for as a phone number) and a password,
 * checks that both are filled in, and sends a LoginRequest asynchronously through the
 * ClientSession singleton. The credentials are written into the session before the request goes
 * out. A response carrying a user object persists the credentials, marks registration as done,
 * fills the application's user, session id, settings and city fields, then opens MainActivity and
 * finishes. Failures clear the session password and post the message to mHandler to be shown as a
 * toast. The screen also links to appeal, password recovery and registration, and closes itself
 * when registration returns RESULT_OK.
 */
package com.talsarel.teacher.modules.init;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.entitys.gaojiao.ValidInfo;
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
 *
 * 登录
 *
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code for RegisterActivity; onActivityResult finishes this screen when that request
     * comes back with RESULT_OK.
     */
    public static final int REGISTER = 1;

    private EditText     username;
    private EditText     password;

    private View         forget_password;

    private View         tv_phone_occupy;

    private Button       login;

    private View         register;

    /**
     * Read from the "validInfo" intent extra and passed on unchanged to AppealActivity and
     * RegisterActivity.
     */
    private ValidInfo    validInfo;

    /**
     * Private preferences file "order_message", read here only for the cached city code and name
     * after a successful login.
     */
    private SharedPreferences spPreferences;

    /** 是否从验证页面跳转进入 */
    private boolean      isFromVerify = false;
    /** 切换用户进入到这个界面 */
    private boolean isFromSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        validInfo = (ValidInfo) getDataFromIntent("validInfo");
        // Both flags default to false when the extra is absent, and only change how the user name
        // field and the appeal link are set up in init.
        isFromVerify = getIntent().getBooleanExtra("isfromverify", false);
        isFromSwitch = getIntent().getBooleanExtra("isFromSwitch", false);
        init();
        setListener();
    }

    private void init() {
        setTitleNavBar();
        spPreferences = this.getSharedPreferences("order_message", MODE_PRIVATE);
        username = (EditText) findViewById(R.id.username);
        // A stored session user name is prefilled. When switching users the cursor goes to its end
        // so it can be edited; otherwise the field is made unfocusable, which locks the name.
        if(ToolUtil.isStringLegal(ClientSession.getInstance().getUserName())){
            username.setText(ClientSession.getInstance().getUserName());
            if (isFromSwitch) {
                Selection.setSelection(username.getEditableText(),ClientSession.getInstance().getUserName().length());
            }else {
                username.setFocusable(false);
                username.setFocusableInTouchMode(false);
            }
        }
        // Strips every newline and space from inserted text, including pasted text, so "138 0000"
        // becomes "1380000". Text without them is returned as the original source so its spans are
        // kept.
        username.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (text.contains("\n") || text.contains(" ")) {
                    return text.replace("\n", "").replace(" ", "");
                }
                return source;
            }
        } });
        password = (EditText) findViewById(R.id.password);
        // Same stripping as the user name filter, so a password can never contain spaces or line
        // breaks.
        password.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (text.contains("\n") || text.contains(" ")) {
                    return text.replace("\n", "").replace(" ", "");
                }
                return source;
            }
        } });

        login = (Button) findViewById(R.id.login);
        forget_password = findViewById(R.id.forget_password);
        // Only the exact value "1" hides the forgot-password link; any other value, or none, shows
        // it.
        String verificationType = ConfigManager.getInstance(mContext).loadString("verificationType");
        if ("1".equals(verificationType)) {
            forget_password.setVisibility(View.GONE);
        } else {
            forget_password.setVisibility(View.VISIBLE);
        }
        tv_phone_occupy = findViewById(R.id.tv_phone_occupy);
        // INVISIBLE rather than GONE keeps the link's space in the layout when it is not shown.
        if (isFromVerify) {
            tv_phone_occupy.setVisibility(View.VISIBLE);
        } else {
            tv_phone_occupy.setVisibility(View.INVISIBLE);
        }
        register = findViewById(R.id.register);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("登录");
        titleNavBarView.setCancelButtonVisibility(View.GONE);
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    private void setListener() {
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                if (checkInput()) {
                    goLogin();
                }
            }
        });
        tv_phone_occupy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(LoginActivity.this, AppealActivity.class);
                intent.putExtra("validInfo", validInfo);
                startActivity(intent);
            }
        });
        forget_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(mContext, FindPasswordActivity.class);
                startActivity(intent);
            }
        });
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("validInfo", validInfo);
                // CLEAR_TOP removes any activities above an existing RegisterActivity instead of
                // stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, REGISTER);
            }
        });
    }

    private void goLogin() {
        // The typed credentials go into the shared session before the request is built and sent,
        // and they stay there unless a failure path clears the password.
        ClientSession.getInstance().setUserName(username.getText().toString());
        ClientSession.getInstance().setPassword(password.getText().toString());

        LoginRequest loginRequest = new LoginRequest(mContext);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable controlRunnable) {
                // The phone is saved before the result is checked, so it is stored even when the
                // login returns no user.
                ConfigManager.getInstance(mContext).putString("phone", username.getText().toString());
                BaseEntityResponse<User> loginResponse = (BaseEntityResponse<User>) response;
                // A non-null user object is the only success test; the password is persisted only
                // in this branch.
                if (loginResponse.object != null) {
                    ConfigManager.getInstance(mContext).putString("password", password.getText().toString());
                    // 标记注册已完成
                    putRegistedDoneTag();
                    // The session id must be set from the returned user before anything else uses
                    // the session for authenticated calls.
                    schoolApplication.sUser = loginResponse.object;
                    ClientSession.getInstance().setSessionId(loginResponse.object.getSessionId());

                    schoolApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().getUserName());
                    // 如果当前有缓存的城市，则用户上次选择的城市
					schoolApplication.setAdminCode(spPreferences.getString("mCityCode", "110000"));
                    schoolApplication.sAdminName = spPreferences.getString("mCityName", "北京");

                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                } else {
                    // 登录失败
                    ClientSession.getInstance().setPassword(null);
                    mHandler.sendMessage(mHandler.obtainMessage(0, "登录失败，请重试"));
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable controlRunnable) {
                // A null error response shows nothing and leaves the session password as it was.
                if (errorResponse != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(0, errorResponse.getErrorDesc()));
                    ClientSession.getInstance().setPassword(null);
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(loginRequest, responseListener, errorListener);
    }

    /**
     * Sets "isVerifiedAndRegisted" in the application's preferences; commit writes synchronously
     * before returning.
     */
    private void putRegistedDoneTag() {
        ((SchoolApplication) getApplication()).sPreferences
                .edit().putBoolean("isVerifiedAndRegisted", true).commit();
    }

    /**
     * Checks the user name first and then the password, so at most one toast is shown; returns
     * true only when both are non-empty.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(username.getText().toString())) {
            toast("请输入手机号");
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            toast("请输入密码");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; a REGISTER result then closes the login screen as
        // well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REGISTER:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created when the activity is constructed, so it handles messages on that thread's looper.
     * Code 0 shows msg.obj as a toast, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    toast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        };
    };

    private void toast(String msg) {
        ToolUtil.showCustomTextToast(mContext, msg);
    }

}

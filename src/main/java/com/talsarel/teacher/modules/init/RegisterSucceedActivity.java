/*
 * Shown after registration, this screen waits for a tap on the welcome view and then logs in with
 * the phone and password passed in the launching Intent. goLogin puts those credentials on the
 * shared ClientSession and then sends LoginRequest through it. A response that carries a user
 * saves the credentials through ConfigManager and fills the application-wide user, session id,
 * settings and city fields. It then opens MainActivity and finishes with RESULT_OK. Otherwise it
 * shows a login-failure toast and the screen stays open.
 */
package com.talsarel.teacher.modules.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.login.LoginRequest;
import com.talsarel.teacher.utils.SettingsUtil;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;
import org.tbbj.framework.utils.ConfigManager;

/**
 * 注册成功
 */
public class RegisterSucceedActivity extends BaseActivity {
    private View welcome;
    /**
     * Read from the "phone" and "password" Intent extras in init; these become the login
     * credentials in goLogin.
     */
    private String mPhone;
    private String mPassword;
    /**
     * Preferences file "order_message", used here only to read the saved city code and name after
     * a successful login.
     */
    private SharedPreferences spPreferences;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_succeed);
        init();
        setListener();
    }

    private void init() {
        spPreferences = getSharedPreferences("order_message", Context.MODE_PRIVATE);
        mPhone = (String) getDataFromIntent("phone");
        mPassword = (String) getDataFromIntent("password");
        title_text = (TextView) findViewById(R.id.title_text);
        welcome = findViewById(R.id.welcome);
        title_text.setText("注册用户");
    }

    private void setListener() {
        welcome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick() {
                goLogin();
            }
        });
    }

    /**
     * The user name and password are placed on the ClientSession singleton before the asynchronous
     * LoginRequest is issued through that same session; the outcome arrives in exactly one of the
     * two listeners below.
     */
    private void goLogin() {
        ClientSession.getInstance().setUserName(mPhone);
        ClientSession.getInstance().setPassword(mPassword);
        ClientSession.getInstance().asynGetResponse(new LoginRequest(mContext), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                // The phone is stored even when the response holds no user, while the password is
                // stored only after a user comes back.
                ConfigManager.getInstance(mContext).putString("phone", mPhone);
                // Unchecked cast: the response is taken to be a BaseEntityResponse of User, and
                // any other response type would throw ClassCastException here.
                BaseEntityResponse<User> loginResponse = (BaseEntityResponse<User>) response;
                if (loginResponse.object != null) {
                    ConfigManager.getInstance(mContext).putString("password", mPassword);
                    schoolApplication.sUser = loginResponse.object;
                    ClientSession.getInstance().setSessionId(loginResponse.object.getSessionId());
                } else {
                    Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                    // Returning here keeps the activity open, so the welcome view can be tapped
                    // again to retry.
                    return;
                }

                // Built after the session id is set, keyed by the session user name, which is the
                // phone set in goLogin.
                schoolApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession.getInstance().getUserName());

                // 保存城市信息
                schoolApplication.setAdminCode(spPreferences.getString("mCityCode", "110000"));
                // When the preferences hold no saved city, the defaults "110000" and "北京" are
                // applied.
                schoolApplication.sAdminName = spPreferences.getString("mCityName", "北京");

                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);

                // The RESULT_OK is delivered only if a caller started this screen for a result;
                // the screen then closes behind MainActivity.
                setResult(RESULT_OK);
                finish();
            }

        }, new IErrorListener() {

            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
                // On a non-null error, the session credentials are cleared so a failed attempt
                // does not leave them set. The toast appears in both cases.
                if (error != null) {
                    ClientSession.getInstance().setUserName(null);
                    ClientSession.getInstance().setPassword(null);
                }
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}

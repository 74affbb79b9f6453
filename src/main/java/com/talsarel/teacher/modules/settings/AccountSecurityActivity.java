/*
 * Shows account settings: the session user name and two entries, one opening
 * ModifyPasswordActivity and one opening ChangePhoneActivity. A stored verificationType setting
 * decides whether the password entry is shown.
 */
package com.talsarel.teacher.modules.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.init.ChangePhoneActivity;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.utils.ConfigManager;

public class AccountSecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        //为"1"时隐藏修改密码入口
        String verificationType = ConfigManager.getInstance(mContext).loadString("verificationType");

        TextView phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        // The field meant for the phone number is filled with the session's user name.
        phoneTextView.setText(ClientSession.getInstance().getUserName());
        //用于隐藏修改布局 默认显示
        ViewGroup modifyLayout = (ViewGroup) findViewById(R.id.modifyLayout);
        if ("1".equals(verificationType)) {
            modifyLayout.setVisibility(View.GONE);
        } else {
            modifyLayout.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the layout is GONE; a GONE view takes no touches, so
        // a hidden entry never opens the password screen.
        modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });

        View changeLayout = findViewById(R.id.changeLayout);
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AccountSecurityActivity.this, ChangePhoneActivity.class);
                startActivity(intent);
            }
        });
        setTitleNavBar();
    }

    /**
     * 设置顶部NAV
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("账号与安全");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

}

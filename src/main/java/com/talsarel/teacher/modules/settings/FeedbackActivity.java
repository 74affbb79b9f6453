/*
 * Lets the user type feedback and submit it from the title bar's OK button. checkInput rejects
 * empty or all-space text; addFeedBack sends an AddFeedBackRequest with the user id and text, and
 * the response listener posts message 0 to mHandler, which shows a success toast and closes the
 * screen.
 */
package com.talsarel.teacher.modules.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.set.AddFeedBackRequest;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class FeedbackActivity extends BaseActivity {

    private EditText mContentEditText;
    /**
     * A Handler field is built while the activity is constructed on the main thread, so case 0's
     * toast and finish run there no matter which thread delivers the network response.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    toast("反馈成功");
                    finish();
                    break;
            }
            // Returning true for every what marks each message as handled.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        mContentEditText = (EditText) findViewById(R.id.contentEditText);

        setTitleNavBar();
    }

    /**
     * 设置顶部NAV
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("意见反馈");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The OK button is labelled "完成" and sends only after checkInput passes.
        titleNavBarView.setOkButton("完成", -1, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (checkInput()) {
                    addFeedBack();
                }
            }
        });


    }

    private void addFeedBack() {
        // The text is sent as typed, spaces included. Message 0 is posted for every response, with
        // no check of the response's contents.
        ClientSession.getInstance().asynGetResponse(new AddFeedBackRequest(schoolApplication.sUser.getId(), mContentEditText.getText().toString()), new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse arg0, BaseHttpRequest arg1,
                                   ControlRunnable arg2) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private boolean checkInput() {
        boolean flag = false;
        // Only ASCII spaces are stripped; tabs or newlines still count as content. Example: "   "
        // is non-empty raw but becomes "" here, so the all-spaces toast is shown.
        String tempContentString = mContentEditText.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(mContentEditText.getText().toString())) {
            toast("请输入反馈意见");
        } else if (TextUtils.isEmpty(tempContentString)) {
            toast("输入内容不能全为空格");
        } else {
            flag = true;
        }
        return flag;
    }

    private void toast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }
}

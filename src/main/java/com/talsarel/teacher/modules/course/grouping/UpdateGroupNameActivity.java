/*
 * Renames one group record. The teacher enters a name, which is sent with the group id and the
 * current user id in an asynchronous update request. The response callback posts to the handler,
 * which closes the screen when the server code is "0" and shows a retry message otherwise. The
 * group id and a list position arrive through the intent extras.
 */
package com.talsarel.teacher.modules.course.grouping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.UpdateGroupNameRequest;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class UpdateGroupNameActivity extends BaseActivity{
    private EditText nameEdit;
    private Button confirmButton;
    private String groupMaxId;
    private int position;
    /**
     * Message 1 finishes the activity after a successful rename. Message 2 keeps the screen open
     * with the entered text so the user can try again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    finish();
                    break;

                case 2:
                    ToastUtils.showCustomTextToast(context, "修改失败，请重新再试");
                    break;
            }
        }
    };

    private void submitGroupName(int pos,String groupMaxId, String name) {
        UpdateGroupNameRequest updateGroupNameRequest = new UpdateGroupNameRequest(appSession.getCurrentUserId(), groupMaxId, name,"1");
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                StatusResponse serverResponse = (StatusResponse) response;
                // A null response posts nothing, so the screen stays open with no feedback. Only
                // the code string "0" counts as success; any other code posts message 2.
                if (serverResponse != null) {
                    if ("0".equals(serverResponse.code)) {
                        Message message = new Message();
                        message.arg1 = pos;
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        };

        // Only a response listener is registered for this request.
        ClientSession.getInstance().asynGetResponse(updateGroupNameRequest, responseListener);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBar.setMessage("修改分组名称");
        titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBar.setOkButtonVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_name);

        setTitleNavBar();

        nameEdit = (EditText) findViewById(R.id.et_group_name);
        confirmButton = (Button) findViewById(R.id.b_sure);
        // position defaults to 0 when the extra is absent. groupMaxId is null if the caller omits
        // it, and it is sent to the request unchanged.
        position = getIntent().getIntExtra("position", 0);
        groupMaxId = getIntent().getStringExtra("groupMaxId");

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected here with a prompt, and no request is sent.
                if (nameEdit.getText().toString().equals("")) {
                    ToastUtils.showCustomTextToast(context, "请输入分组名称");
                } else {
                    submitGroupName(position,groupMaxId,nameEdit.getText().toString());
                }
            }
        });
    }
}

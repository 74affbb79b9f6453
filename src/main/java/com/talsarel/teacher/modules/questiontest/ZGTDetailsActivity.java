/*
 * Shows one student's answer (avatar, name, text and attached pictures) from the AnswerStudent
 * passed as the Intent extra "student". When its read flag is "0", it asks the server to mark the
 * answer read, and on success the handler sets the flag to "1" on the local object. The back
 * button returns that object with RESULT_OK, so the caller receives the updated flag. Tapping a
 * picture opens BigPictureActivity at that picture's position.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.AnswerStudent;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.test.SubmitAnswerRequest;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class ZGTDetailsActivity extends BaseActivity {
    private RoundedImageView headImage;
    private TextView nameText, contentText;
    private LinearLayoutForListView picListView;
    private AnswerStudent student;

    /**
     * No error listener is given, so a failure leaves the local read flag at "0". Only status "0"
     * posts message 1.
     */
    private void markAsRead(String TeaId, String AnswerId) {
        SubmitAnswerRequest request = new SubmitAnswerRequest(TeaId, AnswerId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                StatusResponse webResponse = (StatusResponse) response;
                if (webResponse != null) {
                    if ("0".equals(webResponse.status)) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, null, null);
    }

    private void showPics(LinearLayoutForListView list, final ArrayList<Pic> pics) {
        if (pics == null || pics.size() == 0) {
            list.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.VISIBLE);
            DoingsInterestingImageAdapter picAdapter = new DoingsInterestingImageAdapter(context, pics);
            list.setAdapter(picAdapter);
            picAdapter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer only when appSession.PreventRepeatedClick() returns true.
                    if (appSession.PreventRepeatedClick()) {
                        // The adapter's view tag is read as the picture's position in pics.
                        int position = (int) v.getTag();
                        Intent intent = new Intent(context, BigPictureActivity.class);
                        intent.putExtra("Pics", pics);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView =
                findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("答题结果");
        titleNavBarView.setCancelButton("", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the possibly updated student whether or not marking it read succeeded.
                Intent mIntent = new Intent();
                mIntent.putExtra("student", student);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgt_details);
        student = (AnswerStudent) getIntent().getSerializableExtra("student");

        headImage = findViewById(R.id.headImageView);
        nameText = findViewById(R.id.name_tv);
        contentText = findViewById(R.id.content_tv);
        picListView = findViewById(R.id.imagelistView);

        setTitleNavBar();

        com.bumptech.glide.Glide.with(context).load(student.getHead()).into(headImage);
        nameText.setText(student.getStuName());
        contentText.setText(student.getAnswer());
        String Pics = student.getPics();
        if (Pics != null && !"".equals(Pics)) {
            picListView.setVisibility(View.VISIBLE);
            // URLs are separated by '|'. The bar is escaped because split takes a regular
            // expression. Example: "a.jpg|b.jpg" gives two Pic entries.
            String[] PicUrls = Pics.split("\\|");
            ArrayList<Pic> pics = new ArrayList<Pic>();
            for (int i = 0; i < PicUrls.length; i++) {
                Pic pic = new Pic();
                pic.setUrl(PicUrls[i]);
                pics.add(pic);
            }
            showPics(picListView, pics);
        } else {
            picListView.setVisibility(View.GONE);
        }

        // Only unread answers trigger the request.
        if ("0".equals(student.getIsRead())) {
            markAsRead(appSession.getCurrentUserId(), student.getId());
        }
    }

    /**
     * Bound to the main thread. It runs after the asynchronous response, so the flag may still be
     * "0" if the user leaves first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                student.setIsRead("1");
            }
        }
    };
}

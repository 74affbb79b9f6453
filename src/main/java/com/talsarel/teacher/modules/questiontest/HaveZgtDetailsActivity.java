/*
 * Shows one student's answer: the answer text, plus a list of picture thumbnails that is hidden
 * when there are no pictures. Each picture opens a full-size viewer. All its data comes from the
 * QuestionAnswer passed in the "answers" extra, which onCreate reads before anything uses it.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.entitys.QuestionAnswer;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.protocol.request.SubmitAnswerRequest;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.DoingsInterestingImageAdapter;
import com.talsarel.teacher.modules.minenotes.BigPictureActivity;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 类描述：主观题答题情况
 */
public class HaveZgtDetailsActivity extends BaseActivity {

    private QuestionAnswer answer;

    private TextView contentTv;
    private LinearLayoutForListView imageListView;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    private void submitResult(String questionRecordIt, String zgtScore) {
        SubmitAnswerRequest mSubmitAnswerRequest = new SubmitAnswerRequest(questionRecordIt, zgtScore);
        IResponseListener mIResponseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                StatusResponse mStatusResponse = (StatusResponse) response;
                if (null != mStatusResponse && "0".equals(mStatusResponse.code)) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(mSubmitAnswerRequest, mIResponseListener, null, null);
    }

    /**
     * A null or empty list sets the view to GONE so it takes no space. Otherwise the pictures are
     * bound through DoingsInterestingImageAdapter, and a tap opens the full-size viewer.
     */
    private void showPics(LinearLayoutForListView imageListView, final ArrayList<Pic> pics) {
        if (pics != null && pics.size() != 0) {
            imageListView.setVisibility(View.VISIBLE);
            DoingsInterestingImageAdapter mPicAdapter = new DoingsInterestingImageAdapter(mContext, pics);
            imageListView.setAdapter(mPicAdapter);
            mPicAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // The tap only goes ahead when the application's repeated-click check allows
                    // it.
                    if (schoolApplication.PreventRepeatedClick()) {
                        int position = (Integer) clickedView.getTag(); // 取出存储索引值
                        Intent i = new Intent(mContext, BigPictureActivity.class);
                        // ArrayList is Serializable, so this uses the Serializable overload of
                        // putExtra, and every Pic in the list must be serializable for the Intent
                        // to be delivered. The viewer gets the whole list plus the index of the
                        // tapped picture.
                        i.putExtra("Pics", pics);
                        i.putExtra("position", position);
                        mContext.startActivity(i);
                    }
                }
            });
        } else {
            imageListView.setVisibility(View.GONE);
        }
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        // The title is built from the student's name, so answer must already be set when this
        // runs.
        titleNavBarView.setMessage(answer.getStuName() + "的答题信息");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgt_details);

        // The caller must put a QuestionAnswer under "answers"; if it is missing, answer is null
        // and setTitleNavBar fails on the next call that uses it.
        answer = (QuestionAnswer) getIntent().getSerializableExtra("answers");

        contentTv = (TextView) findViewById(R.id.content_tv);
        imageListView = (LinearLayoutForListView) findViewById(R.id.imagelistView);

        // This has to run after answer is read, because the title is built from it.
        setTitleNavBar();

        contentTv.setText(answer.getAnswerContent());

        List<Pic> pic = answer.getPics();
        // This cast only holds if getPics returns an ArrayList or null; any other List type throws
        // ClassCastException here. The ArrayList type is what showPics and the Serializable Intent
        // extra expect.
        ArrayList<Pic> pics = (ArrayList<Pic>) pic;
        Log.d("log", String.valueOf(pics));
        // Only when the list has at least one picture is the adapter built; a null or empty list
        // just hides the view.
        if (pics != null && pics.size() > 0) {
            imageListView.setVisibility(View.VISIBLE);
            showPics(imageListView, pics);
        } else {
            imageListView.setVisibility(View.GONE);
        }
    }
}

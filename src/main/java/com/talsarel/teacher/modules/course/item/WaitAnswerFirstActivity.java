/*
 * Runs the teacher's waiting screen for a quick-response round. On creation it sends a start
 * message over the shared socket, carrying the round id and the current time. While the screen is
 * resumed, a Timer polls the server every 3 seconds for the students who have answered. Each
 * non-empty result goes through handler to the UI thread, where it replaces the answers list
 * behind the grid of avatars and names. Polling stops in onStop or onDestroy, and onDestroy also
 * sends a leave message over the socket.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.AnswerFirstData;
import com.talsarel.teacher.protocol.answer.AnswerFirstRequest;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import socket.client.core.protocol.message.SocketMessage;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 抢答 等待页面
 */
public class WaitAnswerFirstActivity extends BaseActivity {
    private GridView gridView;
    private LinearLayout loadingLayout;
    private TextView answerCountText;
    /**
     * Read from the "quickResponseId" extra in initView. onCreate finishes before onResume starts
     * polling, so every poll sees the value.
     */
    private String quickResponseId;
    /**
     * Non-null only from onResume until onStop or onDestroy; each resume creates a new instance.
     */
    private Timer pollTimer;
    /**
     * Read by AnswerAdapter and changed only inside handler, so the list and the grid change on
     * the same thread.
     */
    private List<AnswerFirstData> answers = new ArrayList<>();
    /**
     * What 0 replaces answers with obj, swaps the loading view for the grid and updates the answer
     * count.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                answers.clear();
                answers.addAll((List<AnswerFirstData>) msg.obj);
                gridView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                loadingLayout.setVisibility(View.GONE);
                answerCountText.setText("已有" + answers.size() + "人抢答");
            }
        }
    };
    /**
     * Set in initView, which runs before any poll starts, so handler never sees it as null.
     */
    private AnswerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_answer);

        // initView does more than find views: it reads the round id and sends the socket start
        // message, so it runs once per creation.
        initView();
        setTitleNavBar();
    }

    /**
     * Replaces answers with the latest list. Only a non-empty result reaches the UI thread, where
     * what 0 replaces answers and refreshes; an empty poll leaves the shown answers and count.
     */
    private void loadAnswers(String quickResponseId) {
        // CurrentUser.sUser must already be set, because its id is read on every poll.
        AnswerFirstRequest request = new AnswerFirstRequest(CurrentUser.sUser.getId(), quickResponseId);
        IResponseListener l = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                ListResponse response1 = (ListResponse) response;
                List<AnswerFirstData> received = new ArrayList<>();
                List datas = response1.list;
                if (datas != null && datas.size() > 0) {
                    for (Object data : response1.list) {
                        received.add((AnswerFirstData) data);
                    }
                    handler.sendMessage(handler.obtainMessage(0, received));
                }
            }
        };
        // No error listener is given here, so a failed poll shows nothing and the next timer tick
        // simply asks again.
        ClientSession.getInstance().asynGetResponse(request, l, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出抢答
        SocketMessage socketMessage = new SocketMessage();
        // Leave message: FLAG 99 with the current group id and an empty SUBJECT, followed by the
        // same fixed suffix and newline as the start message.
        socketMessage.pack("{'FLAG':'99','GID':'" + CurrentUser.curGID + "','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
        CurrentUser.socketUser.send(socketMessage);
        // The timer may already be null if onStop ran first.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        loadingLayout = (LinearLayout) findViewById(R.id.linearLayout);
        answerCountText = (TextView) findViewById(R.id.tv_wait_answer);

        adapter = new AnswerAdapter();
        gridView.setAdapter(adapter);

        quickResponseId = getIntent().getStringExtra("quickResponseId");

        // 开始抢答socket
        SocketMessage socketMessage = new SocketMessage();
        // SUBJECT carries the start command, the round id and the start time from
        // ToastUtils.GetNowTime. It is inserted as a nested object, without outer quotes.
        String sub = "{'cmd':'1','quickResponseId':" + "'" + quickResponseId +
                "','startTime':'" + ToastUtils.GetNowTime() + "'}";

        // Start message: FLAG 10 with the current group id, packed with the same fixed suffix and
        // newline as the leave message.
        socketMessage.pack("{'FLAG':'10','GID':'" + CurrentUser.curGID + "','SUBJECT':" + sub + ","
                + "'INFO':''}abcdefghijklmnopqrstuvwxyz\n");
        CurrentUser.socketUser.send(socketMessage);
    }

    private void setTitleNavBar() {
        TitleNavBarView message = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        message.setMessage("抢答");
        message.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        message.setOkButtonVisibility(View.GONE);
    }

    class AnswerAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return answers.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates only when there is no recycled view. Later calls reuse the holder stored in
            // the tag, which avoids repeated findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.adapter_wait_answer, null);
                holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_head);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // i ranges from 0 to answers.size() - 1, because getCount reports answers.size().
            Glide.with(context).load(answers.get(i).getStuPicUrl())
                    .into(holder.avatarView);
            holder.nameText.setText(answers.get(i).getStuName());

            return convertView;
        }

        class ViewHolder {
            RoundedImageView avatarView;
            TextView nameText;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled Timer cannot schedule again, so a new one is made. Cancelling the old one
        // first keeps a single poller running.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
            pollTimer = new Timer();
        } else {
            pollTimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loadAnswers(quickResponseId);
            }
        };
        // A delay of 0 makes the first poll immediate, and further polls follow every 3000 ms.
        // They run on the timer's own thread, which is why results go through handler.
        pollTimer.schedule(task, 0, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling while the screen is not visible; onResume starts it again.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}

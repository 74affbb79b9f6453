/*
 * Shows one student's error questions for a course. onCreate reads the course id, student id and
 * type from the intent, sets up the title bar and starts an asynchronous request. The network
 * callbacks store the result in topicData and post a message to the handler. The handler builds
 * the list adapter on message 1 or shows a no-data toast on message 2. topicData is the state
 * shared between callback and handler, so it must be set before message 1 is sent.
 */
package com.talsarel.teacher.modules.course.bigdata.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ErrorTopicData;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.ErrorTopicRequest;
import com.talsarel.teacher.modules.course.bigdata.adapter.ErrorTopicAdapter;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 错题
 */
public class ErrorTopicActivity extends BaseActivity {
    private ListView listView;
    private ErrorTopicAdapter adapter;
    private String courseId;
    private String stuId;
    private String type;
    private ErrorTopicData topicData;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * messages run there and the ListView is touched only from that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A fresh adapter is built for each result, receiving type along with the
                    // data.
                    adapter = new ErrorTopicAdapter(mContext, type,topicData);
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    ToastUtils.showCustomTextToast(mContext, "暂无数据");
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_topic);
        courseId = getIntent().getStringExtra("courseId");
        stuId = getIntent().getStringExtra("stuId");
        type=getIntent().getStringExtra("type");

        listView= (ListView) findViewById(R.id.listview_error_topic);
        //设置标题栏
        setTitleNavBar();
        //加载数据
        requestData();
    }
    //请求错题数据
    private void requestData() {
        // The three intent extras travel unchanged into the request.
        ErrorTopicRequest request = new ErrorTopicRequest(courseId,stuId,type);
        IResponseListener responseListener = new IResponseListener() {
            public void onResponse(BaseHttpResponse response,BaseHttpRequest request,ControlRunnable controlRunnable) {
                SocketInfoResponse socketInfoResponse = (SocketInfoResponse) response;
                Object obj = socketInfoResponse.data;
                // A non-null payload is cast to ErrorTopicData; any other type would throw
                // ClassCastException inside the callback.
                if (obj != null) {
                    topicData = (ErrorTopicData) obj;
                    // The field is assigned before the message is sent so the handler reads the
                    // new data.
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,ControlRunnable controlRunnable) {
                // Both error types end in the same no-data toast. A null error response posts
                // nothing and leaves the list empty.
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        };

        // Returns at once; results arrive only through the two listeners above.
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("查看错题");
        // The cancel button just closes the screen with no result.
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

}

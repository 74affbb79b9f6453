/*
 * Shows the documents of one meeting in a list. Loading waits until DownloadHandoutsService is
 * bound. onCreate reads the meeting id from the intent and starts the bind. The connection
 * callback then sends an asynchronous DocumentListRequest. The response and error listeners do not
 * touch views; they post messages to messageHandler, which either fills the shared documents list
 * and attaches a DocumentAdapter holding the bound service, or reveals the empty view.
 */
package com.talsarel.teacher.modules.classroom.linofclass;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.DocumentListRequest;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.linofclass.bean.Document;
import com.talsarel.teacher.modules.classroom.linofclass.adapter.DocumentAdapter;
import com.talsarel.teacher.service.DownloadHandoutsService;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 文档列表
 */
public class DocumentActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private DocumentAdapter adapter;
    private String meetingId;
    private List<Document> documents = new ArrayList<Document>();
    private RelativeLayout emptyView;

    /**
     * Null until onServiceConnected runs, and reset to null on disconnect. The adapter receives
     * whatever value this field holds at the moment the first list arrives.
     */
    private DownloadHandoutsService handoutsService;

    /**
     * Binding callbacks run on the main thread after onCreate has returned, so listView and
     * emptyView already exist when loading begins.
     */
    public ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            handoutsService = ((DownloadHandoutsService.DownloadBinder) service).getService();
            // Loading starts here rather than in onCreate so the service is already bound when the
            // adapter is built. Each new connection triggers a fresh request.
            loadDocuments(appSession.getCurrentUserId(), meetingId);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            handoutsService = null;
        }
    };

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        // Pull-to-refresh is turned off, so a list is fetched only when the service connects.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity. Network
     * callbacks therefore reach the views through this handler. what 1 carries a document list;
     * what 2 carries a text that this handler does not display.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The list is cleared and refilled in place because the adapter keeps a
                    // reference to this same list object. Replacing the object would leave the
                    // adapter showing old data.
                    documents.clear();
                    documents.addAll((ArrayList<Document>) msg.obj);
                    if (adapter == null) {
                        adapter = new DocumentAdapter(documents, context, handoutsService);
                    }
                    // The adapter is attached again even when it already existed, which rebinds
                    // the view to the updated contents.
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    // Only the visibility changes. The message text in msg.obj is ignored, and an
                    // earlier list stays attached.
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    };

    private void loadDocuments(String userId, String meetingId) {
        DocumentListRequest request = new DocumentListRequest(userId, meetingId);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRun) {
                ListResponse responses = (ListResponse) response;
                List<Document> documentList = new ArrayList<Document>();
                documentList.clear();
                // A null items field counts as "no documents". A non-null but empty list still
                // follows the what 1 path and shows an empty list without the empty view.
                if (responses.items != null) {
                    for (Document document : (List<Document>) responses.items) {
                        documentList.add(document);
                    }
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, documentList));
                } else {
                    messageHandler.sendMessage(messageHandler.obtainMessage(2, getResString(R.string.No) +getResString(R.string.Courseware)));
                }
            }

        };
        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRun) {
                // A null errorResponse sends nothing, so the screen stays blank.
                if (errorResponse != null) {
                    // This one error type is shown the same way as a missing list. Every other
                    // type passes its own description along.
                    if (errorResponse.getErrorType() == 100005) {
                        messageHandler.sendMessage(messageHandler.obtainMessage(2, getResString(R.string.No)+getResString(R.string.Courseware)));
                    } else {
                        messageHandler.sendMessage(messageHandler.obtainMessage(2, errorResponse.getErrorDesc()));
                    }
                }

            }
        };
        // Returns at once. One of the two listeners later receives the result.
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    private String getResString(int resId) {
        return getString(resId);
    }

    private void setupTitleBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setMessage("文档");
    }

    private void bindDownloadService() {
        Intent intent = new Intent(context, DownloadHandoutsService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. onDestroy must undo this bind.
        bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_document);
        meetingId = getIntent().getStringExtra("meetingid");
        setupTitleBar();
        // The bind is asynchronous, so calling initView after it is still in time for the
        // connection callback.
        bindDownloadService();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate so the service connection does not outlive the activity.
        unbindService(mServiceConn);
    }
}

/*
 * Shows a list of teachers for the signed-in user, with pull-to-refresh turned off, plus a search
 * box and a peer button that each open another activity with flag 1. init inflates the layout and
 * binds AddStepFriendsSearchAdapter to mUsers. It then fetches the list with
 * GetTeacherTeacherListRequest. Each response replaces the contents of mUsers and notifies the
 * adapter. The host must forward activity results to onActivityResult, where request code 1 with
 * RESULT_OK starts a fresh fetch.
 */
package com.talsarel.teacher.modules.communication.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.communication.AddFriendsSearchActivity;
import com.talsarel.teacher.modules.communication.CommunicationFragment;
import com.talsarel.teacher.modules.communication.PeerActivity;
import com.talsarel.teacher.modules.communication.adapter.AddStepFriendsSearchAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.friend.GetStuTeacherListRequest;
import com.talsarel.teacher.protocol.friend.GetTeacherTeacherListRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class MineAddFriendsView extends LinearLayout {
    private PullToRefreshListView mListView;
    private View mView;
    /**
     * Backing list handed to the adapter at construction; fetches clear and refill this same
     * object rather than assigning a new list, so the list object given to the adapter is the one
     * that changes.
     */
    private List<User> mUsers = new ArrayList<User>();
    private AddStepFriendsSearchAdapter mAddStepFriendsSearchAdapter;
    private Context mContext;
    private SchoolApplication schoolApplication;
    private EditText mSearchEditText;
    private Button mSearchButton;
    /**
     * Last text read from the search box, captured on each search click and sent as the keyword
     * extra; it starts empty.
     */
    private String keyword = "";
    private CommunicationFragment mFragment;


    /**
     * Constructor used when inflating from XML; mFragment stays null on this path.
     */
    public MineAddFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MineAddFriendsView(Context context, CommunicationFragment fragment) {
        super(context);
        this.mFragment = fragment;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        schoolApplication = (SchoolApplication) mContext.getApplicationContext();
        // Inflating with attachToRoot true adds the layout as this view's child and returns this
        // view, so lookups through mView search the inflated content.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_mine_add_friends, this, true);

        //Find ID and set Adapter
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        // Pull gestures are disabled, so the list changes only when refreshData runs.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAddStepFriendsSearchAdapter = new AddStepFriendsSearchAdapter(mContext, mUsers, 1);
        mListView.setAdapter(mAddStepFriendsSearchAdapter);
        mSearchEditText = (EditText) mView.findViewById(R.id.searchEditText);
        mSearchButton = (Button) mView.findViewById(R.id.searchButton);

        mView.findViewById(R.id.peerButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PeerActivity.class);
                // The peer activity gets flag 1, the same value the search button sends from this
                // view.
                intent.putExtra("flag", 1);
                mContext.startActivity(intent);
            }
        });

        //Get Users
        refreshData();
        //设置点击事件
        setListener(mView);
    }

    /**
     * Public reload entry used by init and onActivityResult; it only issues the teacher-list
     * request, and mUsers changes later when the response arrives, not before this returns.
     */
    public void refreshData() {
        GetTeacherTeacherList();
    }

    /**
     * Get Teachers
     */
    private void GetTeacherTeacherList() {
        // Reads the id from schoolApplication.sUser, so a signed-in user must be set before this
        // view is built.
        GetTeacherTeacherListRequest request = new GetTeacherTeacherListRequest(schoolApplication.sUser.getId());
        ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
            @Override
            public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling in one runnable means the adapter is notified
                        // once, after the list already holds the full new result.
                        List<User> users = ((BaseListResponse<User>) response).list;
                        mUsers.clear();
                        mUsers.addAll(users);
                        mAddStepFriendsSearchAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
    /**
     * Get Stu
     */
    private void GetStuTeacherList() {
        GetStuTeacherListRequest request = new GetStuTeacherListRequest(schoolApplication.sUser.getId());
        ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
            @Override
            public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        List<User> users = ((BaseListResponse<User>) response).list;
                        mUsers.clear();
                        mUsers.addAll(users);
                        mAddStepFriendsSearchAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void setListener(View mView) {
        mSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = mSearchEditText.getText().toString();
                Intent intent = new Intent(mContext, AddFriendsSearchActivity.class);
                // An empty user list is sent with the raw keyword, so the search activity gets no
                // prefetched results from this view.
                intent.putExtra("users", new ArrayList<User>());
                intent.putExtra("keyword", keyword);
                intent.putExtra("flag", 1);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Only request code 1 with RESULT_OK reloads. For example, (1, RESULT_CANCELED) matches the
     * outer case but no inner case and reaches the outer break with no effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case Activity.RESULT_OK: {

                        refreshData();
                        break;
                    }
                }
            }
            break;
        }

    }
}

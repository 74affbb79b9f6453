/*
 * Shows the users a server search returns for a keyword. The keyword from the launching intent is
 * searched once at startup, and later searches run when the button is pressed with new text. Each
 * search sends a SearchUserRequest through ClientSession, refills mUsers on the UI thread, and
 * then uses mHandler to make the adapter redraw.
 */
package com.talsarel.teacher.modules.communication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.communication.adapter.AddStepFriendsSearchAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.friend.SearchUserRequest;
import com.talsarel.teacher.utils.ValidateOperator;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AddFriendsSearchActivity extends BaseActivity {
	/**
	 * Last keyword sent to the server. checkInput compares the box against it, so pressing search
	 * again with unchanged text sends nothing.
	 */
	private String keyword = "";
	public static final int STEPFRIEND_DETAIL = 1;
	public static final int STEPFRIEND_INVITE = 3;

	private EditText name;
	private Button search;
	private PullToRefreshListView mListView;

	private AddStepFriendsSearchAdapter mAdapter;
	private List<User> mUsers = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_step_friends_search);
		init();

		setListener();
	}

	/**
	 * Comes from the intent extra "flag" and defaults to 0. The adapter gets it unchanged, while
	 * the request gets mFlag + 1, so 0 is sent as 1.
	 */
	private int mFlag = 0;

	private void init() {
		keyword = (String) getDataFromIntent("keyword");
		mFlag = getIntent().getIntExtra("flag", 0);
		name = (EditText) findViewById(R.id.searchEditText);
		search = (Button) findViewById(R.id.searchButton);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new AddStepFriendsSearchAdapter(mContext, mUsers, mFlag);
		mListView.setAdapter(mAdapter);
		// The intent keyword goes into the box first because searchUser reads the box, not the
		// intent. The startup search also stores a non-null box string in keyword before
		// checkInput calls equals on it.
		name.setText(keyword);
		searchUser();
		setTitleNavBar();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("搜索结果");

		titleNavBarView.setCancelButton("", -1, new OnClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});

		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void setListener() {
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick() {
				if (checkInput()) {
					searchUser();
				}
			}
		});
	}

	/**
	 * Returns true only for text that is non-empty, passes isStringSpacing and differs from the
	 * last search. The first two failures show a toast, but an unchanged keyword returns false
	 * silently, so searching "abc" twice sends one request.
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(name.getText().toString())) {
			toast("请输入好友手机号码/名称");
		} else if (ValidateOperator.isStringSpacing(name.getText().toString())) {
			toast("输入内容不能全为空格");
		} else if (!keyword.equals(name.getText().toString())) {
			return true;
		}
		return false;
	}

	private void toast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	private void searchUser() {
		keyword = name.getText().toString();
		// This guard is repeated here because the startup call from init does not go through
		// checkInput.
		if (TextUtils.isEmpty(keyword) || ValidateOperator.isStringSpacing(keyword)) {
			return;
		}
		ClientSession.getInstance().asynGetResponse(new SearchUserRequest(schoolApplication.sUser.getId(), keyword, mFlag + 1), new IResponseListener() {

			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {

				// Run on UI Thread
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					public void run() {
						List<User> users = ((BaseListResponse) response).list;
						// mUsers is cleared and refilled rather than reassigned, so the field
						// keeps pointing at the list object given to the adapter in init.
						mUsers.clear();
						mUsers.addAll(users);
						mHandler.sendEmptyMessage(0);
					}
				});
			}
		});
	}

	/**
	 * Built along with the activity on its main thread, so message 0 redraws the list there after
	 * mUsers changes.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter.notifyDataSetChanged();
				break;
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}

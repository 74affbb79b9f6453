/*
 * Shows the signed-in user's friends grouped under index headers in an IphoneTreeView with an
 * index indicator, plus a search entry and, depending on identityTag, an entry for adding
 * students. init builds the adapter over mFriendGroups, then refreshData requests the list with
 * GetTeacherStuListRequest. The response is grouped by getFriendGroup and copied into
 * mFriendGroups, and the adapter is refreshed through mHandler. Tapping the add-students entry
 * fetches classmates and starts AddFriendActivity from the fragment with request code 0.
 * onActivityResult reloads when that code returns RESULT_OK, and delFriend also reloads after the
 * server answers.
 */
package com.talsarel.teacher.modules.communication.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.FriendGroup;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.entitys.gaojiao.Classmate;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.iphonetreeview.IndexIndicatorView;
import com.talsarel.teacher.modules.base.view.iphonetreeview.IphoneTreeView;
import com.talsarel.teacher.modules.classroom.AddFriendActivity;
import com.talsarel.teacher.modules.communication.AddFriendsSearchActivity;
import com.talsarel.teacher.modules.communication.CommunicationFragment;
import com.talsarel.teacher.modules.communication.adapter.MyStepFriendsAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.friend.DelFriendRequest;
import com.talsarel.teacher.protocol.friend.GetClassmateStuRequest;
import com.talsarel.teacher.protocol.friend.GetStuFriendsListRequest;
import com.talsarel.teacher.protocol.friend.GetTeacherStuListRequest;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class MineFriendsView extends LinearLayout {
	private IphoneTreeView mListView;
	private IndexIndicatorView mIndexView;
	/**
	 * Shared by the adapter and every fetch; fetches mutate this list in place, so each adapter
	 * built in this class receives the same object.
	 */
	private List<FriendGroup> mFriendGroups = new ArrayList<FriendGroup>();
	private MyStepFriendsAdapter mAdapter;
	private Context mContext;
	private SchoolApplication schoolApplication;
	private EditText mSearchEditText;
	private Button mSearchButton;
	private ViewGroup mAddStudentFriendsLayout;
	private String keyword = "";
	private View mView;
	private CommunicationFragment mFragment;

	/**
	 * Built during construction, so it runs on the looper of the thread that creates the view.
	 * what 0 builds a new adapter over mFriendGroups and rebinds it with the index view, while
	 * what 1 only asks the existing adapter to redraw against mListView.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter = new MyStepFriendsAdapter(mContext, mFriendGroups, MineFriendsView.this);
				mListView.setAdapter(mAdapter, mIndexView);
				break;
			case 1:
				mAdapter.notifyDataSetChanged(mListView);
				break;
			}
			// Returning false lets the Handler fall through to its own handleMessage, which is not
			// overridden here and does nothing.
			return false;
		}
	});

	public MineFriendsView(Context context, CommunicationFragment fragment) {
		super(context);
		this.mFragment = fragment;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		schoolApplication = (SchoolApplication) mContext.getApplicationContext();

		mView = LayoutInflater.from(mContext).inflate(R.layout.view_my_step_friends, this, true);
		mListView = (IphoneTreeView) mView.findViewById(R.id.listView);
		mIndexView = (IndexIndicatorView) mView.findViewById(R.id.indexView);
		/* Setting Information */
		mAdapter = new MyStepFriendsAdapter(mContext, mFriendGroups, this);
		// Binding before any data arrives shows an empty tree until the first response refreshes
		// it.
		mListView.setAdapter(mAdapter, mIndexView);

		View headView = LayoutInflater.from(mContext).inflate(R.layout.adapter_friend_group, null);
		// The header row reuses the group-row layout and is given a height of 25 dp converted to
		// pixels for the screen's density.
		mListView.setHeaderView(headView, ToolUtil.dipToPx(mContext, 25));
		mSearchEditText = (EditText) mView.findViewById(R.id.searchEditText);
		mSearchButton = (Button) mView.findViewById(R.id.searchButton);

		mAddStudentFriendsLayout = (ViewGroup) mView.findViewById(R.id.addStudentFriendsLayout);

		/* Get friends */
		refreshData();

		/* Show the add-students entry only for identity 0 */
		if (schoolApplication.identityTag == 0) {
			mAddStudentFriendsLayout.setVisibility(View.VISIBLE);
		} else if (1 == schoolApplication.identityTag) {
			// identityTag values other than 0 and 1 leave the visibility set by the layout file.
			mAddStudentFriendsLayout.setVisibility(View.GONE);
		}

		// Listeners are attached after mAddStudentFriendsLayout has been looked up, because
		// setListener dereferences it.
		setListener();
	}

	/**
	 * @Explanation: Student list
	 */
	private void GetTeacherStuList() {
		// The response is grouped, copied into mFriendGroups inside the posted runnable, and
		// followed by what 1, so the existing adapter redraws instead of being rebuilt.
		GetTeacherStuListRequest request = new GetTeacherStuListRequest(schoolApplication.sUser.getId());
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						List<User> users = ((BaseListResponse<User>) response).list;
						mFriendGroups.clear();
						mFriendGroups.addAll(getFriendGroup(users));
						mHandler.sendEmptyMessage(1);
					}
				});
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// Only error type 100005 is handled; it empties the list and redraws. Any other
				// error type, or a null error, leaves the shown groups unchanged.
				if (error != null && error.getErrorType() == 100005) {
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							mFriendGroups.clear();
							mHandler.sendEmptyMessage(1);
						}
					});
				}
			}
		}, null);
	}

	public void refreshData() {
		GetTeacherStuList();
	}

	private void setListener() {
		mSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = mSearchEditText.getText().toString();
				Intent intent = new Intent(mContext, AddFriendsSearchActivity.class);
				intent.putExtra("keyword", keyword);
				// The search activity gets flag 0 and no users extra here, while
				// MineAddFriendsView sends flag 1 and an empty list.
				intent.putExtra("flag", 0);
				mContext.startActivity(intent);
			}
		});

		mAddStudentFriendsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetClassmateStu();
			}
		});
	}

	/**
	 * @Explanation: Classmate student list
	 */
	private void GetClassmateStu() {
		// The fragment, not mContext, starts AddFriendActivity, so the result goes to the fragment
		// with request code 0, the code onActivityResult here treats as a reload trigger;
		// mFragment must therefore be non-null.
		ClientSession.getInstance().asynGetResponse(new GetClassmateStuRequest(schoolApplication.sUser.getId()), new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {

						List<Classmate> classmates = ((BaseListResponse<Classmate>) response).list;
						Intent intent = new Intent(mContext, AddFriendActivity.class);
						// The cast selects putExtra's Serializable overload and throws
						// ClassCastException if the response list is not an ArrayList.
						intent.putExtra("classmates", (ArrayList<Classmate>) classmates);
						mFragment.startActivityForResult(intent, 0);
					}
				});

			}
		});
	}

	/**
	 * Shows the entry unconditionally, overriding the identityTag choice made in init.
	 */
	public void showAddStudentFriendsLayout() {
		mAddStudentFriendsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * @Explanation：获取好友的列表
	 */
	private void getFriendsList() {
		GetStuFriendsListRequest request = new GetStuFriendsListRequest(schoolApplication.sUser.getId());
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						List<User> users = ((BaseListResponse<User>) response).list;
						mFriendGroups.clear();
						mFriendGroups.addAll(getFriendGroup(users));
						mHandler.sendEmptyMessage(0);
					}
				});
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (error != null && error.getErrorType() == 100005) {
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							mFriendGroups.clear();
							mHandler.sendEmptyMessage(0);
						}
					});
				}
			}
		}, null);
	}

	/**
	 * @Explanation：删除好友
	 */
	public void delFriend(String delUserId) {
		// The deleting user comes from getCurrentUserId(), not sUser.getId() as in the list requests.
		DelFriendRequest request = new DelFriendRequest(schoolApplication.getCurrentUserId(), delUserId);
		// Only a response listener is given; refreshData is called straight from the callback and
		// only starts another list request.
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				refreshData();
			}
		});
	}

	/**
	 * Groups users by getIndexChar into FriendGroup entries and returns them sorted by
	 * FriendGroup.FriendGroupComparator; an empty input gives an empty list, and users are
	 * appended to groups in input order.
	 */
	private List<FriendGroup> getFriendGroup(List<User> users) {
		List<FriendGroup> friendGroups = new ArrayList<FriendGroup>();
		for (int i = 0; i < users.size(); i++) {
			User user = users.get(i);
			// The first user always opens the first group, since there is nothing yet to compare
			// against.
			if (friendGroups.size() == 0) {
				FriendGroup friendGroup = new FriendGroup();
				friendGroup.groupString = user.getIndexChar();
				friendGroup.friends.add(user);
				friendGroups.add(friendGroup);
			} else {
				for (int j = 0; j < friendGroups.size(); j++) {
					FriendGroup friendGroup = friendGroups.get(j);
					if (friendGroup.groupString.equals(user.getIndexChar())) {
						friendGroup.friends.add(user);
					} else {
						FriendGroup tempFriendGroup = new FriendGroup();
						tempFriendGroup.groupString = user.getIndexChar();
						if (!friendGroup.friends.contains(user) && !friendGroups.contains(tempFriendGroup)) {
							FriendGroup friendGroup1 = new FriendGroup();
							friendGroup1.groupString = user.getIndexChar();
							friendGroup1.friends.add(user);
							friendGroups.add(friendGroup1);
							break;
						}
					}
				}
			}
		}
		// Sort
		Collections.sort(friendGroups, new FriendGroup.FriendGroupComparator());

		// The sort runs on the new list before it is returned, so callers receive groups already
		// ordered by the comparator; the users inside each group are not reordered.
		return friendGroups;
	}

	/**
	 * Request code 0 with RESULT_OK reloads, and other results are ignored. For example, returning
	 * from AddFriendActivity with RESULT_OK runs GetTeacherStuList again.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0: {
			switch (resultCode) {
			case Activity.RESULT_OK: {

				refreshData();
			}
				break;
			}
		}
			break;
		}
	}

}

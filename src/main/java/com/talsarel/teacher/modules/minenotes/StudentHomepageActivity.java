/*
 * Shows a friend's or student's homepage: one profile header item and a paged list of their notes,
 * in a pull-to-refresh list. On creation it reads the target user and optional request-message
 * data from the intent, builds the adapter over two shared lists, and fires two asynchronous
 * requests, for the profile and for the first page of notes. Each response is posted to the UI
 * thread, where it rewrites the shared lists and notifies the adapter. The adapter can call back
 * into processMessage to accept or handle a pending friend request, which updates local message
 * tables and closes the screen.
 */
package com.talsarel.teacher.modules.minenotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.database.FriendDB;
import com.talsarel.teacher.database.FriendMessageDB;
import com.talsarel.teacher.entitys.StudentNote;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.modules.minenotes.adapter.MineNotesAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.common.ProcessMessageRequest;
import com.talsarel.teacher.protocol.homepage.GetUserNoteListRequest;
import com.talsarel.teacher.protocol.login.GetUserInfoRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class StudentHomepageActivity extends BaseRecordActivity {
	private FaceRelativeLayout mFaceRelativeLayout;
	private PullToRefreshListView mListView;
	private List<User> mTopUserList = new ArrayList<User>();
	private List<StudentNote> mStudentNotes = new ArrayList<StudentNote>();
	private MineNotesAdapter mMineNotesAdapter;
	private Handler mHandler = new Handler(new IHandlerCallBack());
	private ViewGroup mNoPermissionsLayout;
	private TextView mNoPermissionsTextView;
	/**
	 * Defaults to 3 when the intent has no "flag"; with 3, the no-public-notes layout is never
	 * shown, even when the user's note permission is 0.
	 */
	private int mFlag = 3;
	private ViewGroup mCommentLayout;
	/**
	 * Paging offset sent with each note request; reset to 0 on a fresh load and advanced by 10
	 * after each response.
	 */
	private int mStart = 0;
	private ResizeLayout mResizeLayout;
	private User mUser;
	private String reqMsgId;
	private com.talsarel.teacher.entitys.Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		init();
	}

	private void init() {
		mFlag = getIntent().getIntExtra("flag", 3);
		mUser = (User) getIntent().getSerializableExtra("user");
		
		// Both extras are optional and stay null when absent; they are passed to the adapter and
		// used by processMessage.
		if (getDataFromIntent("reqMsgId") != null) {
			reqMsgId = (String) getDataFromIntent("reqMsgId");
		}
		if (getDataFromIntent("message") != null) {
			message = (com.talsarel.teacher.entitys.Message) getDataFromIntent("message");
		}

		mNoPermissionsLayout = (ViewGroup) findViewById(R.id.noPermissionsLayout);
		mNoPermissionsLayout.setVisibility(View.GONE);
		mNoPermissionsTextView = (TextView) findViewById(R.id.noPermissionsTextView);
		mNoPermissionsTextView.setText("该好友没有公开笔记");

		
		mFaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.facerelativelayout);
		View btn_pic = mFaceRelativeLayout.findViewById(R.id.btn_pic);
		btn_pic.setVisibility(View.GONE);
		
		mResizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		mCommentLayout = (ViewGroup) findViewById(R.id.rl_bottom);
		mCommentLayout.setVisibility(View.GONE);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		ListView listView = mListView.getRefreshableView();
		listView.setDividerHeight(10);
		listView.setDivider(null);
		// BOTH enables pull-down, which reloads from the first page, and pull-up, which appends
		// the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		// The adapter receives the same list instances this activity later clears and refills, so
		// every change must be followed by notifyDataSetChanged.
		mMineNotesAdapter = new MineNotesAdapter(mContext, mStudentNotes, mTopUserList, mFlag, reqMsgId, message, this, mRecorder);
		mListView.setAdapter(mMineNotesAdapter);

		setListener();

		setTitleNavBar();

		// The two requests run independently and their responses may arrive in either order.
		GetUserNoteList(false);
		GetUserInfo();
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// index 0 is the list header
				if (index != 0) {
					// Shift by one to skip the header row, so list index 1 maps to mStudentNotes
					// index 0.
					int position = index - 1;
					Intent intent = new Intent(mContext, MineNotesDetailActivity.class);
					intent.putExtra("studentnote", (Serializable) mStudentNotes.get(position));
					startActivity(intent);
				}
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetUserNoteList(false);
				// The message is queued right after the request starts, so the refresh indicator
				// closes without waiting for the response.
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetUserNoteList(true);
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	private void setTitleNavBar() {
		ImageView cancelImageView = (ImageView) findViewById(R.id.cancelImageView);
		cancelImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Returning false lets the Handler's own handleMessage run after this callback.
	 */
	class IHandlerCallBack implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshComplete();
				break;

			default:
				break;
			}
			return false;
		}
	}

	/**
	 * Fills the single-entry header list with the viewed user's profile, then shows or hides the
	 * no-permissions layout from its note permission.
	 */
	private void GetUserInfo() {
		ClientSession.getInstance().asynGetResponse(new GetUserInfoRequest(schoolApplication.sUser.getId(), mUser.getId()), new IResponseListener() {

			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						User user = (User) ((BaseEntityResponse) response).object;
						mTopUserList.clear();
						mTopUserList.add(user);
						mMineNotesAdapter.notifyDataSetChanged();
						// With noteAuth 0 and flag 2 the layout is shown; with noteAuth 1 it is
						// hidden; any other combination leaves its current visibility, which
						// starts as GONE.
						if (user.getNoteAuth() == 0 && 3 != mFlag) {
							mNoPermissionsLayout.setVisibility(View.VISIBLE);
							mNoPermissionsTextView.setText("该好友没有公开笔记");
						} else if (1 == user.getNoteAuth()) {
							mNoPermissionsLayout.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	/**
	 * Requests a page of 10 notes starting at mStart; when moreFlag is false the offset is reset
	 * to 0 and the list is replaced rather than appended to.
	 */
	private void GetUserNoteList(final boolean moreFlag) {
		if (!moreFlag) {
			mStart = 0;
		}
		ClientSession.getInstance().asynGetResponse(
				new GetUserNoteListRequest(schoolApplication.sUser.getId(), mStart + "", "10", mUser.getId()), new IResponseListener() {

					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {
								// The offset grows by 10 whatever the page size returned: a first
								// load sends 0 and leaves 10, a pull-up then sends 10 and leaves
								// 20, and a pull-down resets to 0 before sending.
								mStart = mStart+10;
								List<StudentNote> studentNotes = ((BaseListResponse) response).list;
								if (moreFlag) {
									mStudentNotes.addAll(studentNotes);
								} else {
									mStudentNotes.clear();
									mStudentNotes.addAll(studentNotes);
								}
								mMineNotesAdapter.notifyDataSetChanged();
							}
						});
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 0 with RESULT_OK, only the comment count of the note at the returned
		// position is copied into the existing list item; both the position and the note must be
		// present.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					StudentNote studentNote = (StudentNote) data.getSerializableExtra("studentnote");
					if (studentNote != null && -1 != position) {
						StudentNote tempStudentNote = mStudentNotes.get(position);
						tempStudentNote.setCommentNum(studentNote.getCommentNum());
						mMineNotesAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
			break;
		}
	}
	
	@Override
	public void onError(int errorInfo) {
		super.onError(errorInfo);
		Log.e("StudentHome", "onError");
		// Playback of a recording ended with an error, so the adapter restores its playing-state
		// image.
		mMineNotesAdapter.resetImageView();
	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		Log.e("StudentHome", "onCompletion");
		mMineNotesAdapter.resetImageView();
	}
	
	/**
	 * Sends the chosen processing type for the pending request identified by reqMsgId; only type
	 * "1" triggers local changes in the response.
	 */
	public void processMessage(User chatUser, final String processType) {
		ClientSession.getInstance().asynGetResponse(new ProcessMessageRequest(schoolApplication.getCurrentUserId(), reqMsgId, processType),
				new IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {

						// Unlike the other callbacks in this class, this one is not posted through
						// HandlerPostUI before it touches the database and finishes the activity.
						if ("1".equals(processType)) {
							
							// The stored request message is rewritten in place as an ordinary
							// message, type 1, with the fixed friendship text.
							message.setContent("我们成为好友了，开始对话吧！");
							message.setMsgType(1);
							FriendMessageDB.getInstance(mContext).updateMessage(message);
							
							// Removes the system messages for this pair and clears the friend's
							// unread count before the friend entry's last message is updated.
							FriendMessageDB.getInstance(mContext).deleteSysMsg(message.getUserId(), schoolApplication.getCurrentUserId());
							FriendDB.getInstance(mContext).updateCountClear(message.getUserId(), schoolApplication.sUser.getId());
							
							// The friend entry's timestamp uses the pattern "yyyyMMdd HH:mm:ss",
							// taken from the current time.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
							Date curDate = new Date(System.currentTimeMillis());
							String timet = sdf.format(curDate);
							String strContent = "我们成为好友了，开始对话吧！";
							FriendDB.getInstance(mContext).updateMessage(message.getUserId(), schoolApplication.getCurrentUserId(), strContent, timet);
							// RESULT_OK tells the calling screen that the request was handled.
							setResult(RESULT_OK);
							finish();
						}
					}
				});

	}
}

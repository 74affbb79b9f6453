/*
 * Shows one conversation and sends text or pictures in it. onCreate reads bisType, bisId and a
 * ChatObject from the intent, and the ChatObject's message list becomes the list behind
 * ChatMsgAdapter. send posts a SendMsgRequest asynchronously; the reply is appended to that list,
 * stored in FriendMessageDB and FriendDB when bisType is 1, and shown through mHandler. The
 * activity registers itself with schoolApplication as the INoticeMessage target, so new-message
 * notices reload the conversation, and it starts the message service with 5000L while on screen
 * and 30000L when paused.
 */
package com.talsarel.teacher.modules.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.components.UploadPic;
import com.talsarel.teacher.database.FriendDB;
import com.talsarel.teacher.database.FriendMessageDB;
import com.talsarel.teacher.entitys.ChatObject;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.talk.SendMsgRequest;
import com.talsarel.teacher.service.INoticeMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class ChatActivity extends BaseActivity implements View.OnClickListener, INoticeMessage {
	private ListView mListView;
	private ImageButton mBtnPic;
	private Button mBtnSend;
	private EditText mEditTextContent;
	private ChatMsgAdapter mAdapter;
	private List<Message> mMessageList = new ArrayList<Message>();
	private String mCameraPath;
	private UploadPic mUploadPic = null;
	/**
	 * Business type; only 1 stores messages and the conversation summary in the local friend
	 * tables.
	 */
	private int mBisType = 1;// 1.消息
	private String mBisId;
	private SharedPreferences sp;
	private ChatObject chatObject;

	private List<Message> mReqMsgList = new ArrayList<Message>();
	private List<User> mUserList = new ArrayList<User>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chat);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		sp = getSharedPreferences("order_message", MODE_PRIVATE);

		// If reading bisType throws, the catch keeps mBisType at 1 and mBisId is never read.
		try {
			mBisType = (Integer) getDataFromIntent("bisType");
			mBisId = (String) getDataFromIntent("bisId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (getDataFromIntent("ChatObject") != null) {
			chatObject = (ChatObject) getDataFromIntent("ChatObject");
			// Same list object as chatObject.messageList, so messages the adapter appends also
			// grow the ChatObject's list.
			mMessageList = chatObject.messageList;

			if (mBisType == 1) {
				schoolApplication.sCurUserId = chatObject.id;// 临时变量
			}
			if (chatObject.messageList != null && chatObject.messageList.size() > 0) {
				// Queued on mHandler, so the unread count is cleared in FriendDB after onCreate
				// returns, and only when there are messages.
				mHandler.sendEmptyMessage(2);
			}
		}

		initView();
		initData();

		schoolApplication.sCurMsgType = mBisType;
		schoolApplication.setNoticeMessage(this);
		cancelNotification();

		// Set here and cleared in onDestroy, so it is true only while this screen exists.
		schoolApplication.isCurDialogActivity = true;
		schoolApplication.startMessageService(5000L);
	}

	private void cancelNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification posted under the id R.string.notify_id, so opening the chat
		// clears it.
		nm.cancel(R.string.notify_id);
	}

	public void initView() {
		mUploadPic = new UploadPic(this);
		mListView = (ListView) findViewById(R.id.listview);

		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);

		mBtnPic = (ImageButton) findViewById(R.id.btn_pic);
		mBtnPic.setOnClickListener(this);

		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);

		setTitleNavBar();
	}

	private void setTitleNavBar() {
		String name = (String) getDataFromIntent("name");
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage(name);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	public void initData() {
		// Without a ChatObject extra no adapter is created, so the send callback checks both
		// chatObject and mAdapter.
		if (chatObject != null) {
			mAdapter = new ChatMsgAdapter(this, mMessageList);
			mListView.setAdapter(mAdapter);
			mListView.setSelection(mAdapter.getCount());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// The trimmed test alone covers the empty one: "   " trims to "" and shows the prompt
			// instead of sending.
			if (mEditTextContent.getText().toString().equals("") || mEditTextContent.getText().toString().trim().equals("")) {
				Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				send(1);
			}
			break;
		case R.id.btn_pic:
			mUploadPic.doPickPhotoAction();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When hideFaceView returns true the back key is consumed and the activity stays;
			// otherwise back is handled normally.
			if (((FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout)).hideFaceView()) {
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void send(int talkType) {
		String talkContent = "";
		String pic = "";
		if (talkType == 1) {
			// Example of the swap below: "it's" is sent as "it‘s", each ASCII apostrophe becoming
			// U+2018.
			talkContent = mEditTextContent.getText().toString();
			// 发送的数据中屏蔽 "'" 这种格式的 / 替换为单引号'
			talkContent = talkContent.replaceAll("\'", "\u2018");
			if (talkContent.length() <= 0) {
				return;
			}
		} else {
			// Picture messages send the path stored by onActivityResult, with empty text content.
			pic = mCameraPath;
		}

		ClientSession.getInstance().asynGetResponse(new SendMsgRequest(schoolApplication.sUser.getId(), mBisType, mBisId, talkType, talkContent, pic, null), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse arg0, BaseHttpRequest arg1, ControlRunnable arg2) {
				// Without a ChatObject extra there is no adapter to update, so the reply is
				// dropped.
				if (chatObject == null || mAdapter == null) {
					return;
				}
				Message msg = (Message) ((BaseEntityResponse) arg0).object;

				// Marking 1 makes ChatMsgAdapter draw the message on the sender's side; the
				// conversation partner's id goes into sendUserId.
				msg.setSendUserId(chatObject.id);
				msg.setMarking(1);
				msg.setUserId(schoolApplication.sUser.getId());
				if (mBisType == 1) {
					FriendMessageDB.getInstance(mContext).insert(msg);
				}
				// Summary text is the content for text messages (type 1) and "[图片]" for any other
				// type; unread count is reset to 0 since the user is in this chat.
				if (msg.getContentType() == 1) {
					chatObject.newMessage = msg.getContent();
				} else {
					chatObject.newMessage = "[图片]";
				}
				chatObject.sendDate = msg.getSendDate();
				chatObject.unReadCount = 0;
				chatObject.userId = schoolApplication.sUser.getId();
				chatObject.isAuth = msg.getIsIssueGroup();

				if (mBisType == 1) {
					FriendDB.getInstance(mContext).insertObject(chatObject);
				}

				// Appends to the shared list; the list refresh and clearing of the input happen in
				// mHandler case 3.
				mAdapter.setData(msg);
				mHandler.sendEmptyMessage(3);
			}
		});
	}

	private String getDate() {
		// Joins Calendar fields as year-month-day hour:minutes with no zero padding, so 9 minutes
		// prints as "9".
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH));
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + 1);
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);

		return sbBuffer.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3021:// 相册选图
			switch (resultCode) {
			case RESULT_OK:
				// Only RESULT_OK sends; the picked file path is stored in mCameraPath, which
				// send(2) reads.
				mCameraPath = mUploadPic.getGalleryPath(data);
				Log.e("PHOTO_PICKED_WITH_DATA cameraPath : ", mCameraPath);
				send(2);
				break;
			}
			break;
		case 3023:// 拍照
			switch (resultCode) {
			case RESULT_OK:
				mCameraPath = mUploadPic.getCameraPath();
				Log.e("CAMERA_WITH_DATA cameraPath : ", mCameraPath);
				send(2);
				break;
			}
			break;
		}
	}

	/**
	 * Built on the main thread along with the activity, so its cases run there: 2 clears the
	 * FriendDB unread count, 3 refreshes after a send, 4 reloads the conversation. Returning false
	 * lets Handler.handleMessage also run, which does nothing by default.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		@SuppressWarnings("incomplete-switch")
		public boolean handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				if (mBisType == 1) {
					FriendDB.getInstance(mContext).updateCountClear(chatObject.id, schoolApplication.sUser.getId());
				}
				break;
			case 3:
				// Only sent from send's callback after it has checked that the adapter exists.
				mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
				mListView.setSelection(mAdapter.getCount());// 跳到底部位置
				mEditTextContent.setText("");
				break;
			case 4:
				updateMessageList();
				break;
			}
			return false;
		}
	});

	private void updateMessageList() {
		if (mBisType == 1) {
			// For friend chats the ChatObject is reloaded from FriendDB so its list includes
			// stored new messages; other types reuse the current list.
			chatObject = FriendDB.getInstance(mContext).getFriend(chatObject.id, schoolApplication.sUser.getId());
		}

		// A new adapter recomputes the time flags for the whole list; mMessageList still points at
		// the earlier list afterwards.
		mAdapter = new ChatMsgAdapter(this, chatObject.messageList);
		mListView.setAdapter(mAdapter);
		mListView.setSelection(mAdapter.getCount());
	}

	@Override
	public void noticeNewMessage(List<Message> messages) {
		// The messages argument is not used: the whole conversation is reloaded (4) and then its
		// unread count cleared (2), in that queue order.
		if (chatObject == null) {
			return;
		}
		mHandler.sendEmptyMessage(4);
		mHandler.sendEmptyMessage(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		schoolApplication.startMessageService(5000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Switches to 30000L while the chat is off screen; onResume sets it back to 5000L.
		schoolApplication.startMessageService(30000L);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super so the flag set in onCreate is false once the chat screen is gone.
		schoolApplication.isCurDialogActivity = false;
		super.onDestroy();
	}

}

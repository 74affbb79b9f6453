/*
 * A dialog for chatting with the class during a live lesson. The constructor sets the layout and
 * full width, attaches a ChatMessageAdapter to mMessages, wires the send and photo buttons and
 * starts loadMessages. Loaded pages and updates pushed by the host both go through addMessages. It
 * copies server fields into the fields the adapter reads, appends the messages and scrolls to the
 * end. Sent text goes only over the application's socket and is not added here; it appears once
 * the host passes it back through UpdateGetByTimeMessageData. getLastMessageTime relies on
 * mMessages being kept oldest first.
 */
package com.talsarel.teacher.modules.im.j;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.http.request.ChatMessageListRequest;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.im.adapter.ChatMessageAdapter;
import com.talsarel.teacher.photo.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

import socket.client.core.protocol.message.SocketMessage;

/**
 * 直播时的班级对话框：打开时取最近一页消息，文字经课堂 socket 发给全班（FLAG 12），
 * 图片由宿主界面选图后上传发送。宿主按时间补取的新消息经 UpdateGetByTimeMessageData 追加。
 */
public class CustomLiveChatDialog extends Dialog {

	private Activity mActivity;
	private SchoolApplication mApplication;
	private PhotoPicker mPhotoPicker;
	private String mCourseId;
	private String mCourseSchedId;
	private ListView mListView;
	private EditText mEditText;
	/**
	 * The same list instance is handed to the adapter, so changing it and then notifying is enough
	 * to redraw.
	 */
	private List<Message> mMessages = new ArrayList<Message>();
	private ChatMessageAdapter mAdapter;

	public CustomLiveChatDialog(Context context, int theme, Activity activity, SchoolApplication application,
			PhotoPicker photoPicker, String courseId, String courseSchedId, String classBeginTime, String classEndTime) {
		super(context, theme);
		mActivity = activity;
		mApplication = application;
		mPhotoPicker = photoPicker;
		mCourseId = courseId;
		mCourseSchedId = courseSchedId;
		setContentView(R.layout.dialog_live_chat);
		// Applied after setContentView so the window spans the screen width while its height wraps
		// the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		mListView = (ListView) findViewById(R.id.lv_chat);
		mEditText = (EditText) findViewById(R.id.et_sendmessage);
		mAdapter = new ChatMessageAdapter(context, mMessages, new Recorder(), classBeginTime, classEndTime);
		mListView.setAdapter(mAdapter);

		Button sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		ImageButton photoButton = (ImageButton) findViewById(R.id.tv_photo);
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker runs against the host activity, so the chosen picture is delivered
				// there rather than to this dialog.
				mPhotoPicker.doPickPhotoFromGallery(mActivity);
			}
		});

		loadMessages();
	}

	private void loadMessages() {
		ClientSession.getInstance().asynGetResponse(
				new ChatMessageListRequest(mApplication.sUser.getId(), mCourseId, mCourseSchedId, 0, 10),
				new IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						HandlerUtil.getHandlerPostUI(new Runnable() {
							@Override
							public void run() {
								List<Message> page = ((ListResponse) response).messages;
								// A null page leaves the current messages untouched.
								if (page != null) {
									// 服务器按新到旧给出，倒过来显示
									List<Message> ordered = new ArrayList<Message>();
									// Example: a page of [c, b, a] becomes [a, b, c], so the
									// newest message is last.
									for (int i = page.size() - 1; i >= 0; i--) {
										ordered.add(page.get(i));
									}
									// Clearing before adding makes a reload replace the list
									// instead of duplicating it.
									mMessages.clear();
									addMessages(ordered);
								}
							}
						});
					}
				});
	}

	/** 文字只经 socket 发出，服务器转给全班并记下 */
	private void sendText() {
		// Newlines are removed from the input; the packed text ends with exactly one newline.
		String text = mEditText.getText().toString().replace("\n", "");
		// Whitespace-only input sends nothing and leaves the field as it is.
		if (text.trim().length() == 0) {
			return;
		}
		SocketMessage sm = new SocketMessage();
		// Values sit inside single quotes; only the nickname and the message pass through escape,
		// and the other fields are inserted as they are.
		sm.pack("{'FLAG':'12','GID':'" + mCourseSchedId + "','SUBJECT':{'CMD':'1','VOICETIME':'0','USERPICURL':'"
				+ mApplication.sUser.getPicUrl() + "', 'USERNICKNAME':'" + escape(mApplication.sUser.getNickName())
				+ "', 'COURSEID':'" + mCourseId + "', 'USERID':'" + mApplication.sUser.getId() + "', 'USERLEVEL':'"
				+ mApplication.sUser.getUserLevel() + "', 'MESSAGE':'" + escape(text) + "'}}" + "abcdefghijklmnopqrstuvwxyz" + "\n");
		mApplication.socketUser.send(sm);
		// The input is cleared without adding the message to the list.
		mEditText.setText("");
	}

	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added for quotes are not doubled again:
		// a'b becomes a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}

	/** 最后一条消息的时间，宿主按它补取此后的消息；还没有消息时为 "" */
	public String getLastMessageTime() {
		// Because mMessages is kept oldest first, the last element is the newest.
		return mMessages.isEmpty() ? "" : mMessages.get(mMessages.size() - 1).getCreateDate();
	}

	/** 宿主按时间补取到的新消息，追加到最后 */
	public void UpdateGetByTimeMessageData(List<Message> messages) {
		addMessages(messages);
	}

	private void addMessages(List<Message> messages) {
		for (Message message : messages) {
			// The server fields messageType, userPic, message and createDate are copied into cmd,
			// userPicUrl, content and dateStr, which are the fields ChatMessageAdapter reads.
			message.setCmd(message.getMessageType());
			message.setUserPicUrl(message.getUserPic());
			message.setContent(message.getMessage());
			message.setDateStr(message.getCreateDate());
			mMessages.add(message);
		}
		mAdapter.notifyDataSetChanged();
		// A position past the last row scrolls the list to its end, so the newest message is
		// visible.
		mListView.setSelection(mAdapter.getCount());
	}
}

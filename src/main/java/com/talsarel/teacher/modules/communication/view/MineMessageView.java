/*
 * Lists the signed-in user's stored conversations from FriendDB and opens either the chat or a
 * request detail page when one is tapped. init registers the view as
 * schoolApplication.iNoticeListActivity and wires the click and long-click handlers, but it sets
 * no adapter. The list is filled when handler message 0 runs getMessage. Both noticeUnReadCount
 * and deletion send that message. A long press offers deletion, after which the list is rebuilt
 * from the database.
 */
package com.talsarel.teacher.modules.communication.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.database.FriendDB;
import com.talsarel.teacher.entitys.ChatObject;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.communication.CommunicationFragment;
import com.talsarel.teacher.modules.im.ChatActivity;
import com.talsarel.teacher.modules.im.adapter.MessageAdapter;
import com.talsarel.teacher.modules.minenotes.StudentHomepageActivity;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.talk.GetMessageDetailRequest;
import com.talsarel.teacher.service.INoticeActivity;

import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class MineMessageView extends LinearLayout implements INoticeActivity {
	private View mView;
	private Context mContext;
	private ListView messageListView;
	private MessageAdapter messageAdapter;
	protected SchoolApplication schoolApplication;
	private CommunicationFragment mFragment;

	/**
	 * Reloads go through message 0, so getMessage runs on this handler's looper, the thread that
	 * constructed the view, whichever thread calls noticeUnReadCount.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getMessage();
				break;
			}
			return false;
		}
	});

	public MineMessageView(Context context, CommunicationFragment fragment) {
		super(context);
		this.mFragment = fragment;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		schoolApplication = (SchoolApplication) mContext.getApplicationContext();
		// Registering lets the application reach this view through INoticeActivity; the field is
		// overwritten whenever another instance registers.
		schoolApplication.iNoticeListActivity = this;
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_step_friends_message, this, true);

		messageListView = (ListView) findViewById(R.id.message_lv);
		messageListView.setDivider(getResources().getDrawable(R.drawable.divider));
		messageListView.setDividerHeight(1);
		messageListView.setSelector(R.drawable.list_selector_new_xml);

		/**
		 * Click shortly
		 */
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The choice depends on the last entry of messageList, so each conversation is
				// expected to hold at least one message.
				ChatObject chatObject = (ChatObject) parent.getItemAtPosition(position);

				/* Message types 2 and -2 open the detail page, others open the chat */
				if (2 == chatObject.messageList.get(chatObject.messageList.size() - 1).getMsgType() || -2 == chatObject.messageList.get(chatObject.messageList.size() - 1).getMsgType()) {
					getMessageDetail(chatObject);
				} else {
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("bisType", 1);
					intent.putExtra("name", chatObject.name);
					intent.putExtra("bisId", chatObject.id);
					intent.putExtra("ChatObject", chatObject);
					mContext.startActivity(intent);
				}
			}
		});
		/*** 长按 */
		messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ChatObject chatObject = (ChatObject) parent.getItemAtPosition(position);
				onDeleteMessage(chatObject);
				// Returning true consumes the long press, so lifting the finger does not also
				// fire the item click.
				return true;
			}
		});
	}

	/**
	 * @Explanation: Get detailed information on add-on requests
	 */
	private void getMessageDetail(final ChatObject chatObject) {
		// The detail request names the conversation's last message by id, the same id later passed
		// as reqMsgId.
		ClientSession.getInstance().asynGetResponse(new GetMessageDetailRequest(schoolApplication.sUser.getId(), chatObject.messageList.get(chatObject.messageList.size() - 1).getId()), new IResponseListener() {
			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The sender name and picture come from the ChatObject and overwrite those on the
				// fetched message. The User passed along carries only the id. The activity starts
				// directly from this callback, without posting through a handler.
				com.talsarel.teacher.entitys.Message message = ((BaseEntityResponse<com.talsarel.teacher.entitys.Message>) response).object;
				User user = new User();
				user.id = chatObject.id;
				Intent intent = new Intent(mContext, StudentHomepageActivity.class);
				intent.putExtra("flag", 2);
				intent.putExtra("user", user);
				intent.putExtra("reqMsgId", chatObject.messageList.get(chatObject.messageList.size() - 1).getId());
				message.setSendUserName(chatObject.name);
				message.setSendUserPic(chatObject.photo);
				intent.putExtra("message", message);
				mContext.startActivity(intent);
			}
		});
	}

	/***
	 * @Explanation：Delete information
	 */
	private void onDeleteMessage(final ChatObject chatObject) {
		// The chosen item index is not checked, so picking any entry of select_dialog_items
		// deletes the conversation and reloads the list through message 0.
		new AlertDialog.Builder(mContext).setTitle("删除消息").setItems(R.array.select_dialog_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FriendDB.getInstance(mContext).delete(chatObject);
				mHandler.sendEmptyMessage(0);
			}
		}).show();
	}

	/**
	 * @Explanation：Reload the conversation list into the adapter
	 */
	public void updateMessage() {
		// getMessage must have run first, since messageAdapter is only created there; unlike
		// getMessage, this reuses the adapter and swaps in the new data.
		List<ChatObject> friendList = FriendDB.getInstance(mContext).getFriendList(schoolApplication.sUser.id);
		messageAdapter.setData(friendList);
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * @Explanation：Get new information
	 */
	public void getMessage() {
		List<ChatObject> friendList = FriendDB.getInstance(mContext).getFriendList(schoolApplication.sUser.id);
		// A new adapter is built and set on every call, with this view passed to it.
		messageAdapter = new MessageAdapter(mContext, friendList, this);
		messageListView.setAdapter(messageAdapter);
	}

	/**
	 * @Explanation：Set the number of new messages
	 */
	public void setTipCount() {
		// Forwards to the fragment. mFragment is set only by the constructor, so it is non-null
		// whenever a fragment was passed in.
		mFragment.setTipCount();
	}

	/**
	 * 更新消息提示
	 */
	@Override
	public void noticeUnReadCount() {
		// Does not reload directly; it queues message 0 so the reload runs on the handler's
		// thread.
		mHandler.sendEmptyMessage(0);
	}
}

package com.talsarel.teacher.modules.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.database.FriendDB;
import com.talsarel.teacher.database.FriendMessageDB;
import com.talsarel.teacher.entitys.ChatObject;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.communication.view.MineMessageView;
import com.talsarel.teacher.modules.im.FaceConversionUtil;
import com.talsarel.teacher.protocol.common.ProcessMessageRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Friend rows with an accept button for the newest message. The view passed in must be a
 * MineMessageView, because mHandler casts it.
 */
public class MessageAdapter extends BaseAdapter {
	private List<ChatObject> friends;
	
	private View view;
	
	private Context mContext;
	
	protected SchoolApplication walkingApplication;
	
	public MessageAdapter(Context context, List<ChatObject> data, View view) {
		this.walkingApplication = (SchoolApplication) context.getApplicationContext();
		
		mContext = context;
		friends = data;
		this.view = view;

	}

	/**
	 * This doesn't notify the list view, so a refresh must follow before rows change.
	 */
	public void setData(List<ChatObject> data){
		friends = data;
	}

	@Override
	public int getCount() {
		return friends != null ? friends.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_item, null);
		}
		
		final ChatObject friend = friends.get(position);
		
		ImageView message_item_iv = (ImageView)convertView.findViewById(R.id.message_item_iv);
		
		try {
		
			// The literal string "null" counts as no photo, the same as null or empty.
			if (friend.photo != null && !friend.photo.equals("") && !friend.photo.equals("null")){
				ImageLoader.getInstance().displayImage(friend.photo, message_item_iv,walkingApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TextView friendName = (TextView)convertView.findViewById(R.id.friendName);
		
		friendName.setText(friend.name);
		
		TextView newMessage = (TextView)convertView.findViewById(R.id.newMessage);
		
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, friend.newMessage);
		
		newMessage.setText(spannableString);
		
		// 聊天消息时间
		String sendDate = "";
		long nowTime = System.currentTimeMillis();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

		try {
			// Same relative-time rule as ConMessageAdapter: only the largest nonzero unit of days,
			// hours or minutes is shown. For example, 3 h 10 min ago shows "3小时前". An unparseable
			// date leaves the text empty.
			long messTime = sdf.parse(friend.sendDate).getTime();
			long totalMess = nowTime- messTime;
			long dayMess = totalMess / (1000 * 60 * 60 * 24);
			long hourMess = totalMess / (1000 * 60 * 60) - (dayMess * 24);
			long minuteMess = totalMess / (1000 * 60) - ((dayMess * 24 * 60) + hourMess * 60);
			if (dayMess > 0) {
				sendDate = dayMess + "天前";
			} else if (hourMess > 0) {
				sendDate = hourMess + "小时前";
			} else if (minuteMess > 0) {
				sendDate = minuteMess + "分钟前";
			} else {
				sendDate = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		TextView message_time = (TextView)convertView.findViewById(R.id.message_time);
		
		message_time.setText(sendDate);
		
		Button accept = (Button)convertView.findViewById(R.id.accept);
		
		// The listener is set on every bind so a recycled row acts on its current friend, not the
		// one it last showed.
		accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				processMessage(friend);
			}
		});
		
		// Decided by the last message's type, so messageList must not be empty. Types 2 and 12
		// show the button, 3 and 13 hide both, -1 and -2 hide both, and any other type shows the
		// time.
		int msgType = friend.messageList.get(friend.messageList.size() - 1).getMsgType();
		
		if(msgType == 2
				|| msgType == 12){
			message_time.setVisibility(View.GONE);
			accept.setVisibility(View.VISIBLE);
		}else if(msgType == 3
				|| msgType == 13){
			message_time.setVisibility(View.GONE);
			accept.setVisibility(View.GONE);
		}else{
			if(msgType == -1){
				message_time.setVisibility(View.GONE);
				accept.setVisibility(View.GONE);
			}else if(msgType == -2){
				message_time.setVisibility(View.GONE);
				accept.setVisibility(View.GONE);
			}else{
				message_time.setVisibility(View.VISIBLE);
				accept.setVisibility(View.GONE);
			}
		}
		
		TextView messCount = (TextView)convertView.findViewById(R.id.message_count);
		
		View message_count_layout = convertView.findViewById(R.id.message_count_layout);
		
		if (friend.unReadCount > 0) {
			if (friend.unReadCount > 99) {
				messCount.setText("...");
			}else{
				messCount.setText(friend.unReadCount + "");
			}
			message_count_layout.setVisibility(View.VISIBLE);
		}else{
			message_count_layout.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Bound to the looper of the thread that creates the adapter. Message 0 reloads the messages
	 * and the tip count there.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what)
			{
			case 0:
				((MineMessageView)view).getMessage();
				((MineMessageView)view).setTipCount();
				break;
			}
			
			return false;
		}
	});
	
	
	/**
	 * 同意添加好友
	 */
	private void processMessage(final ChatObject friendChatObject) {
		
		// This answers "1" to the newest message of the conversation and sends the conversation's
		// msgType along.
		ClientSession.getInstance().asynGetResponse(new ProcessMessageRequest(walkingApplication.getCurrentUserId(), friendChatObject.messageList.get(friendChatObject.messageList.size() - 1).getId(), "1",friendChatObject.msgType)
						, new IResponseListener()
						{
							@Override
							public void onResponse(BaseHttpResponse response,BaseHttpRequest request, ControlRunnable runnable)
							{
								
									// The newest message is rewritten in place to type -1 with the
									// greeting, so on the next bind its row hides both the time
									// and the button.
									com.talsarel.teacher.entitys.Message newMess = friendChatObject.messageList.get(friendChatObject.messageList.size()- 1);
									newMess.setContent("我们成为好友了，开始对话吧！");
									newMess.setMsgType(-1);
									FriendMessageDB.getInstance(mContext).updateMessage(newMess);
									
									// This removes the conversation's system messages and clears
									// its stored unread count.
									FriendMessageDB.getInstance(mContext).deleteSysMsg(friendChatObject.id,walkingApplication.getCurrentUserId());
									FriendDB.getInstance(mContext).updateCountClear(friendChatObject.id,walkingApplication.sUser.getId());
									
									// The conversation is stamped with the current time in the
									// pattern getView parses, so the row reads "刚刚".
									SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");   
									java.util.Date curDate = new Date(System.currentTimeMillis());
									String sendDate = sdf.format(curDate);
									
									friendChatObject.newMessage = "我们成为好友了，开始对话吧！";
									friendChatObject.sendDate = sendDate;
									
									FriendDB.getInstance(mContext).updateMessage(friendChatObject);
									
									// The view refresh goes through mHandler instead of touching
									// the view from this callback.
									mHandler.sendEmptyMessage(0);
									
									// 提示添加好友成功
									HandlerToastUI.getHandlerToastUI(mContext,"添加好友成功");
							}
						});
	}
}

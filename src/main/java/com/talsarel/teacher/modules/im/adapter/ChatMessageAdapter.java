/*
 * Binds chat messages to adapter_send_accept rows, each holding both a sent and a received layout.
 * getView decides whether the message is the current user's by comparing user ids, shows the
 * matching layout and fills its time, avatar, sender name and content. The content container is
 * emptied and rebuilt on every bind: an image that opens ShowBigPicActivity for cmd "3", a voice
 * line played through the shared Recorder for cmd "2", and face-converted text otherwise. timeText
 * shortens times that fall within the class window given at construction.
 */
package com.talsarel.teacher.modules.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.im.FaceConversionUtil;
import com.talsarel.teacher.modules.im.ShowBigPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级对话的消息：cmd "1" 文字，"2" 语音（content 是录音地址，点一下用 recorder 播放），"3" 图片。
 * 自己发的在右侧（sendLayout），别人的在左侧并显示昵称。上课时间内的消息只显示时分，其余显示完整时间。
 */
public class ChatMessageAdapter extends BaseAdapter {

	private Context mContext;
	private List<Message> mMessages;
	private Recorder mRecorder;
	/**
	 * Compared as strings against message times, so they must use the same "yyyy-MM-dd HH:mm:ss"
	 * form.
	 */
	private String mClassBeginTime;
	private String mClassEndTime;
	private SchoolApplication mApplication;

	public ChatMessageAdapter(Context context, List<Message> messages, Recorder recorder, String classBeginTime, String classEndTime) {
		mContext = context;
		mMessages = messages;
		mRecorder = recorder;
		mClassBeginTime = classBeginTime;
		mClassEndTime = classEndTime;
		mApplication = (SchoolApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_send_accept, null);
		}
		final Message message = mMessages.get(position);
		// With no logged-in user or id, every message is treated as someone else's and shown on
		// the left.
		boolean mine = mApplication.sUser != null && mApplication.sUser.getId() != null
				&& mApplication.sUser.getId().equals(message.getUserId());

		// System messages are never shown by this adapter.
		convertView.findViewById(R.id.sysMsgLayout).setVisibility(View.GONE);
		convertView.findViewById(R.id.sendLayout).setVisibility(mine ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.acceptLayout).setVisibility(mine ? View.GONE : View.VISIBLE);

		TextView time = (TextView) convertView.findViewById(mine ? R.id.sendTime : R.id.acceptTime);
		// A null or empty time hides the time view.
		time.setVisibility(TextUtils.isEmpty(message.getDateStr()) ? View.GONE : View.VISIBLE);
		time.setText(timeText(message.getDateStr()));

		ImageView head = (ImageView) convertView.findViewById(mine ? R.id.message_item_iv : R.id.message_icon);
		// Cancels a download still pending for this recycled view before the default head is set,
		// so it cannot overwrite the new row's avatar.
		ImageLoader.getInstance().cancelDisplayTask(head);
		head.setImageResource(R.drawable.iv_head);
		// An empty URL or the literal text "null" keeps the default head.
		if (!TextUtils.isEmpty(message.getUserPicUrl()) && !"null".equals(message.getUserPicUrl())) {
			ImageLoader.getInstance().displayImage(message.getUserPicUrl(), head, mApplication.mDisplayImageOptions);
		}
		// Only the received layout has a name view; rows for the user's own messages leave it
		// alone.
		if (!mine) {
			TextView name = (TextView) convertView.findViewById(R.id.acceptName);
			name.setVisibility(View.VISIBLE);
			name.setText(message.getSendUserName());
		}

		ViewGroup content = (ViewGroup) convertView.findViewById(mine ? R.id.sendContentLayout : R.id.acceptContentLayout);
		// Recycled rows may hold another kind of content, so the container is rebuilt each time.
		content.removeAllViews();
		if ("3".equals(message.getCmd())) {
			View picView = LayoutInflater.from(mContext).inflate(R.layout.view_message_pic, null);
			ImageView pic = (ImageView) picView.findViewById(R.id.message_pic);
			// For image messages, content is the picture URL.
			ImageLoader.getInstance().displayImage(message.getContent(), pic, mApplication.mDisplayImageOptions);
			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> photos = new ArrayList<String>();
					photos.add(message.getContent());
					Intent intent = new Intent(mContext, ShowBigPicActivity.class);
					intent.putExtra("photos", photos);
					// The viewer gets a one-photo list, opened at index 0.
					intent.putExtra("position", 0);
					mContext.startActivity(intent);
				}
			});
			content.addView(picView);
		} else {
			View textView = LayoutInflater.from(mContext).inflate(R.layout.view_message_content, null);
			TextView text = (TextView) textView.findViewById(R.id.message_content);
			if ("2".equals(message.getCmd())) {
				text.setText("[语音] 点击播放");
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stops any current clip first, so only one recording plays at a time.
						mRecorder.stop();
						mRecorder.startPlayback(message.getContent());
					}
				});
			} else {
				// Text goes through the face converter, so "[名字]" tokens appear as images.
				text.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, message.getContent()));
				text.setOnClickListener(null);
			}
			content.addView(textView);
		}
		return convertView;
	}

	/** 时间形如 "yyyy-MM-dd HH:mm:ss"；在上课时间内只显示 HH:mm */
	private String timeText(String dateStr) {
		if (dateStr == null) {
			return "";
		}
		// Fixed-width timestamps sort by plain string order, so compareTo works as a time
		// comparison; the length check keeps the substring in range.
		if (mClassBeginTime != null && mClassEndTime != null && dateStr.length() >= 16
				&& dateStr.compareTo(mClassBeginTime) >= 0 && dateStr.compareTo(mClassEndTime) <= 0) {
			// Characters 11 to 15 are HH:mm: "yyyy-MM-dd 08:30:15" gives "08:30".
			return dateStr.substring(11, 16);
		}
		return dateStr;
	}
}

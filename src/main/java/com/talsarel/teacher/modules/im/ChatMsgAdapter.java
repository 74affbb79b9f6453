/*
 * Adapts a list of Message objects to chat rows. The constructor keeps the caller's list itself,
 * setData appends to it, and setShowTime then decides which messages carry a time stamp. getView
 * fills one reusable row layout that has send, accept and system sections, choosing the section by
 * contentType 3 (system) and by marking 0 (received) or any other value (sent). The chosen section
 * is filled with text run through FaceConversionUtil for content type 1, or a 150x150 thumbnail
 * for type 2 that opens ShowBigPicActivity on click.
 */
package com.talsarel.teacher.modules.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {
	private List<Message> mMsgList;
	private Context mContext;

	/**
	 * Application object, read for the image display options and the current user's picture.
	 */
	private SchoolApplication walkingApplication;

	public ChatMsgAdapter(Context context, List<Message> msgList) {
		mMsgList = msgList;
		mContext = context;

		walkingApplication = (SchoolApplication) mContext.getApplicationContext();
		setShowTime();
	}

	// 与上一条显示时间的消息相差超过五分钟时显示时间
	private void setShowTime() {
		// Last message that showed a time; each later message is compared with it, not with its
		// direct predecessor.
		Message lastMessage = null;
		int len = mMsgList.size();
		for (int i = 0; i < len; i++) {
			Message message = mMsgList.get(i);
			if (i == 0) {
				Message _msg = mMsgList.get(i);
				// The first message always shows its time.
				_msg.isShowTime = true;
				lastMessage = message;
			} else {
				// Send dates must be yyyyMMdd HH:mm:ss; a date that fails to parse is skipped and
				// leaves lastMessage unchanged.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
				try {
					boolean isShow = false;
					long nowTime = sdf.parse(message.getSendDate()).getTime();
					long l = nowTime - sdf.parse(lastMessage.getSendDate()).getTime();
					long day = l / (24 * 60 * 60 * 1000);
					long hour = (l / (60 * 60 * 1000) - day * 24);
					// Splits the gap into whole days, hours and minutes: 10:00:00 to 10:06:30 is
					// 390000 ms, giving 0, 0 and 6, so the time shows; a gap of 5:59 gives 5
					// minutes and does not.
					long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
					// A message dated before lastMessage gives negative parts and shows no time.
					if (day > 0) {
						isShow = true;
					} else if (hour > 0) {
						isShow = true;
					} else if (min > 5) {
						isShow = true;
					}
					// Flags are only ever set to true here, so rerunning over the whole list after
					// setData keeps earlier flags.
					if (isShow) {
						Message _msg = mMsgList.get(i);
						_msg.isShowTime = true;
						lastMessage = message;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setData(Message message) {
		mMsgList.add(message);
		// Reruns the pass over the whole list so the appended message gets its flag.
		setShowTime();
	}

	@Override
	public int getCount() {
		return mMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Message message = mMsgList.get(position);

		if (convertView == null) {
			// Rows are reused, so the visibility of all three sections is set on every path and
			// content layouts are emptied before a new child is added; otherwise parts of an
			// earlier message would stay on screen.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_send_accept, null);
		}

		ViewGroup sendLayout = (ViewGroup) convertView.findViewById(R.id.sendLayout);
		ViewGroup acceptLayout = (ViewGroup) convertView.findViewById(R.id.acceptLayout);
		ViewGroup sysMsgLayout = (ViewGroup) convertView.findViewById(R.id.sysMsgLayout);

		ViewGroup sendContentLayout = (ViewGroup) convertView.findViewById(R.id.sendContentLayout);
		ViewGroup acceptContentLayout = (ViewGroup) convertView.findViewById(R.id.acceptContentLayout);

		TextView sendTime = (TextView) convertView.findViewById(R.id.sendTime);
		TextView acceptTime = (TextView) convertView.findViewById(R.id.acceptTime);

		if (message.getContentType() == 3) { // 系统消息
			sendLayout.setVisibility(View.GONE);
			acceptLayout.setVisibility(View.GONE);
			sysMsgLayout.setVisibility(View.VISIBLE);

			TextView sysMsg = (TextView) convertView.findViewById(R.id.sysMsgTextView);
			sysMsg.setText(message.getContent());
		} else {
			sysMsgLayout.setVisibility(View.GONE);

			if (message.isShowTime) {
				if (message.getMarking() == 0) {// 对方
					acceptTime.setVisibility(View.VISIBLE);
					// yyyyMMdd HH:mm:ss becomes yyyy.MM.dd HH:mm:ss: dots after the year's 4
					// digits and the month's 2, then the rest as is. Received messages show it in
					// acceptTime, own ones in sendTime.
					acceptTime.setText(message.getSendDate().substring(0, 4) + "." + message.getSendDate().substring(4, 6) + "." + message.getSendDate().substring(6, message.getSendDate().length()));
					sendTime.setVisibility(View.GONE);
				} else {// 自己
					sendTime.setVisibility(View.VISIBLE);
					sendTime.setText(message.getSendDate().substring(0, 4) + "." + message.getSendDate().substring(4, 6) + "." + message.getSendDate().substring(6, message.getSendDate().length()));
					acceptTime.setVisibility(View.GONE);
				}
			} else {
				sendTime.setVisibility(View.GONE);
				acceptTime.setVisibility(View.GONE);
			}

			if (message.getMarking() == 0) {
				// 接收的消息
				TextView nameTextView = (TextView) convertView.findViewById(R.id.acceptName);
				// Sender name shown only for msgType 2; other types hide it, which also resets a
				// reused row.
				if (message.getMsgType() == 2) { // 讨论组成员
					nameTextView.setText(message.getSendUserName());
					nameTextView.setVisibility(View.VISIBLE);
				} else { // 教师或导生
					nameTextView.setVisibility(View.GONE);
				}

				RoundedImageView message_item_iv = (RoundedImageView) convertView.findViewById(R.id.message_icon);

				try {
					// Picture URLs that are null, empty or the text "null" are skipped, leaving
					// whatever the view already shows.
					if (message.getSendUserPic() != null && !message.getSendUserPic().equals("") && !message.getSendUserPic().equals("null")) {
						ImageLoader.getInstance().displayImage(message.getSendUserPic(), message_item_iv, walkingApplication.mDisplayImageOptions,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										RoundedImageView roundedImageView = (RoundedImageView) view;
										roundedImageView.setImageBitmap(loadedImage);
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				acceptLayout.setVisibility(View.VISIBLE);
				sendLayout.setVisibility(View.GONE);

				switch (message.getContentType()) {
				case 1:// 消息内容
					acceptContentLayout.removeAllViews();

					View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_message_content, null);
					TextView message_content = (TextView) contentView.findViewById(R.id.message_content);
					SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, message.getContent());
					message_content.setText(spannableString);

					acceptContentLayout.addView(contentView);
					break;
				case 2:// 消息图片
					acceptContentLayout.removeAllViews();

					View picView = LayoutInflater.from(mContext).inflate(R.layout.view_message_pic, null);
					ImageView message_pic = (ImageView) picView.findViewById(R.id.message_pic);
					message_pic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ArrayList<String> mPhotos = new ArrayList<String>();
							// The full image opens with the original URL as the only entry in
							// "photos" and position 0.
							mPhotos.add(message.getContent());
							Intent intent = new Intent(mContext, ShowBigPicActivity.class);
							intent.putExtra("photos", mPhotos);
							intent.putExtra("position", 0);
							mContext.startActivity(intent);
						}
					});

					try {

						// The thumbnail URL is the content URL with "_z150x150" appended; the
						// click above uses the URL without the suffix.
						ImageLoader.getInstance().displayImage(message.getContent() + "_z" + 150 + "x" + 150, message_pic, walkingApplication.mDisplayImageOptions,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									}
								});
					} catch (Exception e) {
						// Any exception here is rethrown as a RuntimeException, unlike the avatar
						// loads, which only print the stack trace.
						throw new RuntimeException("Caught exception retrieving image: ", e);
					}

					acceptContentLayout.addView(picView);
					break;
				}
			} else {
				RoundedImageView message_item_iv = (RoundedImageView) convertView.findViewById(R.id.message_item_iv);

				try {
					// Own messages use the logged-in user's picture URL, with the same null, empty
					// and "null" checks.
					String userPic = walkingApplication.sUser.getPicUrl();
					if (userPic != null && !userPic.equals("") && !userPic.equals("null")) {
						ImageLoader.getInstance().displayImage(userPic, message_item_iv, walkingApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								RoundedImageView roundedImageView = (RoundedImageView) view;
								roundedImageView.setImageBitmap(loadedImage);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				acceptLayout.setVisibility(View.GONE);
				sendLayout.setVisibility(View.VISIBLE);
				// Same content handling as the received side, filling sendContentLayout instead.
				switch (message.getContentType()) {
				case 1:// 文字
					sendContentLayout.removeAllViews();

					View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_message_content, null);
					TextView message_content = (TextView) contentView.findViewById(R.id.message_content);
					SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, message.getContent());
					message_content.setText(spannableString);

					sendContentLayout.addView(contentView);
					break;
				case 2:// 图片
					sendContentLayout.removeAllViews();

					View picView = LayoutInflater.from(mContext).inflate(R.layout.view_message_pic, null);
					ImageView message_pic = (ImageView) picView.findViewById(R.id.message_pic);
					message_pic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ArrayList<String> mPhotos = new ArrayList<String>();
							mPhotos.add(message.getContent());
							Intent intent = new Intent(mContext, ShowBigPicActivity.class);
							intent.putExtra("photos", mPhotos);
							intent.putExtra("position", 0);
							mContext.startActivity(intent);
						}
					});

					try {

						ImageLoader.getInstance().displayImage(message.getContent() + "_z" + 150 + "x" + 150, message_pic, walkingApplication.mDisplayImageOptions,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									}
								});
					} catch (Exception e) {
						throw new RuntimeException("Caught exception retrieving image: ", e);
					}

					sendContentLayout.addView(picView);
					break;
				}
			}
		}

		return convertView;
	}
}

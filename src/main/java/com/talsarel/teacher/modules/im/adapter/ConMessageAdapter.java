package com.talsarel.teacher.modules.im.adapter;

import android.content.Context;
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
import com.talsarel.teacher.entitys.ChatObject;
import com.talsarel.teacher.modules.im.FaceConversionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Conversation rows are recycled views, so every visibility and text is set on each bind, in both
 * branches.
 */
public class ConMessageAdapter extends BaseAdapter {
	private List<ChatObject> groups;
	private Context mContext;
	
	private SchoolApplication mApplication;
	
	public ConMessageAdapter(Context context,List<ChatObject> data) {
		mContext = context;
		groups = data;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return groups != null ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_con_message_item, null);
		}
		
		final ChatObject group = groups.get(position);
		
		ImageView message_item_iv = (ImageView)convertView.findViewById(R.id.message_item_iv);
		
		try {
		
			// The literal string "null" counts as no photo, the same as null or empty.
			if (group.photo != null && !group.photo.equals("") && !group.photo.equals("null")){
				ImageLoader.getInstance().displayImage(group.photo, message_item_iv,mApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ImageView certification = (ImageView)convertView.findViewById(R.id.certification);
		
		// The badge shows only when isAuth is exactly "1".
		if(group.isAuth != null && group.isAuth.equals("1")){
			certification.setVisibility(View.VISIBLE);
		}else{
			certification.setVisibility(View.GONE);
		}
		
		TextView groupName = (TextView)convertView.findViewById(R.id.groupName);
		groupName.setText(group.name);
		
		TextView newMessage = (TextView)convertView.findViewById(R.id.newMessage);
		
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, group.newMessage);
		
		newMessage.setText(spannableString);
		
		// 聊天消息时间
		String sendDate = "";
		long nowTime = System.currentTimeMillis();
		
		// sendDate must use this pattern, which MessageAdapter also writes. If it doesn't parse,
		// the time text stays empty.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

		try {
			long messTime = sdf.parse(group.sendDate).getTime();
			long totalMess = nowTime- messTime;
			// This splits the elapsed time into whole days, leftover hours and leftover minutes.
			// For example, 26 h 30 min ago gives 1 day, 2 h, 30 min and shows "1天前". Only the
			// largest nonzero unit is shown. Under a minute, or a future time, shows "刚刚".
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
		
		TextView message_accept = (TextView)convertView.findViewById(R.id.message_accept);
		
		// The row state follows the type of the last message, so messageList must not be empty.
		// Type 5 shows the accept label instead of the time, and -1 and -2 hide both.
		int msgType = group.messageList.get(group.messageList.size() - 1).getMsgType();
		
		if(msgType == 5){
			message_accept.setVisibility(View.VISIBLE);
			message_time.setVisibility(View.GONE);
		}else if(msgType == -1){
			message_accept.setVisibility(View.GONE);
			message_time.setVisibility(View.GONE);
		}else if(msgType == -2){
			message_accept.setVisibility(View.GONE);
			message_time.setVisibility(View.GONE);
		}else{
			message_accept.setVisibility(View.GONE);
			message_time.setVisibility(View.VISIBLE);
		}
		
		TextView messCount = (TextView)convertView.findViewById(R.id.message_count);
		
		View message_count_layout = convertView.findViewById(R.id.message_count_layout);
		
		// Counts above 99 show "...". At zero or below, the badge is made INVISIBLE, so it keeps
		// its space in the row.
		if (group.unReadCount > 0) {
			if (group.unReadCount > 99) {
				messCount.setText("...");
			}else{
				messCount.setText(group.unReadCount + "");
			}
			message_count_layout.setVisibility(View.VISIBLE);
		}else{
			message_count_layout.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}

/*
 * Lists comments with an avatar, a name, emoji-converted text and a relative age in minutes, hours
 * or days. A delete link shows only on comments whose user id matches the signed-in user. Tapping
 * the link opens a confirmation dialog, and confirming sends DelPublicOrgCommentRequest. When the
 * response arrives, a toast is shown; then, in the posted UI runnable, the comment is removed from
 * the shared list, the list redraws and the optional delete listener is told.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.Comment;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.im.FaceConversionUtil;
import com.talsarel.teacher.modules.minenotes.adapter.NoteCommentListAdapter;
import com.talsarel.teacher.protocol.puborg.DelPublicOrgCommentRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class CommentListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Comment> mCommentList;
	private SchoolApplication mApplication;
	private float mTextSize;
	private NoteCommentListAdapter.DeleteListener mDeleteListener;
	
	/**
	 * textSizeDimen is a dimension resource id. It is read once in pixels and later applied with
	 * COMPLEX_UNIT_PX, so that pixel value is used unchanged. The application context must be a
	 * SchoolApplication.
	 */
	public CommentListAdapter(Context context, List<Comment> commentList, int textSizeDimen) {
		mCommentList = commentList;
		mContext = context;
		mApplication = (SchoolApplication)mContext.getApplicationContext();
		
		mTextSize = mContext.getResources().getDimension(textSizeDimen);
	}

	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment_list, null);
		}
		
		final Comment diaryComment = mCommentList.get(position);
		
		RoundedImageView headImageView = (RoundedImageView)convertView.findViewById(R.id.headImageView);
		
		// An empty picture URL is passed to the loader as empty, so a recycled view does not keep its previous image.
		if(!TextUtils.isEmpty(diaryComment.getUserPicUrl())){
			ImageLoader.getInstance().displayImage(diaryComment.getUserPicUrl(), headImageView, mApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		}else{
			ImageLoader.getInstance().displayImage(diaryComment.getUserPicUrl(), headImageView, mApplication.mDisplayImageOptions);
		}
		
		TextView nameTextView = (TextView)convertView.findViewById(R.id.nameTextView);
		nameTextView.setText(diaryComment.getUserNickName());
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		
		TextView contentTextView = (TextView)convertView.findViewById(R.id.contentTextView);
		// The content is prefixed with " :  " so it reads on from the name, then passed through
		// FaceConversionUtil to turn emoticon codes into spans.
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, " :  " + diaryComment.getContent());
		contentTextView.setText(spannableString);
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		
		TextView createDateTextView = (TextView)convertView.findViewById(R.id.createDateTextView);
		createDateTextView.setText(setCreateDate(diaryComment.getCreateDate()));
		
		TextView deleteTextView = (TextView)convertView.findViewById(R.id.deleteTextView);
		// Requires sUser and its id to be set. The comment's user id may be null, because equals
		// is called on the signed-in id.
		if(mApplication.sUser.getId().equals(diaryComment.getUserId())){
			deleteTextView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the row layout the same for every comment. The
			// hidden view gets no clicks even though its listener is still set.
			deleteTextView.setVisibility(View.INVISIBLE);
		}
		
		deleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDeleteDialog(position, diaryComment);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Only the OK button starts the delete; the cancel handler is empty.
	 */
	private void showDeleteDialog(final int position, final Comment comment) {
		CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, R.style.CustomDialog);

		customAlertDialog.setTitle(-1, "温馨提示");
		customAlertDialog.setMessage("是否删除当前评论？");
		customAlertDialog.setOkButton("删除", -1, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DelPublicOrgComment(position , comment);
			}
		});
		customAlertDialog.setCancelButton("取消", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		customAlertDialog.show();
	}
	
	/**
	 * 删除组织评论
	 */
	private void DelPublicOrgComment(final int position , final Comment comment){	
		// The response is not read, so any callback shows the toast and removes the comment.
		ClientSession.getInstance().asynGetResponse(new DelPublicOrgCommentRequest(mApplication.sUser.getId(),comment.getId()), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable control) {
				HandlerToastUI.getHandlerToastUI(mContext, "删除成功");
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// This removes the comment object itself, not the position captured when the row was bound.
						mCommentList.remove(comment);
						notifyDataSetChanged();
						if(mDeleteListener != null) {
							mDeleteListener.onDeleteListener();
						}
					}
				});
			}
		});
		
	}
	
	public void setDeleteListener(NoteCommentListAdapter.DeleteListener deleteListener) {
		mDeleteListener = deleteListener;
	}
	
	/**
	 * Turns a "yyyyMMdd HH:mm" string into a relative age using the largest non-zero unit. A
	 * difference of 26 h 30 min gives day 1, so "1天前". A difference of 90 min gives day 0, hour 1
	 * and min 90 - 60 = 30, so "1小时前". A difference of 45 s makes every unit zero, so "刚刚". A time
	 * in the future also gives "刚刚". If parsing fails, the result is null.
	 */
	private String setCreateDate(String createDate){
    	long nowTime = System.currentTimeMillis();
    	String createDateTip = null;
    	// The date is read in the device's default time zone.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
		try {
			long time = nowTime - sdf.parse(createDate).getTime();
			
			// Each smaller unit subtracts the larger ones, so hour stays within 0–23 and min
			// within 0–59.
			long day = time / (24 * 3600 * 1000);
			long hour = time / (3600 * 1000) - day * 24;
			long min = time / (60 * 1000) - day * 24 * 60 - hour * 60;
			
			if (day > 0) {
				createDateTip = day + "天前";
			} else if (hour > 0) {
				createDateTip = hour + "小时前";
			} else if (min > 0) {
				createDateTip = min + "分钟前";
			} else {
				createDateTip = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return createDateTip;
	} 
	
}

/*
 * A title bar that inflates its layout into itself and has a left button, a centre title and a
 * right button. Each button shows when it is given a listener, text or image. Listeners are stored
 * right away, and onClick passes each click to the one matching the clicked view's id. Text, icon,
 * background and alignment changes are packed into Messages for mHandler. Those changes land later
 * on the thread that built the view, in the order they were sent. Both side buttons start hidden.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.ToolUtil;

/**
 * Class: TitleNavBarView 
 * Description: 自定义导航条
 */
public class TitleNavBarView extends LinearLayout implements OnClickListener {
	/**
	 * 变量声明
	 */
	private Context mContext; 
	/**
	 * Listeners called from onClick; each starts null, and while it is null a click on that view
	 * does nothing.
	 */
	private OnClickListener mMessageOnClickListener;
	private OnClickListener mCancelOnClickListener;
	private OnClickListener mOkOnClickListener;
	private View mView;
	private RelativeLayout mOkRelativeLayout;
	private TextView mOkTextView;
	private ImageView mOkImage;
	private RelativeLayout mCancelRelativeLayout;
	private TextView mCancelTextView;
	/**
	 * A TextView whose background holds the left button's image in the three-argument
	 * setCancelButton.
	 */
	private TextView mCancelImage;
	private TextView mTitleMessageTextView;
	/**
	 * Container whose background takes the second image of the four-argument setCancelButton.
	 */
	private LinearLayout mCancelBackgroundLayout;

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public TitleNavBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The mHandler field initializer has already run here, so the handler is bound to the
		// looper of the thread that runs this constructor.
		init(context);
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public TitleNavBarView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 获取信息Title的TextView
	 * @return
	 */
	public TextView getMessageTextView() {  
		return mTitleMessageTextView;
	}

	/**
	 * 设置右侧显示按钮的文字、图片和事件
	 * @param okString
	 * @param imageId
	 * @param l
	 */
	public void setOkButton(String okString, int imageId, OnClickListener l) {
		// A null listener keeps the earlier listener and leaves visibility alone, though the
		// handler still shows the button if text or an image arrives.
		if(l != null) {
			mOkOnClickListener = l;
			if(View.VISIBLE != mOkRelativeLayout.getVisibility()) {
				mOkRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
		// The text and image are applied later through what 1; the listener and visibility above
		// take effect at once.
		Message message = mHandler.obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putString("okString", okString);
        bundle.putInt("imageId", imageId);
        message.setData(bundle);
        mHandler.sendMessage(message);
	}
	
	/** setOkButton under the name the course and find screens call */
	public void setOkButton2(String okString, int imageId, OnClickListener l) {
		// Same behaviour as setOkButton.
		setOkButton(okString, imageId, l);
	}

	/** setOkButton under the name the picture wall calls */
	public void setOkButtonWithIcon(String okString, int imageId, OnClickListener l) {
		setOkButton(okString, imageId, l);
	}

	/** the course/chapter switch label shown in the right-hand button */
	public void setTv_course_chapterMessage(CharSequence message) {
		// Written directly, not through mHandler, so it must run on the view's thread; a
		// setOkButton message still queued will overwrite this text when handled.
		mOkTextView.setText(message);
		mOkRelativeLayout.setVisibility(View.VISIBLE);
	}

	/** the listener of the right-hand button, without touching its text or image */
	public void setmOkTextViewOnClickListener(OnClickListener l) {
		mOkOnClickListener = l;
	}

	/** shows or hides the screen-cast (投屏) icon of the title bar */
	public void setTouping_ImageVisibility(int visibility) {
		// The screen-cast layout is looked up on every call because no field holds it.
		mView.findViewById(R.id.toupingLayout).setVisibility(visibility);
	}

	/**
	 * 设置标题（图片）
	 * @param titleImageId
	 */
	public void setMessage(int titleImageId) {
		// Sets the title view's background, while its text stays as it is.
		mTitleMessageTextView.setBackgroundResource(titleImageId);
	}
	
	/**
	 * 设置标题（文字）、事件
	 * @param messageString
	 * @param titleLeftImageId
	 * @param l
	 */
	public void setMessage(String messageString, int titleLeftImageId, OnClickListener l) {
		// The listener is replaced even by null, unlike the button setters; a null messageString
		// sends nothing, so the current title and icon stay.
		mMessageOnClickListener = l;
		if(null != messageString) {
			Message message = mHandler.obtainMessage(0);
			Bundle bundle = new Bundle();
	        // Passing -1 means no icon; the one-argument setMessage leaves this key out, so the
	        // handler falls back to -1.
	        bundle.putInt("titleLeftImageId", titleLeftImageId);
	        bundle.putString("messageString", messageString);
	        message.setData(bundle);
	        mHandler.sendMessage(message);
		}
	}
	
	/**
	 * 设置标题（文字）
	 * @param messageString
	 */
	public void setMessage(String messageString) {
		if(null != messageString) {
			Message message = mHandler.obtainMessage(0);
			Bundle bundle = new Bundle();
	        bundle.putString("messageString", messageString);
	        message.setData(bundle);
	        mHandler.sendMessage(message);
		}
	}
	
	/**
	 * 设置标题（文字）、标题实现样式的布局
	 * @param messageString
	 * @param messageModel
	 */
	public void setMessage(String messageString, final MessageModel messageModel) {
		this.setMessage(messageString);
		// Posted after the text message, so the handler sets the text first and then the
		// alignment; this message is sent even when messageString is null.
		mHandler.sendMessage(mHandler.obtainMessage(4, messageModel));
	}
	
	/**
	 * 设置左侧显示按钮的文字、图片和事件
	 * @param cancelString
	 * @param imageId
	 * @param l
	 */
	public void setCancelButton(String cancelString, int imageId, OnClickListener l) {
		// Same listener and visibility rule as setOkButton.
		if(l != null) {
			mCancelOnClickListener = l;
			if(View.VISIBLE != mCancelRelativeLayout.getVisibility()) {
				mCancelRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
		Message message = mHandler.obtainMessage(2);
        Bundle bundle = new Bundle();
        bundle.putString("cancelString", cancelString);
        bundle.putInt("imageId", imageId);
        message.setData(bundle);
        mHandler.sendMessage(message);
	}
	

	/**
	 * 设置左侧显示按钮的文字、图片和事件
	 * @param cancelString
	 * @param foregroundImageId
	 * @param backgroundImageId
	 * @param l
	 */
	public void setCancelButton(String cancelString, int foregroundImageId, int backgroundImageId, OnClickListener l) {
		if(l != null) {
			mCancelOnClickListener = l;
			if(View.VISIBLE != mCancelRelativeLayout.getVisibility()) {
				mCancelRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
		// Handled as what 3: text, plus a foreground and a background image.
		Message message = mHandler.obtainMessage(3);
        Bundle bundle = new Bundle();
        bundle.putString("cancelString", cancelString);
        bundle.putInt("foregroundImageId", foregroundImageId);
        bundle.putInt("backgroundImageId", backgroundImageId);
        message.setData(bundle);
        mHandler.sendMessage(message);
	}
	
	/**
	 * 显示或者隐藏右侧显示的按钮
	 * @param visibility
	 */
	public void setOkButtonVisibility(int visibility) {
		mOkRelativeLayout.setVisibility(visibility);
	}
	
	/** 
	 *显示或者隐藏左侧显示的按钮
	 * @param visibility
	 */
	public void setCancelButtonVisibility(int visibility) {
		mCancelRelativeLayout.setVisibility(visibility);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		//初始化导航条		
		mView = inflater.inflate(R.layout.view_title_nav_bar, this, true);
		
		// Both side buttons stay GONE until a setter gives them a listener, text or image, or a
		// visibility setter shows them.
		mOkRelativeLayout = (RelativeLayout) mView.findViewById(R.id.okRelativeLayout);
		// The whole side layout is registered for clicks, so onClick sees its id, not the ids of
		// its children.
		mOkRelativeLayout.setOnClickListener(this);
		mOkRelativeLayout.setVisibility(View.GONE);
		
		mOkTextView = (TextView) mView.findViewById(R.id.okTextView);
		
		mOkImage = (ImageView) mView.findViewById(R.id.okImage);
		
		mCancelRelativeLayout = (RelativeLayout) mView.findViewById(R.id.cancelRelativeLayout);
		mCancelRelativeLayout.setOnClickListener(this);
		mCancelRelativeLayout.setVisibility(View.GONE);
		
		mCancelTextView = (TextView) mView.findViewById(R.id.cancelTextView);
		
		mCancelImage = (TextView) mView.findViewById(R.id.cancelImage);
		
		mCancelBackgroundLayout = (LinearLayout) mView.findViewById(R.id.cancelBackgroundLayout);
		
		mTitleMessageTextView = (TextView) mView.findViewById(R.id.titleMessageTextView);
		mTitleMessageTextView.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clicks are routed by view id; only the three views registered in init reach this switch.
		switch (v.getId()) {
		case R.id.cancelRelativeLayout:
			if(mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(v);
			}
			break;
		case R.id.titleMessageTextView:
			if(mMessageOnClickListener != null) {
				mMessageOnClickListener.onClick(v);
			}
			break;
		case R.id.okRelativeLayout:
			if(mOkOnClickListener != null) {
				mOkOnClickListener.onClick(v);
			}
			break;
		}
	}
	
	/**
	 * Each message kind has its own what code. 0 is title text and icon, 1 the right button, 2 the
	 * left button with one image, 3 the left button with two images, and 4 the title alignment.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			int imageId;
            switch(msg.what) {
            case 0:
            	mTitleMessageTextView.setText(msg.getData().getString("messageString"));
            	// The key is missing when the one-argument setMessage was used, so the default of
            	// -1 skips the icon; otherwise the image goes in the right-hand drawable slot with
            	// a 5dp gap.
            	int titleLeftImageId = msg.getData().getInt("titleLeftImageId", -1);
            	if(-1 != titleLeftImageId) {
            		mTitleMessageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, titleLeftImageId, 0);
            		mTitleMessageTextView.setCompoundDrawablePadding(ToolUtil.dipToPx(mContext, 5));
            	}
            	mTitleMessageTextView.requestFocus();
                break;
            case 1:
            	String okString = msg.getData().getString("okString");
        		imageId = msg.getData().getInt("imageId");
        		// A null okString keeps the previous label, size and padding.
        		if(null != okString) {
        			// Label size depends on character count: two characters get 15sp with 7dp side
        			// padding, four get 12sp with 9dp, and any other length gets 12sp with 5dp.
        			if(4 == okString.length()) {
        				mOkTextView.setTextSize(12);
        				mOkTextView.setPadding(ToolUtil.dipToPx(mContext, 9), 0, ToolUtil.dipToPx(mContext, 9), 0);
        			} else if(2 == okString.length()) {
        				mOkTextView.setTextSize(15);
        				mOkTextView.setPadding(ToolUtil.dipToPx(mContext, 7), 0, ToolUtil.dipToPx(mContext, 7), 0);
        			} else {
        				mOkTextView.setTextSize(12);
        				mOkTextView.setPadding(ToolUtil.dipToPx(mContext, 5), 0, ToolUtil.dipToPx(mContext, 5), 0);
        			}
            		mOkTextView.setText(okString);
            		if(View.VISIBLE != mOkRelativeLayout.getVisibility()) {
                		mOkRelativeLayout.setVisibility(View.VISIBLE);
                	}
        		}
        		// An imageId of -1 keeps whatever image was shown before.
        		if(-1 != imageId) {
            		mOkImage.setImageResource(imageId);
            		if(View.VISIBLE != mOkRelativeLayout.getVisibility()) {
                		mOkRelativeLayout.setVisibility(View.VISIBLE);
                	}
            	}
                break;
            case 2:
            	String cancelString = msg.getData().getString("cancelString");
        		imageId = msg.getData().getInt("imageId");
        		// Null or empty text is skipped here, but case 3 skips only null, so an empty
        		// string there clears the label.
        		if(!TextUtils.isEmpty(cancelString)) {
            		mCancelTextView.setText(cancelString);
            		if(View.VISIBLE != mCancelRelativeLayout.getVisibility()) {
                		mCancelRelativeLayout.setVisibility(View.VISIBLE);
                	}
            	}
        		if(-1 != imageId) {
            		mCancelImage.setBackgroundResource(imageId);
            		if(View.VISIBLE != mCancelRelativeLayout.getVisibility()) {
                		mCancelRelativeLayout.setVisibility(View.VISIBLE);
                	}
            	}
            	break;
            case 3:
            	String cancelString2 = msg.getData().getString("cancelString");
        		int foregroundImageId = msg.getData().getInt("foregroundImageId");
        		int backgroundImageId = msg.getData().getInt("backgroundImageId");
        		if(null != cancelString2) {
            		mCancelTextView.setText(cancelString2);
            		if(View.VISIBLE != mCancelRelativeLayout.getVisibility()) {
                		mCancelRelativeLayout.setVisibility(View.VISIBLE);
                	}
            	}
        		// Both ids must differ from -1; if only one is given, neither background changes.
        		if(-1 != foregroundImageId && -1 != backgroundImageId) {
        			mCancelTextView.setBackgroundResource(foregroundImageId);
        			mCancelBackgroundLayout.setBackgroundResource(backgroundImageId);
            		if(View.VISIBLE != mCancelRelativeLayout.getVisibility()) {
                		mCancelRelativeLayout.setVisibility(View.VISIBLE);
                	}
            	}
            	break;
            case 4:
            	MessageModel messageModel = (MessageModel) msg.obj;
            	ViewGroup.LayoutParams lp = mTitleMessageTextView.getLayoutParams();
        		// Width and height are changed in place on the title's existing layout params
        		// object.
        		lp.height = LayoutParams.FILL_PARENT;
        		lp.width = LayoutParams.FILL_PARENT;
        		switch (messageModel) {
    			case LEFT:
    				mTitleMessageTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    				break;
    			case CENTER:
    				mTitleMessageTextView.setGravity(Gravity.CENTER);
    				break;
    			default:
    				break;
    			}
            }
			// Returning false lets the Handler's own handleMessage run afterwards, and the base
			// class leaves that empty.
			return false;
		}
	});
	
	/**
	 * 标题布局样式枚举
	 */
	public enum MessageModel {
		LEFT, CENTER
	}
	
}

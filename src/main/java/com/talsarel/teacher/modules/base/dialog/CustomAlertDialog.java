/*
 * Shows a general alert with a message, an optional title row with a divider line, a network tip
 * icon and optional OK and cancel rows. One instance is shared through getCustomAlertDialog.
 * Chained setters pack values into Messages that mHandler applies to the views, on the looper of
 * the thread that built the instance and in the order they were sent. Rows start hidden and appear
 * when a setter gives them a listener, text or image. show swallows a bad window token instead of
 * throwing, and clicks or the back key run the stored listener before dismissing.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.debug.Print;
import com.talsarel.teacher.utils.ToolUtil;

/**
 * 自定义AlertDialog
 */
public class CustomAlertDialog extends Dialog implements android.view.View.OnClickListener{

	/**
	 * Compared by reference in getCustomAlertDialog to decide whether the shared instance can be
	 * reused.
	 */
	private Context mContext;
	private ImageView mTitleImageView;
	private ImageView mTipImageView;
	private TextView mTitleTextView;
	private TextView mMessageTextView;
	private Button mOkButton;
	private Button mCancelButton;
	private LinearLayout mTitleLinearLayout;
	private LinearLayout mOkLinearLayout;
    private LinearLayout mCancelLinearLayout;
    private View lineView;
	/**
	 * One instance shared by the process. It keeps the context and theme of the call that built it
	 * and is rebuilt when getCustomAlertDialog gets another context. Rows shown and listeners set by
	 * an earlier caller with the same context stay until
	 * overwritten.
	 */
	private static CustomAlertDialog mCustomAlertDialog;
	
	
	/**
	 * Null until a setter receives a non-null listener; passing null later keeps the earlier one.
	 */
	private View.OnClickListener mOkOnClickListener, mCancelOnClickListener;

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}
	
	protected CustomAlertDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		init(context);
	}

	protected CustomAlertDialog(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		
		// Writes the vertical window offset, the value ToolUtil.dipToPx returns for -20, into the
		// attributes before the content view is set and before show.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.y = ToolUtil.dipToPx(mContext,-20);
		Print.println("x : " + p.x);
		Print.println("y : " + p.y);
		setContentView(R.layout.dialog_custom_alert);
		mOkButton = (Button)findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button)findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageTextView = (TextView)findViewById(R.id.messageTextView);
		mTitleImageView = (ImageView)findViewById(R.id.titleImageView);
		// The tip icon's starting visibility comes from the layout; only setNetTip changes it.
		mTipImageView = (ImageView)findViewById(R.id.tipImageView);
		mTitleTextView = (TextView)findViewById(R.id.titleTextView);
		mTitleLinearLayout = (LinearLayout)findViewById(R.id.titleLayout);
		// The title row, its divider line and both button rows start gone, so only the message
		// shows until setters add more.
		mTitleLinearLayout.setVisibility(View.GONE);
		lineView = findViewById(R.id.lineView);
		lineView.setVisibility(View.GONE);
		mOkLinearLayout = (LinearLayout)findViewById(R.id.okLinearLayout);
		mOkLinearLayout.setVisibility(View.GONE);
		mCancelLinearLayout = (LinearLayout)findViewById(R.id.cancelLinearLayout);
		mCancelLinearLayout.setVisibility(View.GONE);
	}
	
	/**
	 * synchronized so two threads cannot both see null and build two instances. Later calls with the
	 * same context ignore their theme argument; another context builds a new instance.
	 */
	public synchronized static CustomAlertDialog getCustomAlertDialog(Context context,int theme){
		// Compares by reference, not equals. A different Context object replaces the shared
		// instance, and messages the old instance already posted still update the old instance's
		// views.
		if(mCustomAlertDialog == null || mCustomAlertDialog.mContext != context){
			mCustomAlertDialog = new CustomAlertDialog(context, theme);
		}
		return mCustomAlertDialog;
	}
	
	/**
	 * The text is posted rather than set here, so it changes when mHandler's looper handles the
	 * message; null clears it.
	 */
	public CustomAlertDialog setMessage(String message){
		Message msg = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", message);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	/**
	 * A non-null listener is stored and shows the row at once on the calling thread, while text
	 * and background follow through mHandler. Null text or imageId -1 keeps the current value, so
	 * setOkButton("OK", -1, null) sets the label, shows the row and keeps any earlier listener.
	 */
	public CustomAlertDialog setOkButton(String okString, int imageId, View.OnClickListener onOkClickListener){
		if(onOkClickListener != null){
			mOkOnClickListener = onOkClickListener;
			if(mOkLinearLayout.getVisibility() != View.VISIBLE){
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}	
		}
		Message msg = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageId);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	/**
	 * Same rules as setOkButton, applied to the cancel row; its listener also runs on the back
	 * key.
	 */
	public CustomAlertDialog setCancelButton(String cancelString, int imageId, View.OnClickListener onCancelClickListener){
		if(onCancelClickListener != null){
			mCancelOnClickListener = onCancelClickListener;
			if(mCancelLinearLayout.getVisibility() != View.VISIBLE){
				mCancelLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		Message msg = mHandler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", cancelString);
		bundle.putInt("imageId", imageId);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	/**
	 * A title image id other than -1, or non-null text, shows both the title row and the divider
	 * line.
	 */
	public CustomAlertDialog setTitle(int imageId, String titleString){
		Message msg = mHandler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleString);
		bundle.putInt("titleImageId", imageId);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	/**
	 * The value goes straight to setVisibility, so pass View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public CustomAlertDialog setNetTip(int visibility){
		Message msg = mHandler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putInt("visibility", visibility);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	// 0:内容 1:确定按钮 2:取消按钮 3:标题 4:网络提示图标
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Each case reads only the Bundle keys its setter wrote; an unknown what code is
			// ignored.
			switch (msg.what) {
			case 0:
				mMessageTextView.setText(msg.getData().getString("messageString"));
				break;

			case 1:
				String okString = msg.getData().getString("okString");
				int imageId = msg.getData().getInt("imageId");
				if(okString != null) {
					mOkButton.setText(okString);
					if(mOkLinearLayout.getVisibility() != View.VISIBLE){
						mOkLinearLayout.setVisibility(View.VISIBLE);
					}
				}
				// -1 marks no image; any other value is set as a drawable resource id for the
				// button background.
				if(-1 != imageId){
					mOkButton.setBackgroundResource(imageId);
					if(mOkLinearLayout.getVisibility() != View.VISIBLE){
						mOkLinearLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
				
			case 2:
				String cancelString = msg.getData().getString("cancelString");
				int imageId2 = msg.getData().getInt("imageId");
				if(cancelString != null) {
					mCancelButton.setText(cancelString);
					if(mCancelLinearLayout.getVisibility() != View.VISIBLE){
						mCancelLinearLayout.setVisibility(View.VISIBLE);
					}
				}
				if(-1 != imageId2){
					mCancelButton.setBackgroundResource(imageId2);
					if(mCancelLinearLayout.getVisibility() != View.VISIBLE){
						mCancelLinearLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			
			case 3:
				int titleImageId = msg.getData().getInt("titleImageId");
				String titleString = msg.getData().getString("titleString");
				if(-1 != titleImageId){
					mTitleImageView.setImageResource(titleImageId);
					mTitleLinearLayout.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
				}
				if(titleString != null){
					mTitleTextView.setText(titleString);
					mTitleLinearLayout.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
				}
				break;
				
			case 4:
				int visibility = msg.getData().getInt("visibility");
				mTipImageView.setVisibility(visibility);
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage also run after this callback.
			return false;
		}
	});
	
	/**
	 * The window manager throws BadTokenException when the dialog's window token is not valid. The
	 * exception is printed and show returns with nothing on screen, so the caller keeps running.
	 */
	@Override
	public void show() {
		try{
			super.show();
		} catch (WindowManager.BadTokenException e) {  
		    e.printStackTrace();  
		} 
	}
	
	@Override
	public void onClick(View v) {
		// The listener runs first, then dismiss; the dialog closes even when no listener was set.
		switch (v.getId()) {
		case R.id.okButton:
			if(mOkOnClickListener != null){
				mOkOnClickListener.onClick(v);
			}
			this.dismiss();
			break;
		case R.id.cancelButton:
			if(mCancelOnClickListener != null){
				mCancelOnClickListener.onClick(v);
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back key down, the cancel listener gets mCancelButton as its view and then the dialog
		// is dismissed. False is returned whatever super returned, and other keys only reach
		// super.
		super.onKeyDown(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mCancelOnClickListener != null){
				mCancelOnClickListener.onClick(mCancelButton);
			}
			this.dismiss();
		}
		return false;
	}
	
	
	
	
}

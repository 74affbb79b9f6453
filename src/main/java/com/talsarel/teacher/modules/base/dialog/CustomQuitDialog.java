/*
 * Shows a quit confirmation dialog with a message and OK and Cancel buttons, set through chained
 * setters. Apart from storing listeners, each setter packs its values into a Bundle and sends a
 * Message whose what code picks the update. View changes therefore happen on the Looper of the
 * thread that built the dialog, in the order the setters were called. Both buttons and the back
 * key run the stored listener and then dismiss.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.debug.Print;
import com.talsarel.teacher.utils.ToolUtil;

public class CustomQuitDialog extends Dialog implements android.view.View.OnClickListener {

	
	private Button mOkButton;
	private Button mCancelButton;
	private TextView mMessageTextView;
	private View.OnClickListener mOkOnClickListener;
	private View.OnClickListener mCancelOnClickListener;
	private Context mContext;

	public CustomQuitDialog(final Context context, int theme) {
		super(context,theme);
		init(context);
	}

	protected CustomQuitDialog(final Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context,cancelable,cancelListener);
		init(context);
	}
	
	protected CustomQuitDialog(final Context context){
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.y = ToolUtil.dipToPx(mContext, -20);
		Print.println("x : " + params.x);
		Print.println("y : " + params.y);
		setContentView(R.layout.dialog_custom_quit);
		
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
	}
	
	public static CustomQuitDialog getCustomQuitDialog(Context mContext,int theme){
		return new CustomQuitDialog(mContext,theme);
	}
	
	/**
	 * The text appears only when the handler processes what 0, not when this method returns.
	 */
	public CustomQuitDialog setMessage(final String messageString){
		Message message = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", messageString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	/**
	 * A null listener keeps the earlier one. The string and image id go to handler case 1, where a
	 * null or empty string keeps the current label and -1 keeps the current background.
	 */
	public CustomQuitDialog setOkButton(final String okString,final int imageId,final View.OnClickListener onOkClickListener){
		if(onOkClickListener != null){
			this.mOkOnClickListener = onOkClickListener;
		}
		Message message = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	public CustomQuitDialog setCancelButton(final String cancelString,final int imageId,final View.OnClickListener onCancelClickListener){
		if(onCancelClickListener != null){
			this.mCancelOnClickListener = onCancelClickListener;
		}
		Message message = mHandler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", cancelString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	public CustomQuitDialog setTitle(final int titleImageId,final String titleString){
		Message message = mHandler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleString);
		bundle.putInt("titleImageId", titleImageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	@Override
	public void show() {
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
		
	@Override
	public void onClick(View v) {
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
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super runs first; a back press then goes to the cancel listener and dismisses the
		// dialog, and false is returned for every key.
		super.onKeyDown(keyCode, event);
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(mCancelOnClickListener != null){
				// The cancel listener gets mCancelButton as its view, so a back press and a Cancel
				// tap look the same to it.
				mCancelOnClickListener.onClick(mCancelButton);
			}
            this.dismiss();
        }    
		return false;
	}
	
	/**
	 * Created in a field initializer, so it is ready before init, and it binds to the Looper of
	 * the thread that builds the dialog. Cases 0 to 2 read the Bundle keys written by setMessage,
	 * setOkButton and setCancelButton; any other what code changes no view.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:{
					mMessageTextView.setText(msg.getData().getString("messageString"));
					break;
				}
				case 1:{
					String okString = msg.getData().getString("okString");
					int imageId = msg.getData().getInt("imageId");
					// TextUtils.isEmpty also rejects "", so an empty string keeps the label
					// already on the button.
					if(!TextUtils.isEmpty(okString)){
						mOkButton.setText(okString);
					}
					if(-1 != imageId){
						mOkButton.setBackgroundResource(imageId);
					}
					break;
				}
				case 2:{
					String cancelString = msg.getData().getString("cancelString");
					int imageId = msg.getData().getInt("imageId");
					if(!TextUtils.isEmpty(cancelString)){
						mCancelButton.setText(cancelString);
					}
					if(-1 != imageId){
						mCancelButton.setBackgroundResource(imageId);
					}
					break;
				}
				
			}
			return false;
		}
	});
	
}

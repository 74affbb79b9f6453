/*
 * Shows an update prompt with a message, an optional title row and optional OK and Cancel rows,
 * set through chained setters. init hides the three rows, and each one appears only when a setter
 * gives it a listener, text or an image. Setters store listeners and reveal rows at once, but send
 * text and image ids in a Bundle to a Handler message whose what code picks the update. Those
 * changes happen on the building thread's Looper, in call order. Both buttons and the back key run
 * the stored listener and then dismiss.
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

public class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener {

	
	private Button mOkButton;
	private Button mCancelButton;
	private TextView mMessageTextView;
	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	private View.OnClickListener mOkOnClickListener;
	private View.OnClickListener mCancelOnClickListener;
	private Context mContext;
	private LinearLayout mTitleLinearLayout;
	private LinearLayout mOkLinearLayout;
	private LinearLayout mCancelLinearLayout;

	public CustomUpdateDialog(final Context context, int theme) {
		super(context,theme);
		init(context);
	}

	protected CustomUpdateDialog(final Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context,cancelable,cancelListener);
		init(context);
	}
	
	protected CustomUpdateDialog(final Context context){
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.y = ToolUtil.dipToPx(mContext, -20);
		Print.println("x : " + params.x);
		Print.println("y : " + params.y);
		setContentView(R.layout.dialog_custom_update);
		
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mTitleImageView = (ImageView) findViewById(R.id.titleImageView);
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
		mTitleLinearLayout = (LinearLayout) findViewById(R.id.titleLayout);
		// The rows start GONE, so an unused title or button takes no space.
		mTitleLinearLayout.setVisibility(View.GONE);
		mOkLinearLayout = (LinearLayout) findViewById(R.id.okLinearLayout);
		mOkLinearLayout.setVisibility(View.GONE);
		mCancelLinearLayout = (LinearLayout) findViewById(R.id.cancelLinearLayout);
		mCancelLinearLayout.setVisibility(View.GONE);
	}
	
	public static CustomUpdateDialog getCustomUpdateDialog(Context mContext,int theme){
		return new CustomUpdateDialog(mContext,theme);
	}
	
	public CustomUpdateDialog setMessage(final String messageString){
		Message message = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", messageString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	/**
	 * A non-null listener reveals the OK row at once. Text and image reach the row only through
	 * handler case 1, so setOkButton("Update", -1, null) shows the row only after that message
	 * runs.
	 */
	public CustomUpdateDialog setOkButton(final String okString,final int imageId,final View.OnClickListener onOkClickListener){
		if(onOkClickListener != null){
			this.mOkOnClickListener = onOkClickListener;
			if(mOkLinearLayout.getVisibility() != View.VISIBLE){
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		Message message = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	public CustomUpdateDialog setCancelButton(final String cancelString,final int imageId,final View.OnClickListener onCancelClickListener){
		if(onCancelClickListener != null){
			this.mCancelOnClickListener = onCancelClickListener;
			if(mCancelLinearLayout.getVisibility() != View.VISIBLE){
				mCancelLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		Message message = mHandler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", cancelString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}
	
	/**
	 * The title values go through case 3, which shows the row when the image id is not -1 or the
	 * string is non-null.
	 */
	public CustomUpdateDialog setTitle(final int titleImageId,final String titleString){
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
		// The listener runs while the dialog is still showing, and the dialog is dismissed even
		// when no listener is set.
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
		// super handles the key first; a back press then runs the cancel listener with
		// mCancelButton as its view and dismisses, and false is returned for every key.
		super.onKeyDown(keyCode, event);
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(mCancelOnClickListener != null){
				mCancelOnClickListener.onClick(mCancelButton);
			}
            this.dismiss();
        }    
		return false;
	}
	
	/**
	 * Created in a field initializer, so the Handler exists before init and binds to the Looper of
	 * the thread that builds the dialog. Its Bundle keys must match the ones the setters write.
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
					// Only null is skipped here, so an empty string still counts: it blanks the
					// label and reveals the row.
					if(okString != null){
						mOkButton.setText(okString);
						if(mOkLinearLayout.getVisibility() != View.VISIBLE){
							mOkLinearLayout.setVisibility(View.VISIBLE);
						}
					}
					// -1 means no image; any other id replaces the button background and reveals
					// the row.
					if(-1 != imageId){
						mOkButton.setBackgroundResource(imageId);
						if(mOkLinearLayout.getVisibility() != View.VISIBLE){
							mOkLinearLayout.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				case 2:{
					String cancelString = msg.getData().getString("cancelString");
					int imageId = msg.getData().getInt("imageId");
					// The Cancel row follows the same rule as the OK branch: non-null text, or an
					// image id other than -1, reveals it.
					if(cancelString != null){
						mCancelButton.setText(cancelString);
						if(mCancelLinearLayout.getVisibility() != View.VISIBLE){
							mCancelLinearLayout.setVisibility(View.VISIBLE);
						}
					}
					if(-1 != imageId){
						mCancelButton.setBackgroundResource(imageId);
						if(mCancelLinearLayout.getVisibility() != View.VISIBLE){
							mCancelLinearLayout.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				case 3:{
					int titleImageId = msg.getData().getInt("titleImageId");
					String titleString = msg.getData().getString("titleString");
					// Either part alone makes the row visible, and nothing hides it again.
					if(-1 != titleImageId){
						mTitleImageView.setImageResource(titleImageId);
						mTitleLinearLayout.setVisibility(View.VISIBLE);
					}
					if(titleString != null){
						mTitleTextView.setText(titleString);
						mTitleLinearLayout.setVisibility(View.VISIBLE);
					}
					break;
				}
				
			}
			return false;
		}
	});
	
}

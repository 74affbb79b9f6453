/*
 * Builds a location prompt dialog with a message, a change-city description, an optional title row
 * and optional OK and cancel rows, all filled through chained setters. Each setter packs its
 * values into a Message with a what code and sends it to mHandler. The handler applies them to the
 * views on the looper of the thread that built the dialog, in the order they were sent. Title, OK
 * and cancel rows start hidden in init and appear only once a setter gives them a listener, text
 * or image. Button clicks and the back key run the stored listener, then dismiss the dialog.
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
 * 自动定位Dialog
 */
public class AutoLocationDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Kept from construction for the window offset computed in init.
	 */
	private Context mContext;
	
	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	private TextView mMessageTextView;
	private TextView mChangeCityDescTextView;
	private Button mOkButton;
	private Button mCancelButton;
	private LinearLayout mTitleLinearLayout, mOkLinearLayout, mCancelLinearLayout;
	
	/**
	 * Null until setOkButton or setCancelButton receives a non-null listener; passing null later
	 * keeps the earlier listener.
	 */
	private View.OnClickListener mOkOnClickListener, mCancelOnClickListener;

	public AutoLocationDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected AutoLocationDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		init(context);
	}
	
	public AutoLocationDialog(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		
		// Writes the vertical window offset, the value ToolUtil.dipToPx returns for -20, into the
		// attributes before the content view is set and before show.
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		p.y = ToolUtil.dipToPx(mContext,-20);
		Print.println("x : " + p.x);
		Print.println("y : " + p.y);
		
		setContentView(R.layout.dialog_auto_location);
		mOkButton = (Button)findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button)findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageTextView = (TextView)findViewById(R.id.messageTextView);
		mChangeCityDescTextView = (TextView)findViewById(R.id.changeCityDescTextView);
		mTitleImageView = (ImageView)findViewById(R.id.titleImageView);
		mTitleTextView = (TextView)findViewById(R.id.titleTextView);
		mTitleLinearLayout = (LinearLayout)findViewById(R.id.titleLayout);
		// Title, OK and cancel rows begin gone, so a dialog with no title or buttons shows only
		// the message and description areas.
		mTitleLinearLayout.setVisibility(View.GONE);
		mOkLinearLayout = (LinearLayout)findViewById(R.id.okLinearLayout);
		mOkLinearLayout.setVisibility(View.GONE);
		mCancelLinearLayout = (LinearLayout)findViewById(R.id.cancelLinearLayout);
		mCancelLinearLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Returns a new dialog on every call; no instance is shared.
	 */
	public static AutoLocationDialog getAutoLocationDialog(Context context, int theme){
		return new AutoLocationDialog(context, theme);
	}
	
	/**
	 * The text is posted rather than set here, so it appears only after mHandler's looper handles
	 * the message; null clears it.
	 */
	public AutoLocationDialog setMessage(String message){
		Message msg = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", message);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	/**
	 * Unlike setMessage, a null description leaves the current text unchanged.
	 */
	public AutoLocationDialog setChangeCityDesc(String descString){
		Message msg = mHandler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("desc", descString);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	/**
	 * A non-null listener is stored and makes the row visible at once on the calling thread, while
	 * the text and background go through mHandler. Null text or imageId -1 keeps the current
	 * value, so setOkButton(null, -1, l) only stores l and shows the row.
	 */
	public AutoLocationDialog setOkButton(String okString, int imageId, View.OnClickListener onOkClickListener){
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
	 * Same rules as setOkButton, applied to the cancel row; the stored cancel listener also runs
	 * on the back key.
	 */
	public AutoLocationDialog setCancelButton(String cancelString, int imageId, View.OnClickListener onCancelClickListener){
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
	 * A title image id other than -1, or non-null text, makes the title row visible; setTitle(-1,
	 * null) changes nothing.
	 */
	public AutoLocationDialog setTitle(int imageId, String titleString){
		Message msg = mHandler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleString);
		bundle.putInt("titleImageId", imageId);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	// 0:内容 1:确定按钮 2:取消按钮 3:标题 4:切换城市描述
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
				}
				if(titleString != null){
					mTitleTextView.setText(titleString);
					mTitleLinearLayout.setVisibility(View.VISIBLE);
				}
				break;
			
			case 4:
				String desc = msg.getData().getString("desc");
				if(desc != null) {
					mChangeCityDescTextView.setText(desc);
				}
				
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage also run after this callback.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// Buttons are matched by view id. The listener runs before dismiss, and the dialog is
		// dismissed even when no listener was set.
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
		// On back key down, the cancel listener gets mCancelButton as its view, as if that button
		// were clicked, and then the dialog is dismissed. False is returned whatever the super
		// call returned.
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

/*
 * Shows a dialog with a progress bar, a percent label, an optional title row and optional OK and
 * Cancel rows, all set through chained setters that return the dialog. Every constructor runs
 * init, which inflates the layout, caches the views and hides the title and both button rows, so
 * only the setters reveal them. setMessage moves the bar at once but sends the percent text
 * through a Handler, so the label changes later on that Handler's Looper. Both buttons and the
 * back key call the stored listener first and then dismiss.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.debug.Print;
import com.talsarel.teacher.utils.ToolUtil;

public class CustomProgressDialog extends Dialog implements android.view.View.OnClickListener {

	private ViewGroup mDialogButtonLayout;
	private Button mOkButton;
	private Button mCancelButton;
	private ProgressBar mMessageProgressBar;
	private TextView mMessageTextView;
	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	private View.OnClickListener mOkOnClickListener;
	private View.OnClickListener mCancelOnClickListener;
	private Context mContext;
	private LinearLayout mTitleLinearLayout;
	private LinearLayout mOkLinearLayout;
	private LinearLayout mCancelLinearLayout;
	
	/**
	 * Copies the flag passed to setCancelable and changes only through that override, so it stays
	 * false until setCancelable(true) is called, and until then onKeyDown swallows every key.
	 */
	private boolean mCancelable;

	public CustomProgressDialog(final Context context, int theme) {
		super(context,theme);
		init(context);
	}

	protected CustomProgressDialog(final Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context,cancelable,cancelListener);
		init(context);
	}
	
	protected CustomProgressDialog(final Context context){
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		// A vertical window offset of -20 dp, converted to pixels, set before the layout is
		// inflated.
		params.y = ToolUtil.dipToPx(mContext, -20);
		Print.println("x : " + params.x);
		Print.println("y : " + params.y);
		setContentView(R.layout.dialog_custom_progress);
		
		mDialogButtonLayout = (ViewGroup) findViewById(R.id.dialogButtonLayout);
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageProgressBar = (ProgressBar) findViewById(R.id.messageProgressBar);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mTitleImageView = (ImageView) findViewById(R.id.titleImageView);
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
		mTitleLinearLayout = (LinearLayout) findViewById(R.id.titleLayout);
		// The title, OK and Cancel rows start GONE; setTitle, setOkButton and setCancelButton make
		// a row visible only when they are given something to show in it.
		mTitleLinearLayout.setVisibility(View.GONE);
		mOkLinearLayout = (LinearLayout) findViewById(R.id.okLinearLayout);
		mOkLinearLayout.setVisibility(View.GONE);
		mCancelLinearLayout = (LinearLayout) findViewById(R.id.cancelLinearLayout);
		mCancelLinearLayout.setVisibility(View.GONE);
	}
	
	public static CustomProgressDialog getCustomAlertDialog(Context mContext,int theme){
		return new CustomProgressDialog(mContext,theme);
	}
	
	/**
	 * The bar moves at once, but the label shows the raw value with a percent sign whatever max
	 * was set, so setMessage(42) shows "42%". The int is boxed to Integer as the message object,
	 * and the handler unboxes it.
	 */
	public CustomProgressDialog setMessage(final int progress){
		mMessageProgressBar.setProgress(progress);
		Message message = mHandler.obtainMessage(0,progress);
		mHandler.sendMessage(message);
		return this;
	}
	
	public CustomProgressDialog setProgressMax(final int max){
		mMessageProgressBar.setMax(max);
		return this;
	}
	
	/**
	 * An argument counts as supplied when it is non-null or not -1, and any supplied argument
	 * reveals the OK row. Calling with null, -1, null changes nothing and leaves the row hidden. A
	 * null listener keeps the earlier one.
	 */
	public CustomProgressDialog setOkButton(final String okString,final int imageId,final View.OnClickListener onOkClickListener){
		if(okString != null){
			mOkButton.setText(okString);
			if(mOkLinearLayout.getVisibility() != View.VISIBLE){
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		if(-1 != imageId){
			mOkButton.setBackgroundResource(imageId);
			if(mOkLinearLayout.getVisibility() != View.VISIBLE){
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		if(onOkClickListener != null){
			this.mOkOnClickListener = onOkClickListener;
			if(mOkLinearLayout.getVisibility() != View.VISIBLE){
				mOkLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		return this;
	}
	
	public CustomProgressDialog setCancelButton(final String cancelString,final int imageId,final View.OnClickListener onCancelClickListener){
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
		if(onCancelClickListener != null){
			this.mCancelOnClickListener = onCancelClickListener;
			if(mCancelLinearLayout.getVisibility() != View.VISIBLE){
				mCancelLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		return this;
	}
	
	/**
	 * An image id other than -1, or a non-null string, shows the title row; nothing hides the row
	 * again.
	 */
	public CustomProgressDialog setTitle(final int titleImageId,final String titleString){
		
		if(-1 != titleImageId){
			mTitleImageView.setImageResource(titleImageId);
			mTitleLinearLayout.setVisibility(View.VISIBLE);
		}
		if(titleString != null){
			mTitleTextView.setText(titleString);
			mTitleLinearLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	public CustomProgressDialog setVisibility(final int visibility){
		mDialogButtonLayout.setVisibility(visibility);
		return this;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The caller's listener runs while the dialog is still showing, and the dialog is
			// dismissed afterwards whether or not a listener was set.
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
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		this.mCancelable = flag;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the event, so while the dialog is not cancelable the back key
		// and every other key do nothing.
		if(!mCancelable){return true;}
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back acts like Cancel: the cancel listener gets mCancelButton as its view, so it
			// cannot tell a back press from a tap.
			if(mCancelOnClickListener != null){
				mCancelOnClickListener.onClick(mCancelButton);
			}
            this.dismiss();
        }    
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created in a field initializer, so it exists before any constructor reaches init, and it
	 * binds to the Looper of the thread that builds the dialog. It handles only what 0, setting
	 * the label from the Integer in obj.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					mMessageTextView.setText(((Integer)msg.obj)+"%");
					break;
			}
			return false;
		}
	});
	
}

/*
 * Shows a view as an overlay window that can neither take focus nor receive touches, then toggles
 * it by visibility. setContentView must come first, because showDialog, hideDialog and
 * isDialogShowing all use the stored view. onDestory removes both the pending add and the window.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

public class CustomToastView {
	
	private Context mContext;
	private View mDialogView;
	private WindowManager mWindowManager;
	private Handler mHandler = new Handler();

	public CustomToastView(final Context context){
		mContext = context;
		mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public void setContentView(final View contentView){
		this.mDialogView = contentView;
		// addView is posted to the Handler's Looper, so the window exists only after that message
		// runs, not when this method returns.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
						 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						 PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogView, lp);
			}
		});
		
	}
	
	public void showDialog(){
		mDialogView.setVisibility(View.VISIBLE);
	}
	
	public void hideDialog(){
		mDialogView.setVisibility(View.INVISIBLE);
	}
	
	public boolean isDialogShowing(){
		boolean isShow = false;
		if(mDialogView.getVisibility() == View.VISIBLE){
			isShow = true;
		}else {
			isShow = false;
		}
		return isShow;
	}
	
	public void onDestory(){
		// Dropping the callbacks first means a pending addView never runs; removeView can then
		// fail on a view that was never added, and the catch absorbs that.
		mHandler.removeCallbacksAndMessages(null);
		try {
			mWindowManager.removeView(mDialogView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}

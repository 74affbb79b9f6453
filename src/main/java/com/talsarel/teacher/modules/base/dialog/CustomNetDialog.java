/*
 * Builds and shows a reusable Android alert dialog from the dialog_custom_alert layout, with
 * optional title, message, network tip image, OK button and cancel button. Callers get the
 * instance through getCustomAlertDialog and chain setters on it. Each setter packs its values into
 * a Bundle and posts a message to mHandler, so the views change later on the handler's looper
 * rather than during the call. The title, OK and cancel sections start hidden and become visible
 * only once a setter supplies content for them. A click on OK runs the caller's listener and then
 * dismisses the dialog, and onStop clears the shared instance.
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
 * 自定义提示窗
 */
public class CustomNetDialog extends Dialog implements View.OnClickListener {

	/**
	 * Single instance shared by all callers of getCustomAlertDialog; onStop resets it to null when
	 * this dialog stops.
	 */
	private static CustomNetDialog customNetDialog;

	/**
	 * Compared by reference in getCustomAlertDialog to decide whether the cached dialog can be
	 * reused.
	 */
	private Context mContext;

	private Button mOkButton;

	private Button mCancelButton;

	private TextView mMessageTextView;

	private View.OnClickListener mOkOnClickListener;
	
	private View.OnClickListener mCancelOnClickListener;

	private ImageView mTitleImageView;

	private TextView mTitleTextView;

	private LinearLayout mOkLinearLayout;

	private LinearLayout mTitleLinearLayout;

	private LinearLayout mCancelLinearLayout;
	
	private ImageView mTipImageView;

	private View lineView;

	/**
	 * 设置Handler
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// The message codes match the setters: 0 is setMessage, 1 is setOkButton, 2 is
			// setCancelButton, 3 is setTitle and 4 is setNetTip.
			switch (msg.what) {
			// 设置提示窗内容
			case 0:
				String messageString = msg.getData().getString("messageString");
				mMessageTextView.setText(messageString);
				break;
			// 设置确定按钮
			case 1:
				String okString = msg.getData().getString("okString");
				// -1 means "keep the current background", so a call such as setOkButton("OK", -1,
				// l) changes only the text.
				int id = msg.getData().getInt("imageId");
				if (okString != null) {
					mOkButton.setText(okString);
					if (mOkLinearLayout.getVisibility() != View.VISIBLE)
						mOkLinearLayout.setVisibility(View.VISIBLE);
				}
				if (-1 != id) {
					mOkButton.setBackgroundResource(id);
					if (mOkLinearLayout.getVisibility() != View.VISIBLE)
						mOkLinearLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				String cancelString = msg.getData().getString("cancelString");
				int idd = msg.getData().getInt("imageId");
				if (cancelString != null) {
					mCancelButton.setText(cancelString);
					if (mCancelLinearLayout.getVisibility() != View.VISIBLE)
						mCancelLinearLayout.setVisibility(View.VISIBLE);
				}
				if (-1 != idd) {
					mCancelButton.setBackgroundResource(idd);
					if (mCancelLinearLayout.getVisibility() != View.VISIBLE)
						mCancelLinearLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				int titleId = msg.getData().getInt("titleImageId");
				String titleString = msg.getData().getString("titleString");
				// Either a title image or a title text is enough to show the title row and its
				// divider line.
				if (-1 != titleId) {
					mTitleImageView.setImageResource(titleId);
					mTitleLinearLayout.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
				}
				if (titleString != null) {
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
			// Returning false leaves the message unconsumed by the callback.
			return false;
		}
	});

	private CustomNetDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected CustomNetDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	protected CustomNetDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化组件
	 */
	private void init(Context context) {
		mContext = context;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Moves the window 20dp up or down from its default position, converted to pixels for the
		// device's density.
		int y = ToolUtil.dipToPx(mContext, -20);
		params.y = y;
		Print.println("x : " + params.x);
		Print.println("y : " + params.y);
        
		// The layout must be set before the findViewById calls below, or they would find no views.
		setContentView(R.layout.dialog_custom_alert);
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mTitleImageView = (ImageView) findViewById(R.id.titleImageView);
		mTipImageView = (ImageView) findViewById(R.id.tipImageView);
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
		mTitleLinearLayout = (LinearLayout) findViewById(R.id.titleLayout);
		// The optional sections start hidden, so a dialog given only a message shows just the
		// message.
		mTitleLinearLayout.setVisibility(View.GONE);
		lineView = findViewById(R.id.lineView);
		lineView.setVisibility(View.GONE);
		mOkLinearLayout = (LinearLayout) findViewById(R.id.okLinearLayout);
		mOkLinearLayout.setVisibility(View.GONE);
		mCancelLinearLayout = (LinearLayout) findViewById(R.id.cancelLinearLayout);
		mCancelLinearLayout.setVisibility(View.GONE);

	}

	/**
	 * 获取单例对象
	 */
	public static CustomNetDialog getCustomAlertDialog(Context context,
			int theme) {
		// A call creates the dialog when none is kept or the kept one belongs to another context;
		// otherwise it returns the kept instance and ignores its theme.
		if (customNetDialog == null || customNetDialog.mContext != context) {
			customNetDialog = new CustomNetDialog(context, theme);
			return customNetDialog;
		} else {
			return customNetDialog;
		}
	}

	/**
	 * 设置提示窗内容
	 */
	public CustomNetDialog setMessage(String message) {
		Message msg = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", message);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}

	/**
	 * 设置确定按钮
	 */
	public CustomNetDialog setOkButton(String okString, int imageid,
			View.OnClickListener onOkClickListener) {
		// The listener is stored even when it is null, which clears any earlier OK listener. A
		// non-null listener shows the OK row right away, before the posted text is applied.
		mOkOnClickListener = onOkClickListener;
		if (onOkClickListener != null) {
			if (mOkLinearLayout.getVisibility() != View.VISIBLE)
				mOkLinearLayout.setVisibility(View.VISIBLE);
		}
		Message msg = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageid);
		msg.setData(bundle);
		mHandler.sendMessage(msg);

		return this;
	}

	public CustomNetDialog setCancelButton(String cancelString, int imageid,
			View.OnClickListener onCancelClickListener) {
		// A null listener leaves the previous cancel listener and the row's visibility unchanged.
		if (onCancelClickListener != null) {
			mCancelOnClickListener = onCancelClickListener;
			if (mCancelLinearLayout.getVisibility() != View.VISIBLE)
				mCancelLinearLayout.setVisibility(View.VISIBLE);
		}
		Message msg = mHandler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", cancelString);
		bundle.putInt("imageId", imageid);
		msg.setData(bundle);
		mHandler.sendMessage(msg);

		return this;
	}

	/**
	 * 设置标题
	 */
	public CustomNetDialog setTitle(int imageid, String titleString) {
		Message msg = mHandler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleString);
		bundle.putInt("titleImageId", imageid);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}
	
	
	/**
	 * 是否显示网络信息
	 */
	public CustomNetDialog setNetTip(int visibility) {
		// visibility should be one of View.VISIBLE, INVISIBLE or GONE, because it is passed
		// unchanged to setVisibility.
		Message msg = mHandler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putInt("visibility", visibility);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return this;
	}

	/**
	 * 显示提示窗
	 */
	@Override
	public void show() {
		// If the window cannot be added, for example because its token is no longer valid, the
		// exception is printed and the dialog stays hidden instead of crashing the caller.
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okButton:
			if (mOkOnClickListener != null) {
				mOkOnClickListener.onClick(v);
			}
			// OK always closes the dialog after its listener runs, even when no listener was set.
			CustomNetDialog.this.dismiss();
			break;
		case R.id.cancelButton:
			// Cancel only calls its listener and does not dismiss, so the listener must close the
			// dialog if that is wanted.
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(v);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared reference only if it still points to this dialog, so the next
		// getCustomAlertDialog call builds a new one.
		if (customNetDialog == this) {
			customNetDialog = null;
		}
	}

	/**
	 * 采用back来关闭提示窗
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always dismisses the dialog. Other keys only go to the default handling, and false
		// is returned for every key.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomNetDialog.this.dismiss();
		}
		return false;
	}

}

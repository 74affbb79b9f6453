/*
 * Shows a confirmation dialog with a message, an editable verification text and OK and Cancel
 * buttons, laid out from dialog_add_friend_verify by init in every constructor. The chaining
 * setters never touch views directly. Each one packs its arguments into a Bundle and sends a
 * Message to mHandler, whose callback applies them later on the handler's thread. OK, Cancel and
 * the Back key each run the matching caller listener, if one is set, and then dismiss;
 * getVerifyInfo reads the typed text.
 */
package com.talsarel.teacher.modules.communication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.ToolUtil;

public class AddFriendVerifyDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context mContext;
	private Button mOkButton, mCancelButton;
	private TextView mMessageTextView;
	/**
	 * These stay null until a setter receives a non-null listener; the buttons still dismiss
	 * without them.
	 */
	private View.OnClickListener mOkOnClickListener,
			mCancelOnClickListener;
	private View limit_tip;
	private EditText verify_info;

	/**
	 * Reads the EditText directly, so it works only after init has run, which happens in every
	 * constructor.
	 */
	public String getVerifyInfo() {
		return verify_info.getText().toString();
	}

	public AddFriendVerifyDialog(Context context) {
		super(context);
		init(context);
	}

	public AddFriendVerifyDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected AddFriendVerifyDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Moves the window up by 20dp; lp.y is a pixel offset, so the value goes through a
		// dip-to-pixel conversion.
		lp.y = ToolUtil.dipToPx(mContext, -20);
		// The content view has to be set before the findViewById calls below, which return null
		// without it.
		setContentView(R.layout.dialog_add_friend_verify);

		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);

		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);

		mMessageTextView = (TextView) findViewById(R.id.messageTextView);

		limit_tip = findViewById(R.id.limit_tip);
		verify_info = (EditText) findViewById(R.id.verify_info);
		verify_info.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The limit tip is visible exactly while the verification field is empty, and it
				// updates on every edit.
				if (TextUtils.isEmpty(getVerifyInfo())) {
					limit_tip.setVisibility(View.VISIBLE);
				} else {
					limit_tip.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Built with no explicit Looper, so it binds to the thread that constructs the dialog. Field
	 * initializers run after super() and before init, so the handler exists before any setter can
	 * post to it.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message codes: 0 sets the message text, 1 configures the OK button, 2 configures the
			// Cancel button, and any other code does nothing.
			switch (msg.what) {
			case 0:
				String messageString = msg.getData().getString("messageString");
				mMessageTextView.setText(messageString);
				break;
			case 1:
				String okString = msg.getData().getString("okString");
				int imageId1 = msg.getData().getInt("imageId");
				// Empty text keeps the button's current label, and an image id of -1 keeps its
				// current background.
				if (!TextUtils.isEmpty(okString)) {
					mOkButton.setText(okString);
				}
				if (-1 != imageId1) {
					mOkButton.setBackgroundResource(imageId1);
				}
				break;
			case 2:
				String cancelString = msg.getData().getString("cancelString");
				int imageId2 = msg.getData().getInt("imageId");
				if (!TextUtils.isEmpty(cancelString)) {
					mCancelButton.setText(cancelString);
				}
				if (-1 != imageId2) {
					mCancelButton.setBackgroundResource(imageId2);
				}
				break;
			default:
				break;
			}

			// Returning false lets Handler also run its own handleMessage, which this plain
			// Handler leaves empty.
			return false;
		}
	});

	/**
	 * Returns this for chaining; the text appears only once the queued message has been handled.
	 */
	public AddFriendVerifyDialog setMessage(String messageString) {
		Message message = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("messageString", messageString);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	public AddFriendVerifyDialog setOkButton(String okString, int imageId,
			View.OnClickListener onOkClickListener) {
		// A null listener leaves any listener set earlier in place, so it cannot clear one.
		if (null != onOkClickListener) {
			mOkOnClickListener = onOkClickListener;
		}

		Message message = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);

		return this;
	}

	public AddFriendVerifyDialog setCancelButton(String cancelString,
			int imageId, View.OnClickListener onCancelClickListener) {
		if (null != onCancelClickListener) {
			mCancelOnClickListener = onCancelClickListener;
		}

		Message message = mHandler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", cancelString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);

		return this;
	}

	public AddFriendVerifyDialog setTitle(int titleImageId, String titleString) {
		Message message = mHandler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleString);
		bundle.putInt("titleImageId", titleImageId);
		message.setData(bundle);
		mHandler.sendMessage(message);

		return this;
	}

	/**
	 * A BadTokenException, thrown when the window token is no longer valid (for example while the
	 * owning activity is finishing), is printed and the dialog simply isn't shown.
	 */
	public void show() {
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// In both cases the caller's listener runs before dismiss, so it can still read
		// getVerifyInfo and the dialog's views.
		switch (v.getId()) {
		case R.id.okButton:
			if (null != mOkOnClickListener) {
				mOkOnClickListener.onClick(v);
			}
			dismiss();
			break;
		case R.id.cancelButton:
			if (null != mCancelOnClickListener) {
				mCancelOnClickListener.onClick(v);
			}
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handles every key first. Back then acts like Cancel, passing
		// mCancelButton as the clicked view, and the method always returns false.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != mCancelOnClickListener) {
				mCancelOnClickListener.onClick(mCancelButton);
			}
			dismiss();
		}
		return false;
	}

}

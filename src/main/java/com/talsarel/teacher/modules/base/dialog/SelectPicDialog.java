/*
 * Presents camera, gallery and cancel buttons, and can be built only through a static factory
 * because every constructor is private. Callers attach the camera and gallery listeners through
 * chained setters. Any tap runs the matching listener, if one is set, and then cancels the dialog.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.talsarel.teacher.R;

/**
 * 用于给用户替换头像/照片的选择自定义提示框
 */
public class SelectPicDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Button mCameraButton;
	private Button mCancelButton;
	private Button mGalleryButton;

	private View.OnClickListener mCameraOnClickListener;
	private View.OnClickListener mGalleryOnClickListener;

	private SelectPicDialog(final Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private SelectPicDialog(final Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	private SelectPicDialog(final Context context) {
		super(context);
		init(context);
	}

	public static SelectPicDialog getUpSelectPicDialog(final Context mContext) {
		// This is the only way to get an instance, and it always uses the ShadowCustomDialog
		// style.
		return new SelectPicDialog(mContext,R.style.ShadowCustomDialog);
	}

	private void init(Context context) {
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_select_pic);
		mCameraButton = (Button) findViewById(R.id.cameraButton);
		mCameraButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mGalleryButton = (Button) findViewById(R.id.galleryButton);
		mGalleryButton.setOnClickListener(this);
	}

	public SelectPicDialog setCameraOnClickListener(
			final View.OnClickListener onClickListener) {
		// Passing null clears the listener, so that button then only closes the dialog.
		this.mCameraOnClickListener = onClickListener;
		return this;
	}

	public SelectPicDialog setGalleryOnClickListener(
			final View.OnClickListener onClickListener) {
		this.mGalleryOnClickListener = onClickListener;
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cameraButton:
			if (mCameraOnClickListener != null) {
				mCameraOnClickListener.onClick(v);
			}
			break;
		case R.id.galleryButton:
			if (mGalleryOnClickListener != null) {
				mGalleryOnClickListener.onClick(v);
			}
			break;
		}
		// Runs after the switch for every click, including the cancel button, which has no
		// listener of its own. Unlike dismiss, cancel also notifies any OnCancelListener.
		this.cancel();
	}

}

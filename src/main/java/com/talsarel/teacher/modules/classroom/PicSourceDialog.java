/*
 * A centred dialog that offers three attachment sources (camera, gallery picture, gallery video)
 * plus a cancel button. The caller builds it through getUpSelectPicDialog, registers one listener
 * per source, and may relabel the options or hide the video option. Every button routes to
 * onClick, which forwards the tap to the matching listener if one is set and then cancels the
 * dialog.
 */
package com.talsarel.teacher.modules.classroom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.talsarel.teacher.R;

/**
 * 选附件来源的提示框：拍照、从图库选图片、选视频，做法同 SelectPicDialog。
 * 点任一项先调对应的监听，再关闭。
 */
public class PicSourceDialog extends Dialog implements View.OnClickListener {

	private Button mCameraButton;
	private Button mGalleryPicButton;
	private Button mGalleryVideoButton;

	private View.OnClickListener mCameraOnClickListener;
	private View.OnClickListener mGalleryPicOnClickListener;
	private View.OnClickListener mGalleryVideoOnClickListener;

	/**
	 * Private so the theme is fixed by the factory method. The layout has to be set before the
	 * findViewById calls, or the lookups find nothing. The cancel button is not kept in a field
	 * because it only needs the shared close behaviour in onClick.
	 */
	private PicSourceDialog(Context context, int theme) {
		super(context, theme);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_pic_source);
		mCameraButton = (Button) findViewById(R.id.cameraButton);
		mCameraButton.setOnClickListener(this);
		mGalleryPicButton = (Button) findViewById(R.id.galleryButton);
		mGalleryPicButton.setOnClickListener(this);
		mGalleryVideoButton = (Button) findViewById(R.id.videoButton);
		mGalleryVideoButton.setOnClickListener(this);
		findViewById(R.id.cancelButton).setOnClickListener(this);
	}

	public static PicSourceDialog getUpSelectPicDialog(Context context) {
		return new PicSourceDialog(context, R.style.ShadowCustomDialog);
	}

	public void setCameraOnClickListener(View.OnClickListener listener) {
		mCameraOnClickListener = listener;
	}

	public void setGalleryPicOnClickListener(View.OnClickListener listener) {
		mGalleryPicOnClickListener = listener;
	}

	public void setGalleryVideoOnClickListener(View.OnClickListener listener) {
		mGalleryVideoOnClickListener = listener;
	}

	/**
	 * 三个选项的文字。
	 */
	public void setShowText(String camera, String galleryPic, String galleryVideo) {
		mCameraButton.setText(camera);
		mGalleryPicButton.setText(galleryPic);
		mGalleryVideoButton.setText(galleryVideo);
	}

	/**
	 * 不提供选视频。
	 */
	public void setVideoVisibility() {
		mGalleryVideoButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Cancel, or any view other than the three kept buttons, leaves listener null, so that tap
		// only closes the dialog.
		View.OnClickListener listener = null;
		if (v == mCameraButton) {
			listener = mCameraOnClickListener;
		} else if (v == mGalleryPicButton) {
			listener = mGalleryPicOnClickListener;
		} else if (v == mGalleryVideoButton) {
			listener = mGalleryVideoOnClickListener;
		}
		if (listener != null) {
			listener.onClick(v);
		}
		// Closes the dialog whether or not a listener ran; cancel also triggers any
		// OnCancelListener set on the dialog, as well as dismiss listeners.
		cancel();
	}
}

/*
 * Runs a question-asking screen that builds a running transcript in a text view. Send appends the
 * typed text and a newline, then clears the input. The image button starts a photo pick through
 * UploadPic, and the picker reports back through onActivityResult. There the chosen file path is
 * decoded at reduced size and placed inline in the transcript. The transcript area stays hidden
 * until the first text or image is added.
 */
package com.talsarel.teacher.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.components.UploadPic;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.utils.ImageUtil;

public class AskQuestionsActivity extends BaseActivity implements View.OnClickListener {

	private EditText mAskEditText;

	private ViewGroup mAskLayout;

	private TextView mAskTextView;

	private UploadPic mUploadPic = null;
	
	private String mCameraPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_questions);

		TextView questionTextView = (TextView) findViewById(R.id.questionTextView);
		mAskLayout = (ViewGroup)findViewById(R.id.askLayout);
		// Hidden at start; both the send button and an inserted image make it visible.
		mAskLayout.setVisibility(View.GONE);
		mAskTextView = (TextView) findViewById(R.id.askTextView);
		mAskEditText = (EditText) findViewById(R.id.askEditText);

		findViewById(R.id.imageButton).setOnClickListener(this);
		findViewById(R.id.sendButton).setOnClickListener(this);

		// The picker started by doPickPhotoAction reports back through onActivityResult, which
		// reads the path back from this same UploadPic instance.
		mUploadPic = new UploadPic(this);
		setTitleNavBar();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("提问");
		titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton:
			mUploadPic.doPickPhotoAction();
			break;
		case R.id.sendButton:
			// Empty input is still appended, adding a blank line to the transcript.
			if (View.GONE == mAskLayout.getVisibility()) {
				mAskLayout.setVisibility(View.VISIBLE);
			}
			
			mAskTextView.append(mAskEditText.getText().toString());
			mAskTextView.append("\n");
			mAskEditText.setText("");
			break;
		}
	}

	private void uploadImage(String imageString){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen first.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageString, options);
		int inSampleSize = 1;
		// The sample size doubles while both halved dimensions stay at least 320 by 480. For
		// example, 1280x1920 reaches 4 and gives 320x480, while 1000x1000 stops at 2 and gives
		// 500x500.
		while (options.outWidth / (inSampleSize * 2) >= 320 && options.outHeight / (inSampleSize * 2) >= 480) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imageString, options);
		Drawable drawable = ImageUtil.bitmap2Drawable(bitmap);
		// The drawable is placed into the transcript with a fixed 320x480 bounds rectangle,
		// whatever the decoded size, together with its file path.
		ImageUtil.textViewSetImage(drawable, new Rect(0, 0, 320, 480), mAskTextView, imageString);
		mAskTextView.append("\n");
		mAskLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and any result other than RESULT_OK, are ignored.
		switch (requestCode) {
		// picked from the gallery
		case 3021:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// mCameraPath keeps the most recent path from either source; it is overwritten on
				// each pick.
				mCameraPath = mUploadPic.getGalleryPath(data);
				Log.e("PHOTO_PICKED_WITH_DATA cameraPath : ", mCameraPath);
				uploadImage(mCameraPath);

				break;
			}
			break;
		// taken with the camera
		case 3023:
			switch (resultCode) {
			case Activity.RESULT_OK:
				mCameraPath = mUploadPic.getCameraPath();
				Log.e("CAMERA_WITH_DATA cameraPath : ", mCameraPath);
				uploadImage(mCameraPath);
				break;
			}
			break;
		}
	}
}

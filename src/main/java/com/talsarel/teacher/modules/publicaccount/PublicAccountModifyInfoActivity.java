/*
 * Edits a public account's name, description and head picture, starting from the PublicOrg and
 * position given in the intent. Tapping the picture starts UploadPic's pick flow, and
 * onActivityResult uploads the gallery or camera path at once. The OK button validates both text
 * fields and sends an UpdatePublicOrgRequest. Each successful response is applied to mPublicOrg on
 * the UI thread and sets mResultCode to RESULT_OK. Every exit in the class, whether title bar,
 * back key or a finished text update, goes through cancel, which returns the edited object only
 * after such a success.
 */
package com.talsarel.teacher.modules.publicaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.components.UploadPic;
import com.talsarel.teacher.entitys.gaojiao.PublicOrg;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.common.UploadPicRequest;
import com.talsarel.teacher.protocol.puborg.UpdatePublicOrgRequest;
import com.talsarel.teacher.utils.ThumbnailUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class PublicAccountModifyInfoActivity extends BaseActivity {

	private EditText	mPublicAccountNameEditText	= null;
	private EditText	mPublicAccountDescEditText	= null;

	private RoundedImageView mHeadImageView = null;
	
	public PublicOrg	mPublicOrg	= null;

	/**
	 * Passed as both width and height for the local thumbnail shown after an upload.
	 */
	private int IMAGE_WIDTH_HEIGHT = 100;
	
	//拍照类
	public UploadPic mUploadPic = null;
	
	/**
	 * Written from the upload response inside the network callback and read again in the posted
	 * runnable to get the new URL.
	 */
	private com.talsarel.teacher.entitys.UploadPic mUploadPicEntity = null;

	/**
	 * Copied from the position extra, default 0, and only returned in the result intent.
	 */
	private int mPosition = 0;
	
	/**
	 * Starts as RESULT_CANCELED and becomes RESULT_OK once a name/description update gets a response
	 * or a picture upload returns a picture. cancel() attaches data only in that case.
	 */
	private int mResultCode = Activity.RESULT_CANCELED;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_account_modify_info);

		init();
	}

	private void init() {
		mPublicOrg = (PublicOrg) getIntent().getSerializableExtra("publicorg");
		mPosition = getIntent().getIntExtra("position", 0);
		
		//拍照类
		mUploadPic = new UploadPic(this);
		
		mHeadImageView = (RoundedImageView) findViewById(R.id.headImageView);
		if (!TextUtils.isEmpty(mPublicOrg.getPicUrl())) {
			ImageLoader.getInstance().displayImage(mPublicOrg.getPicUrl(), mHeadImageView, schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		}

		mHeadImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen picture comes back through onActivityResult, which starts the upload
				// with no further confirmation.
				mUploadPic.doPickPhotoAction();
			}
		});
		
		mPublicAccountNameEditText = (EditText) findViewById(R.id.publicAccountNameEditText);
		mPublicAccountNameEditText.setText(mPublicOrg.getName());

		mPublicAccountDescEditText = (EditText) findViewById(R.id.publicAccountDescEditText);
		mPublicAccountDescEditText.setText(mPublicOrg.getDescription());

		Button okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuilder stringBuilder = new StringBuilder();

				// On failure stringBuilder holds only the first message, so an empty name is
				// reported even when the description is empty too.
				if (checkSubmit(stringBuilder))
					modifyInfo();
				else
					HandlerToastUI.getHandlerToastUI(mContext, stringBuilder.toString());
			}
		});

		setTitleNavBar();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);

		titleNavBarView.setMessage(mPublicOrg.getName());

		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});

		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}


	private void uploadHeadImage(String picPathString) {
		uploadImage(picPathString);
	}
	
	/**
	 * Checks the name first, then the description, and reports only the first empty one.
	 * Whitespace-only text passes because TextUtils.isEmpty tests only for null or length zero.
	 */
	private boolean checkSubmit(StringBuilder stringBuilder) {
		boolean returnValue = false;

		// Clearing first keeps an earlier message out of the toast when the builder is reused.
		stringBuilder.delete(0, stringBuilder.length());

		if (TextUtils.isEmpty(mPublicAccountNameEditText.getText().toString()))
			stringBuilder.append("请填写公众号标题");
		else if (TextUtils.isEmpty(mPublicAccountDescEditText.getText().toString()))
			stringBuilder.append("请填写社团简介");
		else
			returnValue = true;

		return returnValue;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String cameraPath = null;
		// Request code 3021 takes its path from the returned data, and 3023 takes the path
		// UploadPic holds for the camera shot. Only RESULT_OK starts an upload; a cancelled pick
		// or photo changes nothing.
		switch (requestCode) {
		/**
		 * 相册
		 */
		case 3021:
			switch (resultCode) {
			case Activity.RESULT_OK:
				String selectedImagePath = "";
				selectedImagePath = mUploadPic.getGalleryPath(data);
				System.out.println("PHOTO_PICKED_WITH_DATA cameraPath : " + selectedImagePath);
				uploadHeadImage(selectedImagePath);
				break;
			}

			break;
		/**
		 * 照相机
		 */
		case 3023:
			switch (resultCode) {
			case Activity.RESULT_OK:

				 cameraPath = mUploadPic.getCameraPath();
				System.out.println("CAMERA_WITH_DATA cameraPath : " + cameraPath);
				uploadHeadImage(cameraPath);
				break;
			}

			break;

		}
	}
	

	// 修改信息
	private void modifyInfo() {
		// Sends the current text of both fields along with the user id and account id.
		UpdatePublicOrgRequest request = new UpdatePublicOrgRequest(schoolApplication.sUser.getId(), mPublicOrg.getId(),
				mPublicAccountNameEditText.getText().toString(), mPublicAccountDescEditText.getText().toString());

		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {

				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// The texts are read again when the response arrives, so any edit made
						// while waiting is what mPublicOrg stores. cancel then returns it and
						// closes the screen.
						mPublicOrg.setName(mPublicAccountNameEditText.getText().toString());
						mPublicOrg.setDescription(mPublicAccountDescEditText.getText().toString());
						
						mResultCode = Activity.RESULT_OK;
						PublicAccountModifyInfoActivity.this.cancel();
					}
				});

			}
		});
	}
	

	// 公众号照片修改
	private void uploadImage(final String imagePathString) {

		// Runs as soon as a path is picked, independently of the OK button and the text fields.
		UploadPicRequest request = new UploadPicRequest(schoolApplication.sUser.getId(), imagePathString, 2, mPublicOrg.getId(), null);

		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				// A null object in the entity response counts as failure: a failure toast,
				// mResultCode unchanged, and the head view keeps its old image.
				mUploadPicEntity = (com.talsarel.teacher.entitys.UploadPic) ((BaseEntityResponse) response).object;
				if (mUploadPicEntity == null) {
					HandlerToastUI.getHandlerToastUI(mContext,"照片更新失败");
					return;
				}
				// Both toasts are raised directly in onResponse, while the state changes below are
				// posted to the UI thread.
				HandlerToastUI.getHandlerToastUI(mContext,"照片更新成功");

				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						 mResultCode = Activity.RESULT_OK;
						mPublicOrg.setPicUrl(mUploadPicEntity.getUrl());
						// The preview is a thumbnail decoded from the local file rather than a
						// reload of the returned URL. The activity stays open, so name and
						// description can still be edited afterwards.
						mHeadImageView.setImageBitmap(ThumbnailUtils.setThumbnailBitmap(new File(imagePathString), IMAGE_WIDTH_HEIGHT, IMAGE_WIDTH_HEIGHT));
					}
				});
			}
		});
	}
	
	/**
	 * Without a success no setResult is called, so the caller gets Activity's default
	 * RESULT_CANCELED and a null intent.
	 */
	private void cancel(){
		if(Activity.RESULT_OK == mResultCode){
			Intent intent = new Intent();
			intent.putExtra("publicorg", mPublicOrg);
			intent.putExtra("position", mPosition);
	    	PublicAccountModifyInfoActivity.this.setResult(mResultCode, intent);
		}
    	PublicAccountModifyInfoActivity.this.finish();
	}
	
	/**
	 * Back is consumed and routed through cancel, so an uploaded picture is reported to the caller
	 * even if OK is never pressed. Other keys keep the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cancel();
			
			returnValue = true;
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}

		return returnValue;
	}
}

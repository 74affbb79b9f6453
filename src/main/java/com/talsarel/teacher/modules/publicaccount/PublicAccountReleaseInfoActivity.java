/*
 * Lets the user write a text post with up to nine photos and publish it as a message of the
 * PublicOrg passed in the launching intent. Each photo picked from the gallery or camera is
 * uploaded at once; upload callbacks post messages to mHandler, which shows a thumbnail and
 * rebuilds the strip on success or frees the reserved slot on failure. Publishing sends the text
 * plus the comma-joined ids of uploaded pictures, and on success the handler returns the org and
 * position to the caller before finishing.
 */
package com.talsarel.teacher.modules.publicaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.UploadPic;
import com.talsarel.teacher.entitys.gaojiao.PublicOrg;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.classroom.adapter.DoingsImageAdapter;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.common.UploadPicRequest;
import com.talsarel.teacher.protocol.puborg.AddPublicOrgMsgRequest;
import com.talsarel.teacher.utils.ThumbnailUtils;
import com.talsarel.teacher.utils.ToolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * @ClassName: PublicAccountReleaseInfoActivity
 * @Description: 发表公众号动态
 *
 */
public class PublicAccountReleaseInfoActivity extends BaseActivity {
	/**
	 * Upper bound on attached pictures, checked in the add-image click handler against thumbnails
	 * shown plus uploads still running.
	 */
	private static final int IMAGE_COUNT = 9;
	
	/** 上传图片组件 */
	private com.talsarel.teacher.components.UploadPic mUploadPic = null;
	/** 发表内容 */
	private EditText mContentEditText;
	/** 公众号对象 */
	public PublicOrg mPublicOrg;
	/** position */
	private int mPosition = 0;
	/** 表情按钮布局 */
	private ViewGroup mSmileLayout;
	private FaceRelativeLayout mFaceRelativeLayout;
	private ResizeLayout mResizeLayout;
	private CustomHorizontalScrollView mCustomHorizontalScrollView;
	
	private UploadPic mUploadPicEntity;
	/**
	 * Thumbnails in the scroll strip; each upload success adds to mUploadPics and then posts the
	 * bitmap, so delete removes the same index from both lists.
	 */
	private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	/**
	 * Server entities for uploaded pictures; their ids go into the publish request.
	 */
	private List<UploadPic> mUploadPics = new ArrayList<UploadPic>();
	private DoingsImageAdapter mDoingsImageAdapter;
	/**
	 * Set only by the resize listener: true after the layout shrinks, false after it grows or
	 * keeps its height.
	 */
	private boolean mIsShowSoftKeyboard;
	/** Uploads started but whose thumbnails are not yet shown */
	private int mPendingUploadCount = 0;
	/**
	 * Thumbnail size in pixels; replaced in init with ToolUtil.dipToPx(mContext, 100) before any
	 * thumbnail is built.
	 */
	private static int IMAGE_WIDTH_HEIGHT = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_account_release_info);

		init();
	}

	private void init() {
		// mPublicOrg must be non-null, since uploading and publishing both call getId on it.
		mPublicOrg = (PublicOrg) getIntent().getSerializableExtra("publicorg");
		mPosition = getIntent().getIntExtra("position", 0);
		IMAGE_WIDTH_HEIGHT = ToolUtil.dipToPx(mContext, 100); 

		mUploadPic = new com.talsarel.teacher.components.UploadPic(this);
		mSmileLayout = (ViewGroup) findViewById(R.id.smileLayout);
		mResizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		mContentEditText = (EditText) findViewById(R.id.contentEditText);
		mCustomHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customHorizontalScrollView);
		// Runs before any pick, so the first adapter wraps an empty list.
		setImageData();
		
		mFaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceLayout);
		mFaceRelativeLayout.setEditText(mContentEditText);
		// The emoji panel starts hidden and the rl_input row is removed from layout.
		mFaceRelativeLayout.hideFaceView();
		((ViewGroup) findViewById(R.id.rl_input)).setVisibility(View.GONE);
		setListener();
		setTitleNavBar();
	}
	
	/**
	 * @Title: setImageData
	 * @Description: 设置图片数据
	 * @return void
	 */
	private void setImageData() {
		mDoingsImageAdapter = new DoingsImageAdapter(mContext, mBitmaps);
		mCustomHorizontalScrollView.setAdapter(mDoingsImageAdapter, mDoingsImageAdapter.getCount(),
				ToolUtil.dipToPx(mContext, 100), ToolUtil.dipToPx(mContext, 100), 1);
	}

	/**
	 * @Title: setListener
	 * @Description: 设置事件监听
	 * @return void
	 */
	private void setListener() {
		mSmileLayout.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Showing the panel hides the keyboard; hiding it reopens the keyboard only if it
				// is not already up.
				if (mFaceRelativeLayout.isFaceViewShow()) {
					mFaceRelativeLayout.hideFaceView();
					if (!mIsShowSoftKeyboard) {
						ToolUtil.showSoftKeyboard(mContext, mContentEditText);
					}
				} else {
					mFaceRelativeLayout.showFaceView();
					if (mIsShowSoftKeyboard) {
						ToolUtil.hideSoftKeyboard(mContext, mContentEditText);
					}
				}
			}
		});
		
		mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A shrinking height is taken as the keyboard opening, and the emoji panel is
				// hidden so both never show at once.
				if (h < oldh) {
					mIsShowSoftKeyboard = true;
					mFaceRelativeLayout.hideFaceView();
				} else {
					mIsShowSoftKeyboard = false;
				}
			}
		});
		
		ViewGroup addImageLayout = (ViewGroup) findViewById(R.id.addImageLayout);
		addImageLayout.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit counts thumbnails already shown and uploads still in progress.
				if (mBitmaps.size() + mPendingUploadCount >= IMAGE_COUNT) {
					// With 7 thumbnails and 2 uploads pending the sum is 9, so the toast shows and
					// the picker is not opened.
					HandlerToastUI.getHandlerToastUI(mContext, "最多只能上传" + IMAGE_COUNT + "张图片");
				} else {
					mUploadPic.doPickPhotoAction();
				}
			}
		});
		
		Button releaseButton = (Button) findViewById(R.id.releaseButton);
		releaseButton.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	/**
	 * @Title: setTitleNavBar
	 * @Description: 设置标题栏
	 * @return void
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("发布");
		titleNavBarView.setCancelButton("", -1, new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
	
	/**
	 * @Title: submit
	 * @Description: 提交
	 * @return void
	 */
	private void submit() {
		StringBuilder message = new StringBuilder();
		// checkSubmitInfo fills message with the reason when it returns false.
		if(checkSubmitInfo(message)) {
			AddPublicOrgMsg();
		} else {
			HandlerToastUI.getHandlerToastUI(mContext, message.toString());
		}
	}
	
	/**
	 * @Title: addImage
	 * @Description: 添加图片
	 * @param cameraPath
	 * @return void
	 */
	private void addImage(String cameraPath) {
		// Reserves a slot before the async upload so another pick during the upload still counts
		// against the limit; case 1 or case 2 in mHandler releases it.
		mPendingUploadCount++;
		UploadPic(cameraPath);
	}
	
	/**
	 * @Title: refreshImageList
	 * @Description: 加载数据
	 * @return void
	 */
	private void refreshImageList() {
		// A fresh adapter is built on every change, so the delete listener must be attached again
		// each time.
		mDoingsImageAdapter = new DoingsImageAdapter(mContext, mBitmaps);
		mCustomHorizontalScrollView.setAdapter(mDoingsImageAdapter, mDoingsImageAdapter.getCount(),
				ToolUtil.dipToPx(mContext, 100), ToolUtil.dipToPx(mContext, 100), 1);
		
		mDoingsImageAdapter.setDeleteOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the thumbnail's index; the same index is removed from both lists
				// to keep them aligned before the strip is rebuilt.
				int position = (Integer) v.getTag();
				mBitmaps.remove(position);
				mUploadPics.remove(position);
				refreshImageList();
			}
		});
	}
	
	/**
	 * 发表动态
	 */
	private void AddPublicOrgMsg() {
		StringBuilder ids = new StringBuilder();
		// With ids 5 and 8 the builder reads "5,8," and the trailing comma is cut to "5,8"; with
		// no pictures the ids string stays empty.
		if(mUploadPics.size() > 0) {
			for(UploadPic uploadPic : mUploadPics) {
				ids.append(uploadPic.getId()).append(",");
			}
			ids.delete(ids.length() - 1, ids.length());
		}
		// Only a success listener is given, so the screen stays open if publishing fails.
		ClientSession.getInstance().asynGetResponse(
				new AddPublicOrgMsgRequest(schoolApplication.sUser.getId(), mPublicOrg.getId(), mContentEditText
						.getText().toString(), ids.toString()),
				new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
						HandlerToastUI.getHandlerToastUI(mContext, "发布成功");
						// Message 0 makes the handler run cancel, which sets the result and
						// finishes.
						mHandler.sendEmptyMessage(0);
					}
				});		
	}
	
	/**
	 * @Title: UploadPic
	 * @Description: 图片上传
	 * @param cameraPath
	 * @return void
	 */
	private void UploadPic(final String cameraPath) {
		// Success adds the entity to mUploadPics, then sends the path so the handler builds the
		// thumbnail; failure sends message 2 to release the reserved slot.
		ClientSession.getInstance().asynGetResponse(
				new UploadPicRequest(schoolApplication.sUser.getId(), cameraPath, 3, mPublicOrg.getId(), null),
				new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
						HandlerToastUI.getHandlerToastUI(mContext, "照片上传成功");
						BaseEntityResponse entityResponse = (BaseEntityResponse) response;
						// The response is cast to BaseEntityResponse, and its object is taken as
						// the UploadPic entity.
						UploadPic entity = (UploadPic) entityResponse.object;
						
						mUploadPics.add(entity);
						// The local path travels as msg.obj so the thumbnail is decoded from the
						// picked file, not from the server.
						mHandler.sendMessage(mHandler.obtainMessage(1, cameraPath));
					}
				}, new IErrorListener() {
					@Override
					public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
						// A failed upload gives its slot back.
						mHandler.sendEmptyMessage(2);
					}
				}, null);
	}
	
	private boolean checkSubmitInfo(StringBuilder message) {
		boolean result = false;
		message.delete(0, message.length());
		// Only plain spaces are stripped, so text of tabs or newlines alone passes; "   " gives an
		// empty tempContentString and the second message.
		String tempContentString = mContentEditText.getText().toString().replace(" ", "");
		// The raw text is tested first, so an untouched field gets the "enter your message" prompt
		// rather than the all-spaces one.
		if (TextUtils.isEmpty(mContentEditText.getText().toString())) {
			message.append("请输入您的信息");
		} else if (TextUtils.isEmpty(tempContentString)) {
			message.append("输入内容不能全为空格");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 *  处理用户异步请求
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					cancel();
					break;
				case 1:
					String cameraPath = (String) msg.obj;
					// The guard keeps the counter at zero or above on success; case 2 decrements
					// without it.
					if (mPendingUploadCount > 0) {
						mPendingUploadCount--;
					}
					mBitmaps.add(ThumbnailUtils.setThumbnailBitmap(new File(cameraPath), IMAGE_WIDTH_HEIGHT, IMAGE_WIDTH_HEIGHT));
					// Rebuilding the strip also reattaches the delete listener for the new bitmap.
					refreshImageList();
					break;
				case 2:
					mPendingUploadCount--;
					break;
				default:
					break;
			}
			return false;
		}
	});
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		String cameraPath = "";
		// Only RESULT_OK for request codes 3021 and 3023 starts an upload; a cancelled pick
		// reserves no slot.
		switch (requestCode) {
		// 相册选图
		case 3021:
			switch (resultCode) {
			case Activity.RESULT_OK:
				cameraPath = mUploadPic.getGalleryPath(intent);
				System.out.println("PHOTO_PICKED_WITH_DATA cameraPath : " + cameraPath);
				addImage(cameraPath);
				break;
			}
			break;
		// 拍照
		case 3023:
			switch (resultCode) {
			case Activity.RESULT_OK:
				cameraPath = mUploadPic.getCameraPath();
				System.out.println("CAMERA_WITH_DATA cameraPath : " + cameraPath);
				addImage(cameraPath);
				break;
			}
			break;
		}
	}
	
	/**
	 * @Title: cancel
	 * @Description: 取消
	 * @return void
	 */
	private void cancel() {
		// Sends back the same org and position with RESULT_OK so the caller can find the item that
		// was posted to.
		Intent intent = new Intent();
		intent.putExtra("publicorg", mPublicOrg);
		intent.putExtra("position", mPosition);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
}

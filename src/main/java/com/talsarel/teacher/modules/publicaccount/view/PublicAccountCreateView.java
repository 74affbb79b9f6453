/*
 * Lets the user apply for a public account with a logo, a name and an introduction. Tapping the
 * logo opens a photo picker, and the host passes the chosen file path back through setImageView.
 * uploadImage then sends that file right away, keeps the returned entity and sets isUploadPic.
 * Tapping the OK button runs checkInputOk and then CreatePublicOrg, which sends the user id, the
 * two texts and the uploaded logo URL. On response it refreshes the search view, resets the form
 * and opens the success screen, so an upload must finish before a create can pass validation.
 */
package com.talsarel.teacher.modules.publicaccount.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.components.UploadPic;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.publicaccount.PublicAccountApplySucceedActivity;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.common.UploadPicRequest;
import com.talsarel.teacher.protocol.puborg.CreatePublicOrgRequest;
import com.talsarel.teacher.utils.ThumbnailUtils;
import com.talsarel.teacher.utils.ToolUtil;

import java.io.File;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 创建公共帐号
 * 
 */
public class PublicAccountCreateView extends LinearLayout implements View.OnClickListener {
	/**
	 * Global Application
	 */
	private SchoolApplication mApplication;
	private Context mContext;
	/**
	 * 头像
	 */
	private RoundedImageView headImageView;
	/**
	 * 名称
	 */
	private EditText et_name;
	/**
	 * 简介
	 */
	private EditText et_introduction;
	/**
	 * 是否上传图片
	 */
	private boolean isUploadPic = false;

	private Button bt_ok;

	/**
	 * 拍照
	 */
	public UploadPic mUploadPic;
	/**
	 * 由 PublicAccountActivity 承载时的拍照
	 */
	public PhotoPicker cameraHelper;
	/**
	 * uploadpic entity
	 */
	private com.talsarel.teacher.entitys.UploadPic mUploadPicEntity;
	
	private PublicAccountSearchView mPublicAccountSearchView;
	
	/**
	 * 图片实际大小
	 */
	private int IMAGE_WIDTH_HEIGHT = 100;
	
	private Fragment mFragment;

	/**
	 * mFragment must be assigned before init, because init hands it to UploadPic.setFragment.
	 */
	public PublicAccountCreateView(Context context, Fragment fragment,PublicAccountSearchView publicAccountSearchView) {
		super(context);
		mFragment = fragment;
		mPublicAccountSearchView = publicAccountSearchView;
		init(context);
	}

	/**
	 * PublicAccountActivity 承载时：拍照和选图经 cameraHelper，结果由该界面交回 setImageView
	 */
	public PublicAccountCreateView(Context context, PublicAccountSearchView publicAccountSearchView) {
		// The fragment is null here, so UploadPic gets a null fragment. cameraHelper is created
		// only after init, and onClick prefers it over mUploadPic. The context must be an
		// Activity, or the cast throws.
		this(context, null, publicAccountSearchView);
		cameraHelper = new PhotoPicker((Activity) context);
	}

	/**
	 * Layout-inflation constructor; the fragment and the search view both stay null.
	 */
	public PublicAccountCreateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children belong to this LinearLayout and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.view_public_account_create, this, true);

		headImageView = (RoundedImageView) findViewById(R.id.headImageView);
		et_name = (EditText) findViewById(R.id.et_name);
		et_introduction = (EditText) findViewById(R.id.et_introduction);
		bt_ok = (Button) findViewById(R.id.bt_ok);

		// The name is capped at 12 characters and the introduction at 50.
		setEditTextFilter(et_name, 12);
		setEditTextFilter(et_introduction, 50);

		headImageView.setOnClickListener(this);
		bt_ok.setOnClickListener(this);

		// Also casts the context to Activity, so every constructor needs an Activity context.
		mUploadPic = new UploadPic((Activity) mContext);
		mUploadPic.setFragment(mFragment);
		
		// Replaces the default of 100 with 80dp in pixels; for example, at density 2.0 this gives
		// 160px, used as both thumbnail width and height.
		IMAGE_WIDTH_HEIGHT = ToolUtil.dipToPx(mContext, 80);
	}

	/**
	 * The filters run in order. The first turns an input that is exactly a single newline or a
	 * single space into "", so typing " " adds nothing. Pasted "a b" is not equal to either and is
	 * kept, then LengthFilter caps the total at maxLen.
	 */
	private void setEditTextFilter(EditText editText, int maxLen) {
		editText.setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return source.equals("\n") || source.equals(" ") ? "" : source;
			}
		}, new InputFilter.LengthFilter(maxLen) });
	}

	/**
	 * Entry point for the host to hand over a picked image path; it uploads at once.
	 */
	public void setImageView(String imagePathString) {
		uploadImage(imagePathString);
	}

	/**
	 * 立即上传图片
	 * 
	 * @param imagePathString
	 */
	public void uploadImage(final String imagePathString) {
		UploadPicRequest mUploadPicRequest = new UploadPicRequest(mApplication.sUser.getId(), imagePathString, 2, null, null);
		ClientSession.getInstance().asynGetResponse(mUploadPicRequest, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runner) {
				// Stores the uploaded entity and marks the logo as done before any UI change; only
				// the bitmap update is posted through HandlerPostUI.
				mUploadPicEntity = (com.talsarel.teacher.entitys.UploadPic) ((BaseEntityResponse<?>) response).object;
				isUploadPic = true;
				HandlerToastUI.getHandlerToastUI(mContext, "照片上传成功");

				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// The preview is decoded from the local file, not the server URL, as an
						// IMAGE_WIDTH_HEIGHT square.
						headImageView.setImageBitmap(ThumbnailUtils.setThumbnailBitmap(new File(imagePathString), IMAGE_WIDTH_HEIGHT,
								IMAGE_WIDTH_HEIGHT));
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headImageView:
			// cameraHelper is set only by the Activity-host constructor; otherwise UploadPic
			// handles the pick.
			if (cameraHelper != null) {
				cameraHelper.doPickPhotoAction();
			} else {
				mUploadPic.doPickPhotoAction();
			}
			break;
		case R.id.bt_ok:
			if (checkInputOk()) {
				CreatePublicOrg();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the logo, then the name, then the introduction; the first one that fails shows its
	 * toast and the method returns false, so only one message appears per tap.
	 */
	private boolean checkInputOk() {
		boolean isInputOk = false;
		if (!isUploadPic) {
			ToolUtil.showCustomTextToast(mContext, "请上传logo");
		} else if (TextUtils.isEmpty(et_name.getText())) {
			ToolUtil.showCustomTextToast(mContext, "请输入名称");
		} else if (TextUtils.isEmpty(et_introduction.getText())) {
			ToolUtil.showCustomTextToast(mContext, "请输入简介");
		} else {
			isInputOk = true;
		}
		return isInputOk;
	}

	/**
	 * mUploadPicEntity.getUrl() relies on checkInputOk having confirmed isUploadPic, which is set
	 * only together with the entity.
	 */
	private void CreatePublicOrg() {
		CreatePublicOrgRequest mCreatePublicOrgRequest = new CreatePublicOrgRequest(mApplication.sUser.getId(),
				et_name.getText().toString(), et_introduction.getText().toString(), mUploadPicEntity.getUrl());
		ClientSession.getInstance().asynGetResponse(mCreatePublicOrgRequest, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runner) {
				// The response content is not inspected; any response refreshes the search view,
				// resets the form and opens the success screen.
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						//刷新搜索界面
						mPublicAccountSearchView.GetPublicOrgList();
						//清空数据
						isUploadPic = false;
						et_name.setText("");
						et_introduction.setText("");
						// Clearing isUploadPic above forces a new upload before the next create;
						// mUploadPicEntity keeps its old value but stays behind that guard.
						headImageView.setImageResource(R.drawable.account_create_logo);
						
						Intent intent = new Intent(mContext,PublicAccountApplySucceedActivity.class);
						mContext.startActivity(intent);
					}
				});
			}
		});
	}
	

}

/*
 * Shows a public account's picture, name and description from the launching intent and lets the
 * user follow or unfollow it. The intent's flag decides which of the two buttons setButtonState
 * shows. A button tap sends a PublicOrgFansRequest through ClientSession. When the response
 * arrives, a runnable posted through HandlerPostUI updates the PublicOrg and mFlag, then finishes
 * with RESULT_OK carrying the updated object and the original position. Leaving through the title
 * bar finishes without setting a result.
 */
package com.talsarel.teacher.modules.publicaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.PublicOrg;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.protocol.puborg.PublicOrgFansRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class PublicAccountInfoActivity extends BaseActivity {

	/**
	 * Deserialized from the publicorg extra; init dereferences it without a null check, so the
	 * activity must be started with that extra.
	 */
	public PublicOrg	mPublicOrg	= null;

	/**
	 * Defaults to 1 when the flag extra is missing, and setButtonState also handles a third value,
	 * 2.
	 */
	private int mFlag = 0; // 0:未关注 1:已关注
	
	private Button	attentionButton		= null;
	private Button	cancelAttentionButton	= null;
	
	/**
	 * Copied unchanged from the position extra, default 0, and only echoed back in the result
	 * intent.
	 */
	private int mPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_account_info);
		
		init();
	}

	private void init() {
		mFlag = getIntent().getIntExtra("flag", 1);
		mPublicOrg = (PublicOrg) getIntent().getSerializableExtra("publicorg");
		
		mPosition = getIntent().getIntExtra("position", 0);
		
		RoundedImageView headImageView = (RoundedImageView) findViewById(R.id.headImageView);
		if (!TextUtils.isEmpty(mPublicOrg.getPicUrl())) {
			ImageLoader.getInstance().displayImage(mPublicOrg.getPicUrl(), headImageView, schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		}

		TextView publicAccountNameTextView = (TextView) findViewById(R.id.publicAccountNameTextView);
		publicAccountNameTextView.setText(mPublicOrg.getName());

		TextView publicAccountDescTextView = (TextView) findViewById(R.id.publicAccountDescTextView);
		publicAccountDescTextView.setText(mPublicOrg.getDescription());
		
		cancelAttentionButton = (Button)findViewById(R.id.cancelAttentionButton);
		cancelAttentionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 2 asks for unfollowing; the follow button below sends 1.
				PublicOrgFans(mPublicOrg, 2);
			}
		});

		attentionButton = (Button)findViewById(R.id.attentionButton);
		attentionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PublicOrgFans(mPublicOrg, 1);
			}
		});
		
		setButtonState();
		
		setTitleNavBar();
	}

	/**
	 * Maps mFlag to visibility: 1 shows only cancel, 0 shows only follow, and 2 hides both with
	 * INVISIBLE so they keep their layout space. Any other value leaves the visibility the layout
	 * already set.
	 */
	private void setButtonState(){
		if(1 == mFlag){
			cancelAttentionButton.setVisibility(View.VISIBLE);
			attentionButton.setVisibility(View.GONE);
		}else if(0 == mFlag){
			cancelAttentionButton.setVisibility(View.GONE);
			attentionButton.setVisibility(View.VISIBLE);
		}else if(2 == mFlag){
			cancelAttentionButton.setVisibility(View.INVISIBLE);
			attentionButton.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);

		titleNavBarView.setMessage(mPublicOrg.getName());

		// Finishing here without setResult gives the caller Activity's default RESULT_CANCELED and
		// no data.
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	
	/**
	 * Only fansType 1 and 2 update state, but any response still sets the result and finishes. The
	 * PublicOrg passed in is changed in place, so with mPublicOrg as the argument the field and
	 * the returned extra are the same object.
	 */
	private void PublicOrgFans(final PublicOrg publicOrg, final int fansType) {
		PublicOrgFansRequest request = new PublicOrgFansRequest(schoolApplication.sUser.getId(), publicOrg.getId(), fansType);

		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {

				// Toast, state and view changes are all posted through HandlerPostUI instead of
				// running directly in onResponse. State is updated first, then the result is set,
				// then the activity finishes.
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {

						if(1 == fansType){
							HandlerToastUI.getHandlerToastUI(mContext, "关注成功");
							// Status 1 means followed and 0 not followed, matching mFlag.
							// setButtonState runs just before finish, so the new buttons show only
							// briefly.
							publicOrg.setInPublicOrgStatus(1);
							mFlag = 1;
							setButtonState();
						}else if(2 == fansType){
							HandlerToastUI.getHandlerToastUI(mContext, "取消关注成功");
							publicOrg.setInPublicOrgStatus(0);
							mFlag = 0;
							setButtonState();
						}
						
						Intent intent = new Intent();
						intent.putExtra("publicorg", publicOrg);
						intent.putExtra("position", mPosition);
				    	// The caller receives the updated PublicOrg together with the position it
				    	// passed in.
				    	PublicAccountInfoActivity.this.setResult(Activity.RESULT_OK, intent);
				    	PublicAccountInfoActivity.this.finish();

					}
				});

			}
		});
	}
}

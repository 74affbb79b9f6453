/*
 * Profile screen: it shows the cached user at once, then refreshes from the server and copies the
 * new profile fields into the same cached User. Save sends only the id, nickname and real name,
 * updates the cache and closes. Avatar change runs picker, then upload, then set-as-avatar, then a
 * fresh profile fetch; onActivityResult links the picker result to the upload chain.
 * schoolApplication.sUser must be set before this screen opens, since every request reads its id.
 */
package com.talsarel.teacher.modules.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.components.UploadPic;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.common.UploadPicRequest;
import com.talsarel.teacher.protocol.login.GetMyselfUserInfoRequest;
import com.talsarel.teacher.protocol.login.UpdateUserInfoRequest;
import com.talsarel.teacher.protocol.login.UploadUserPicRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 个人信息：头像（点击换头像）、昵称、真实姓名、院系，学生另有学号；“保存”提交昵称和姓名.
 * 启动时 Intent 里的 "flag" 是身份（0 学生，1 教师）.
 */
public class PersonalInformationActivity extends BaseActivity {

	private ImageView headImageView;
	private EditText nickNameEditText;
	private EditText realNameEditText;
	private TextView departmentsTextView;
	private TextView studentNumberTextView;
	/**
	 * Helper that starts the photo pick and later gives the chosen file path in onActivityResult.
	 */
	private UploadPic mUploadPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		setTitleNavBar();
		mUploadPic = new UploadPic(this);

		headImageView = (ImageView) findViewById(R.id.headImageView);
		nickNameEditText = (EditText) findViewById(R.id.nickNameEditText);
		realNameEditText = (EditText) findViewById(R.id.realNameEditText);
		departmentsTextView = (TextView) findViewById(R.id.departmentsTextView);
		studentNumberTextView = (TextView) findViewById(R.id.studentNumberTextView);

		// 学号只有学生才有
		int flag = getIntent().getIntExtra("flag", schoolApplication.identityTag);
		if (flag != 0) {
			findViewById(R.id.studentNumberLayout).setVisibility(View.GONE);
			findViewById(R.id.divider2).setVisibility(View.GONE);
		}

		findViewById(R.id.headLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUploadPic.doPickPhotoAction();
			}
		});
		Button okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		// Cached values appear at once; getUserInfo then replaces them when the server answers.
		showUser(schoolApplication.sUser);
		getUserInfo();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("个人信息");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * A null user leaves the fields as they are; the avatar is loaded only when a picture URL is
	 * present.
	 */
	private void showUser(User user) {
		if (user == null) {
			return;
		}
		nickNameEditText.setText(user.getNickName());
		realNameEditText.setText(user.getRealName());
		departmentsTextView.setText(user.getAcademyName());
		// The student number field shows the user name, and its row is hidden for non-students.
		studentNumberTextView.setText(user.getUserName());
		if (!TextUtils.isEmpty(user.getPicUrl())) {
			ImageLoader.getInstance().displayImage(user.getPicUrl(), headImageView, schoolApplication.mDisplayImageOptions);
		}
	}

	/** 从服务器取自己的最新资料 */
	private void getUserInfo() {
		ClientSession.getInstance().asynGetResponse(new GetMyselfUserInfoRequest(schoolApplication.sUser.getId()), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A null profile in the reply changes nothing on screen or in the cache.
				User user = ((BaseEntityResponse<User>) response).object;
				if (user != null) {
					// 登录用的会话信息留在原来的对象上，只更新资料
					User me = schoolApplication.sUser;
					me.setNickName(user.getNickName());
					me.setRealName(user.getRealName());
					me.setPicUrl(user.getPicUrl());
					me.setAcademyName(user.getAcademyName());
					showUser(me);
				}
			}
		}, mStateAlert, mStateAlert);
	}

	private void save() {
		// Both values are trimmed and sent even if empty; no check stops an empty name.
		final String nickName = nickNameEditText.getText().toString().trim();
		final String realName = realNameEditText.getText().toString().trim();
		// A fresh User carries only the id and the two names, so other profile fields are not part
		// of the update.
		User user = new User();
		user.setId(schoolApplication.sUser.getId());
		user.setNickName(nickName);
		user.setRealName(realName);
		ClientSession.getInstance().asynGetResponse(new UpdateUserInfoRequest(user), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The cache is updated only after the server replies, so a failed save leaves the
				// old names there.
				schoolApplication.sUser.setNickName(nickName);
				schoolApplication.sUser.setRealName(realName);
				HandlerToastUI.getHandlerToastUI(mContext, "保存成功");
				finish();
			}
		}, mStateAlert, mStateAlert);
	}

	/** 先把图片传上去，再把它设为头像 */
	private void uploadHead(String path) {
		// The upload reply gives a picture id, which the second request uses to make that picture
		// the avatar.
		ClientSession.getInstance().asynGetResponse(new UploadPicRequest(schoolApplication.sUser.getId(), path, 1, null, null), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				com.talsarel.teacher.entitys.UploadPic pic = ((BaseEntityResponse<com.talsarel.teacher.entitys.UploadPic>) response).object;
				ClientSession.getInstance().asynGetResponse(new UploadUserPicRequest(schoolApplication.sUser.getId(), pic.getId()), new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						HandlerToastUI.getHandlerToastUI(mContext, "头像已更换");
						// Re-fetching the profile brings the new picture URL into the cache and
						// the image view.
						getUserInfo();
					}
				}, mStateAlert, mStateAlert);
			}
		}, mStateAlert, mStateAlert);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns here without uploading.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The request code tells whether the path comes from the gallery result data or from the
		// camera's own file.
		if (requestCode == UploadPic.PHOTO_PICKED_WITH_DATA) {
			uploadHead(mUploadPic.getGalleryPath(data));
		} else if (requestCode == UploadPic.CAMERA_WITH_DATA) {
			uploadHead(mUploadPic.getCameraPath());
		}
	}
}

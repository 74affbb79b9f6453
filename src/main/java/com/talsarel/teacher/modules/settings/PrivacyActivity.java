/*
 * Shows three privacy checkboxes (friend verification, phone search and notes) and keeps each one
 * in an int field as 1 for checked and 0 for unchecked. onCreate attaches the listeners first and
 * then loads the current values from schoolApplication.sUser, so the listeners are already live
 * when the boxes are set. Any change sends all three values in one UpdateUserAuthRequest. sUser is
 * updated only when the response callback runs.
 */
package com.talsarel.teacher.modules.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.set.UpdateUserAuthRequest;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 隐私
 */
public class PrivacyActivity extends BaseActivity {

	private CheckBox mFriendsVerifyCheckBox;
	private CheckBox mPhoneSearchCheckBox;
	private CheckBox mNotesCheckBox;
	/**
	 * These hold the current flags as 1 or 0. Every request sends all three, so changing one box
	 * resends the other two unchanged.
	 */
	private int mFriendAuth;
	private int mSearchAuth;
	private int mNotesAuth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		
		mFriendsVerifyCheckBox = (CheckBox) findViewById(R.id.friendsVerifyCheckBox);
		mPhoneSearchCheckBox = (CheckBox) findViewById(R.id.phoneSearchCheckBox);
		mNotesCheckBox = (CheckBox) findViewById(R.id.notesCheckBox);
		
		mFriendsVerifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mFriendAuth = 1;
				}else{
					mFriendAuth = 0;
				}
				// Sends the full triple: for example, unchecking friend verification while search
				// is 1 and notes is 0 sends (0, 1, 0).
				updateUserAuth(mFriendAuth, mSearchAuth, mNotesAuth);
			}
		});
		mPhoneSearchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mSearchAuth = 1;
				}else{
					mSearchAuth = 0;
				}
				updateUserAuth(mFriendAuth, mSearchAuth, mNotesAuth);
			}
		});
		mNotesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mNotesAuth = 1;
				}else{
					mNotesAuth = 0;
				}
				updateUserAuth(mFriendAuth, mSearchAuth, mNotesAuth);
			}
		});
		
		setTitleNavBar();
		// The listeners are already attached at this point, so any setChecked that changes a box
		// fires its listener and sends an update carrying the values just loaded.
		initAuthState();
	}
	
	private void initAuthState(){
		mFriendAuth = schoolApplication.sUser.getFriendAuth();
		mSearchAuth = schoolApplication.sUser.getSearchAuth();
		mNotesAuth = schoolApplication.sUser.getNoteAuth();
		
		// Any value other than 1 leaves the box unchecked, whether it is 0 or some other number.
		if(mFriendAuth == 1){
			mFriendsVerifyCheckBox.setChecked(true);
		}else{
			mFriendsVerifyCheckBox.setChecked(false);
		}
		if(mSearchAuth == 1){
			mPhoneSearchCheckBox.setChecked(true);
		}else{
			mPhoneSearchCheckBox.setChecked(false);
		}
		if(mNotesAuth == 1){
			mNotesCheckBox.setChecked(true);
		}else{
			mNotesCheckBox.setChecked(false);
		}
	}
	
	/**
	 * 设置标题栏
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("隐私");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
	
	/**
	 * 修改隐私设置
	 */
	private void updateUserAuth(final int fAuth, final int sAuth, final int nAuth){
			// The request is asynchronous and returns at once. The final parameters let the
			// callback write the exact values that were sent into sUser, even if the fields change
			// before the reply arrives.
			ClientSession.getInstance().asynGetResponse(
					new UpdateUserAuthRequest(schoolApplication.getCurrentUserId(),fAuth,sAuth,nAuth)
					,new IResponseListener() {
						@Override
						public void onResponse(BaseHttpResponse response,
								BaseHttpRequest request,
								ControlRunnable controlRunnable) {
							// sUser is updated whenever this callback runs, and the response
							// object itself is not read here.
							schoolApplication.sUser.setFriendAuth(fAuth);
							schoolApplication.sUser.setSearchAuth(sAuth);
							schoolApplication.sUser.setNoteAuth(nAuth);
						}
					},
					null, null);

	}
}

/*
 * Lets the user switch chat and notice reminders on or off with two checkboxes. The settings live
 * in SchoolApplication fields chat_notice and tongzhi_notice as 1 for on and 2 for off;
 * initCheckBox loads them into the boxes, and every box change writes both values back through
 * setnews_notice.
 */
package com.talsarel.teacher.modules.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class NewNoticeActivity extends BaseActivity{
	
	private SchoolApplication mSchoolApplication;
	/**
	 * 1 means the reminder is on and 2 means off; any value other than 1 loaded from the
	 * application shows the box unchecked.
	 */
	private int ischeck_chat = 1;
	private int ischeck_tongzhi = 1;
	private CheckBox chat_check;
	private CheckBox tongzhi_check;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_notice);
		mSchoolApplication = SchoolApplication.getInstance();
		init();
		// init attaches the listeners before initCheckBox calls setChecked, so a state change made
		// while loading also fires a listener and writes back the value just loaded.
		initCheckBox();
	}

	private void init() {
		chat_check = (CheckBox) findViewById(R.id.chat_CheckBox);
		tongzhi_check = (CheckBox) findViewById(R.id.tongzhi_CheckBox);
		setTitleNavBar();
		chat_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ischeck_chat = 1;
				}else{
					ischeck_chat = 2;
				}
				setnews_notice(ischeck_chat, ischeck_tongzhi);
			}
		});
		
		tongzhi_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ischeck_tongzhi = 1;
				}else{
					ischeck_tongzhi = 2;
				}
				setnews_notice(ischeck_chat, ischeck_tongzhi);
			}
		});
	}

	/**
	 * 设置顶部NAV
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("新消息提醒");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
	
	private void initCheckBox(){
		// Both fields are loaded before either setChecked call, so a listener fired by the first
		// box writes the stored value of the other rather than the default 1.
		ischeck_chat = mSchoolApplication.chat_notice;
		ischeck_tongzhi = mSchoolApplication.tongzhi_notice;
		if (ischeck_chat == 1) {
			chat_check.setChecked(true);
		}else{
			chat_check.setChecked(false);
		}
		
		if (ischeck_tongzhi == 1) {
			tongzhi_check.setChecked(true);
		}else{
			tongzhi_check.setChecked(false);
		}
	}
	
	/**
	 * Both fields are written on every change, so the box that did not change is written back with
	 * its current value.
	 */
	private void setnews_notice(int arg1,int arg2){
		mSchoolApplication.chat_notice = arg1;
		mSchoolApplication.tongzhi_notice = arg2;
	}
}

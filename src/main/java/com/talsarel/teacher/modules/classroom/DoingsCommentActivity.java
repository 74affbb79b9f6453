/*
 * Shows a comment-entry screen for an activity diary. init reads the ActivityDiary and Activity
 * extras from the launching intent, finds the text field and sets up the title bar. Cancel
 * finishes the activity; send shows a toast when the field is empty and otherwise calls
 * addDiaryComment.
 */
package com.talsarel.teacher.modules.classroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Activity;
import com.talsarel.teacher.entitys.ActivityDiary;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class DoingsCommentActivity extends BaseActivity {

	private ActivityDiary mActivityDiary;
	
	private EditText mContentEditText;
	private Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doings_comment);
		init();
	}
	
	private void init(){
		// Both extras are read as Serializable under these keys; a missing extra leaves the field
		// null.
		mActivityDiary=(ActivityDiary)getIntent().getSerializableExtra("ActivityDiary");
		mActivity=(Activity)getIntent().getSerializableExtra("Activity");
		mContentEditText=(EditText)findViewById(R.id.contentEditText);
		setTitleNavBar();
	}
	
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("发表评论");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButton("发送", -1, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// TextUtils.isEmpty rejects only zero-length text, so text made only of spaces
				// passes on to addDiaryComment.
				if(TextUtils.isEmpty(mContentEditText.getText().toString())){
					// mContext is inherited from BaseActivity.
					HandlerToastUI.getHandlerToastUI(mContext, "请填写评论内容");
				}else{
					addDiaryComment();
				}
			}
		});
	}
	
	private void addDiaryComment(){
		
	}
	
	
}

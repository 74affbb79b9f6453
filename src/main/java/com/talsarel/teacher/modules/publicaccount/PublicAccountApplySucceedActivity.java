/*
 * Shows a fixed layout after a public account application, with a titled navigation bar whose
 * cancel button closes the screen.
 */
package com.talsarel.teacher.modules.publicaccount;

import android.os.Bundle;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class PublicAccountApplySucceedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_account_apply);
		setTitleNavBar();
		
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("申请公众号");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE rather than GONE keeps the hidden OK slot's space in the bar.
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
	
	
}

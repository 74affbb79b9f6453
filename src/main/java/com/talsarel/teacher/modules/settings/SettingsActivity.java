/*
 * Settings screen whose rows open the notice, account security, privacy, feedback and about
 * screens, each started with a plain Intent. The quit button opens a confirmation dialog; its OK
 * button finishes this screen and then forwards the quit to schoolApplication.mainActivity.
 * showPopupWindow builds a centered popup once and caches it in popupWindow. The popup offers
 * logout, which overwrites the stored phone and password and returns to LoginActivity, or the same
 * quit confirmation.
 */
package com.talsarel.teacher.modules.settings;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.init.LoginActivity;

import org.tbbj.framework.utils.ConfigManager;

/**
 * 设置界面
 *
 **/
public class SettingsActivity extends BaseActivity {

	/**
	 * Built on the first showPopupWindow call and reused afterwards, so the listeners on its
	 * buttons are attached only once.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		init();
	}

	// 初始化所有组件
	private void init() {
		// Both steps only look up views, so they rely on onCreate having called setContentView
		// before init.
		setListener();
		setTitleNavBar();
	}

	/**
	 * 设置标题栏
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("设置");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	// 点击事件
	private void setListener() {
		// Each row only starts its target activity without finishing this one, so Back returns to
		// this screen.
		final ViewGroup newNoticeLayout = (ViewGroup) findViewById(R.id.newNoticeLayout);
		newNoticeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, NewNoticeActivity.class);
				startActivity(intent);
			}
		});

		final ViewGroup accountLayout = (ViewGroup) findViewById(R.id.accountLayout);
		accountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, AccountSecurityActivity.class);
				startActivity(intent);
			}
		});

		final ViewGroup privacyLayout = (ViewGroup) findViewById(R.id.privacyLayout);
		privacyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, PrivacyActivity.class);
				startActivity(intent);
			}
		});

		ViewGroup feedbackLayout = (ViewGroup) findViewById(R.id.feedbackLayout);
		feedbackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, FeedbackActivity.class);
				startActivity(intent);
			}
		});

		ViewGroup aboutqxktLayout = (ViewGroup) findViewById(R.id.aboutqxkt);
		aboutqxktLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, AboutQXKTActivity.class);
				startActivity(intent);
			}
		});

		Button quitButton = (Button) findViewById(R.id.quitButton);
		quitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				quit();
			}
		});
	}

	private void showPopupWindow(View view) {
		// The layout and its listeners are created only on the first call; later calls just show
		// the cached window again.
		if (popupWindow == null) {
			// 加载布局文件
			View conditionView = View.inflate(mContext, R.layout.popup_exit, null);
			Button logoutButton = (Button) conditionView.findViewById(R.id.logoutButton);
			logoutButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The saved phone and password are overwritten before finishAll runs.
					// LoginActivity is then started with isFromSwitch set to true.
					ConfigManager.getInstance(mContext).putString("phone", "");
					ConfigManager.getInstance(mContext).putString("password", "");

					schoolApplication.finishAll();

					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("isFromSwitch", true);
					startActivity(intent);
				}
			});

			Button quitButton = (Button) conditionView.findViewById(R.id.quitButton);
			quitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					quit();
				}
			});

			// The last argument makes the popup focusable, so it takes focus while it is shown.
			popupWindow = new PopupWindow(conditionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		// These settings run on every call, even when the cached window is reused. The window is
		// shown centered over the decor view with zero offsets.
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void quit() {
		CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, R.style.CustomDialog);
		customAlertDialog.setTitle(-1, "温馨提示");
		customAlertDialog.setMessage("是否关闭应用？");
		customAlertDialog.setOkButton("关闭", -1, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// This activity finishes first, and then the quit is forwarded to
				// schoolApplication.mainActivity.
				finish();
				schoolApplication.mainActivity.quit();
			}
		});
		// Cancel has an empty handler, so what happens to the dialog is left to CustomAlertDialog.
		customAlertDialog.setCancelButton("取消", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		customAlertDialog.show();
	}

}

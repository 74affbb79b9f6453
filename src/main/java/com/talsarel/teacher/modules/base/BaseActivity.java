/*
 * Base class for the app's activities. In onCreate it stores this activity as the context under
 * two names, the SchoolApplication under eight names, and one StateAlert under two names, so each
 * subclass can use the name it was written with. It also reads single values from the starting
 * Intent.
 */
package com.talsarel.teacher.modules.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.components.StateAlert;

/**
 * 所有界面的基类：上下文、应用全局状态（几个子类各用各的名字）、等待框，以及 Intent 参数的读取.
 */
public class BaseActivity extends Activity {

	protected Context mContext;
	protected Context context;

	/** 同一个 SchoolApplication，子类按各自习惯的名字使用 */
	protected SchoolApplication schoolApplication;
	protected SchoolApplication appSession;
	protected SchoolApplication AppSession;
	protected SchoolApplication app;
	protected SchoolApplication application;
	protected SchoolApplication mApplication;
	protected SchoolApplication CurrentUser;
	protected SchoolApplication currentUser;

	/** 等待框和出错提示 */
	protected StateAlert mStateAlert;
	protected StateAlert mDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		context = this;
		// Every alias field refers to this one application object. They stay null until this
		// onCreate runs, so subclasses must call super.onCreate first.
		SchoolApplication school = (SchoolApplication) getApplication();
		schoolApplication = school;
		appSession = school;
		AppSession = school;
		app = school;
		application = school;
		mApplication = school;
		CurrentUser = school;
		currentUser = school;
		mStateAlert = new StateAlert(this);
		// Both names point at the same StateAlert built for this activity.
		mDialogUtil = mStateAlert;
	}

	/**
	 * 取启动本界面的 Intent 中的参数，没有时为 null.
	 */
	public Object getDataFromIntent(String key) {
		Bundle extras = getIntent().getExtras();
		// Missing extras and a missing key both give null.
		if (extras == null) {
			return null;
		}
		return extras.get(key);
	}
}

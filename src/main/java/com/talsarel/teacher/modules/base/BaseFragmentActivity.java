/*
 * Base class for fragment-hosting activities: onCreate keeps this activity as mContext and the
 * application as schoolApplication, and both are null until super.onCreate has run.
 */
package com.talsarel.teacher.modules.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talsarel.teacher.SchoolApplication;

/**
 * 含 Fragment 的界面的基类（androidx）.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected Context mContext;
	protected SchoolApplication schoolApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// This cast fails unless the app's Application object is a SchoolApplication.
		schoolApplication = (SchoolApplication) getApplication();
	}
}

/*
 * A developer dialog built from the dialog_debug layout whose buttons flip the test/production
 * domain flag, wipe local app data, toggle log capture and open the log viewer. Each constructor
 * calls init, which finds the views, labels the log button from DebugUtil's print-log state, shows
 * the current environment through changeTips, then attaches the click listeners. The log button's
 * label doubles as its state, since its handler compares the text to choose between starting and
 * stopping capture.
 */
package com.talsarel.teacher.debug;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;

import java.io.File;

public class DebugDialog extends Dialog {
	public DebugDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected DebugDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public DebugDialog(Context context) {
		super(context);
		init(context);
	}

	private Context mContext;

	/**
	 * Runs after the super constructor in every constructor, so setContentView comes before any
	 * findViewById; the view fields stay null until this finishes.
	 */
	private void init(Context context) {
		mContext = context;
		this.setContentView(R.layout.dialog_debug);

		this.mChangeDomainButton = (Button) this
				.findViewById(R.id.changeDomainButton);
		this.mClearCacheButton = (Button) this
				.findViewById(R.id.clearCacheButton);
		this.mPrintLogButton = (Button) this.findViewById(R.id.printLogButton);
		// The label must match DebugUtil's flag here because the print-log listener reads the
		// label, not the flag, to decide what to do.
		if (DebugUtil.factory().isPrintLog()) {
			mPrintLogButton.setText("停止打印LOG");
		} else {
			mPrintLogButton.setText("开始打印LOG");
		}
		this.mLookLogButton = (Button) this.findViewById(R.id.lookLogButton);

		this.mTextView = (TextView) this.findViewById(R.id.textView);

		changeTips();

		setListener();
	}

	private void setListener() {
		mChangeDomainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switch between test and production domain, then wipe local data
				DebugUtil.factory().putTestDomainBoolean(
						(SchoolApplication) mContext.getApplicationContext(),
						!DebugUtil.factory().getTestDomainBoolean(
								(SchoolApplication) mContext
										.getApplicationContext()));
				DataCleanManager.cleanSharedPreference(mContext, new File(
						"/data/data/" + mContext.getPackageName()
								+ "/shared_prefs/Debug.xml"));
				DataCleanManager.cleanFiles(mContext);
				DataCleanManager.cleanInternalCache(mContext);
				DataCleanManager.cleanDatabases(mContext);
				// The tip is refreshed after the wipe, so it shows whatever getTestDomainBoolean
				// reports once local data is gone.
				changeTips();
			}
		});
		// Runs the same wipe as the domain switch, but leaves the flag alone and does not refresh
		// the tip.
		mClearCacheButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataCleanManager.cleanSharedPreference(mContext, new File(
						"/data/data/" + mContext.getPackageName()
								+ "/shared_prefs/Debug.xml"));
				DataCleanManager.cleanFiles(mContext);
				DataCleanManager.cleanInternalCache(mContext);
				DataCleanManager.cleanDatabases(mContext);
			}
		});
		mPrintLogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the label matches neither string, a click does nothing; starting begins
				// capture before setting the flag, and stopping clears the flag before ending
				// capture.
				if (mPrintLogButton.getText().toString().equals("开始打印LOG")) {
					DebugUtil.factory().startLogCatInfo();
					DebugUtil.factory().setPrintLog(true);
					mPrintLogButton.setText("停止打印LOG");
				} else if (mPrintLogButton.getText().toString()
						.equals("停止打印LOG")) {
					DebugUtil.factory().setPrintLog(false);
					DebugUtil.factory().stopLogCarInfo();
					mPrintLogButton.setText("开始打印LOG");
				}
			}
		});
		mLookLogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new viewer is built on each click, so it shows the log file as it is at that
				// moment.
				new DebugLogInfoDialog(mContext, R.style.ShadowCustomDialog)
						.show();
			}
		});
	}

	/**
	 * Casting the application context assumes the app's Application is a SchoolApplication; any
	 * other type throws ClassCastException.
	 */
	private void changeTips() {
		if (DebugUtil
				.factory()
				.getTestDomainBoolean(
						(SchoolApplication) mContext.getApplicationContext())) {
			mTextView.setText("测试环境");
		} else {
			mTextView.setText("正式环境");
		}
	}

	private Button mChangeDomainButton;
	private Button mLookLogButton;
	private Button mClearCacheButton;
	private Button mPrintLogButton;
	private TextView mTextView;

}

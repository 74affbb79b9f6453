/*
 * Each broadcast this receiver gets asks the app-wide SchoolApplication to start its message
 * service, passing 30000L.
 */
package com.talsarel.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自定义广播类，收到广播后启动消息服务.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	private SchoolApplication mBuyAutoApplication;
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		mBuyAutoApplication = (SchoolApplication) mContext.getApplicationContext();
		mBuyAutoApplication.startMessageService(30000L);
	}
}

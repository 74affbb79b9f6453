/*
 * Service that, when started, posts a low-importance ongoing notification and calls
 * startForeground with it; it does no other work and refuses binding by returning null from
 * onBind.
 */
package com.talsarel.teacher.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talsarel.teacher.R;

/**
 * 线上课进行时的前台服务：常驻通知让应用在后台也保持音视频.
 */
public class ForegroundService extends Service {

	private static final String CHANNEL_ID = "line_of_class";
	private static final int NOTIFICATION_ID = 1;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Notification.Builder builder;
		// Channels exist from Android O on, and the channel must be created before a builder uses
		// its id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "线上课", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setContentTitle(getString(R.string.app_name)).setContentText("线上课进行中")
				.setSmallIcon(getApplicationInfo().icon);
		startForeground(NOTIFICATION_ID, builder.build());
		// After being killed, the service is not recreated unless a start request is still
		// pending.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

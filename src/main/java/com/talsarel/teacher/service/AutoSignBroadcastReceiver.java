/*
 * Schedules, cancels and handles a wake-up alarm that uploads a student sign-in with the device
 * location and Wi-Fi scan result. setAlarm parses the sign time and registers a one-shot
 * RTC_WAKEUP alarm whose intent targets this same receiver and carries stuSignId. When it fires,
 * onReceive takes a wake lock and turns on the network card. After a five-second delay, Baidu
 * location starts, and in its callback the request is sent, location stops and the lock is
 * released. Fields set in onReceive carry the context, Wi-Fi helper and wake lock into those later
 * callbacks.
 */
package com.talsarel.teacher.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.location.baidulocation.BaiduLocation;
import com.talsarel.teacher.protocol.classroom.StuAutoSignRequest;
import com.talsarel.teacher.utils.WifiAdmin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 
 * 自动签到唤醒类
 */
public class AutoSignBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Set in onReceive and read later by the delayed runnable and the location listener; setAlarm
	 * never sets these fields.
	 */
	private Context					mContext;
	/**
	 * Extra key under which setAlarm stores Boolean.FALSE; onReceive does not read it.
	 */
	public static final String		ONE_TIME	= "onetime";
	private SchoolApplication		mSchoolApplication;
	private WifiAdmin				mWifiAdmin;
	private PowerManager.WakeLock	wl;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A partial wake lock keeps the CPU running while the sign-in starts. It is released in
		// the location callback, once the upload has been sent.
		mContext = context;
		mWifiAdmin = new WifiAdmin(context);
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		wl.acquire();
		mSchoolApplication = (SchoolApplication)mContext.getApplicationContext();

		// stuSignId is the extra that setAlarm put on the alarm intent.
		Bundle bundle = intent.getExtras();
		String stuSignId = (String) bundle.get("stuSignId");
		autoSign(stuSignId);

	}

	/**
	 * 自动签到(外部调用)
	 * 
	 * @param context
	 */
	public void setAlarm(Context context, String signTime, String stuSignId, int requestCode) {
		Log.e("AutoSignBroadcastReceiver", signTime);
		// signTime must match "yyyyMMdd HH:mm", eight date digits, a space, then hour and minute;
		// the parse uses the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm");
		long curTime = System.currentTimeMillis();
		// 规定在时间触发广播(设置唤醒时间)
		long time = 0;
		Date date;
		// If parsing fails the exception is only printed and time stays 0, which is below the
		// current time, so no alarm is scheduled.
		try {
			date = df.parse(signTime);
			time = date.getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Past times are skipped; a time equal to now still schedules.
		if (time >= curTime) {
			Log.e("setTime", signTime);
			AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
			Intent intent = new Intent(context, AutoSignBroadcastReceiver.class);
			intent.putExtra(ONE_TIME, Boolean.FALSE);
			intent.putExtra("stuSignId", stuSignId);
			// Reusing a requestCode updates the existing PendingIntent's extras, so the new alarm
			// replaces the old one and carries the new stuSignId.
			PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// A single wall-clock alarm that wakes the device; it does not repeat, so each sign-in
			// needs its own setAlarm call.
			am.set(AlarmManager.RTC_WAKEUP, time, pi);
		}
	}

	/**
	 * 取消自动签到
	 * 
	 * @param context
	 */
	public void cancelAlarm(Context context) {
		mContext = context;
		Intent intent = new Intent(context, AutoSignBroadcastReceiver.class);
		// Intents are matched without their extras, so this cancels only the alarm scheduled with
		// requestCode 0 and leaves alarms under other request codes in place.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}
	/**
	 * 自动签到
	 */
	private void autoSign(final String stuSignId) {
		// The network card is turned on before the delay so the Wi-Fi scan result and location
		// have a connection to work with.
		mWifiAdmin.openNetCard();
		// 等待5秒
		// Gives the network card time to come up before locating, without blocking the thread
		// that runs onReceive.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				// Location is started before the listener is attached; the listener replaces any
				// earlier one on the shared BaiduLocation instance.
				BaiduLocation.getBaiduLocation(mContext).startLocation();
				BaiduLocation.getBaiduLocation(mContext).setBDLocationListener(new BDLocationListener() {

							@Override
							public void onReceivePoi(BDLocation poiBdLocation) {

							}

							@Override
							public void onReceiveLocation(BDLocation bdLocation) {
								// A null location skips the upload, but location is still stopped
								// and the wake lock still released.
								if (bdLocation != null) {
									updateSignInfo(stuSignId, mWifiAdmin.getScanResult(), bdLocation.getLongitude() + "",
											bdLocation.getLatitude() + "");
								}
								BaiduLocation.getBaiduLocation(mContext).stopLocation();
								wl.release();
							}
						});
			}
		}, 5000);
	}

	/**
	 * 上传签到信息
	 * 
	 * @param stuSignId
	 * @param macIpt
	 * @param lontitude
	 * @param atitude
	 */
	private void updateSignInfo(String stuSignId, String macIpt, String lontitude, String atitude) {
		// The request is sent only when isHaveSim reports true; the response listener is empty, so
		// success or failure is not acted on.
		if (mSchoolApplication.isHaveSim(mContext)) {
			ClientSession.getInstance().asynGetResponse(
					new StuAutoSignRequest(mSchoolApplication.getCurrentUserId(), stuSignId, macIpt, lontitude, atitude),
					new IResponseListener() {

						@Override
						public void onResponse(BaseHttpResponse response, BaseHttpRequest orgRequest,
								ControlRunnable controlRunnable) {
							
						}
					}, null, null);
		}
	}
}

/*
 * A singleton that registers one LocationListener with several providers through
 * LocationManagerProxy and keeps the latest fix that is accurate enough. The listener forwards
 * each fix as a Handler message, with what 0 for a location and 1 for a failure text. The handler
 * filters the fix in updateLocationInfo and then notifies the registered LocationInfoResult.
 * onStart and onStop toggle mOpen, so repeated calls do not register or unregister twice. Fixes
 * that arrive while the listener is closed are dropped.
 */
package com.talsarel.teacher.modules.base.location.sogoulocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentetix.mapapi.LocationManagerProxy;

/**
 * 搜狗获取用户位置信息
 * 
 */
public class SogouGetLocation {
	private static SogouGetLocation sGetLocation;
	private Context mContext;

	/** 30 秒 */
	public static final int DURATION = 30 * 1000;

	/** 可以接受的最大误差 */
	public static final int MAX_ACCURACY = 5000;
	/** 是否已开启定位 */
	private boolean mOpen = false;
	/** 当前定位信息 */
	private Location mLocationInfo;

	/** 定位回调 */
	private LocationListener locationListener = new LocationListener() {
		/** 状态变化 */
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}

		public void onLocationChanged(Location location) {
			String tempString = "";
			// Callbacks that still arrive after onStop are ignored because mOpen is already false
			// by then.
			if (mOpen) {
				if (location == null) {
					// 定位失败
					tempString = "获取当前地址失败";
					mHandler.sendMessage(mHandler.obtainMessage(1, tempString));
				
				} else {
					// 定位成功
					System.out.println("location : " + location.toString());
					mHandler.sendMessage(mHandler.obtainMessage(0, location));
				}
			}
		}
	};
	/** 定位回调接口 */
	private LocationInfoResult mLocationInfoResult;

	private SogouGetLocation(Context context) {
		this.mContext = context;
	}

	/**
	 * The Context from the first call is kept for the life of the singleton; contexts passed to
	 * later calls are ignored.
	 */
	public synchronized static SogouGetLocation factory(Context context) {
		if (sGetLocation == null) {
			sGetLocation = new SogouGetLocation(context);
		}
		return sGetLocation;
	}

	/** 得到GPS定位信息 */
	public Location getLocation() {
		// Stays null until a fix with accuracy below MAX_ACCURACY has been handled.
		return mLocationInfo;
	}

	public void setLocationInfoResult(LocationInfoResult locationInfoResult) {
		this.mLocationInfoResult = locationInfoResult;
	}

	public void onStop() {
		if (mOpen) {// 关闭
			LocationManagerProxy locationManager = LocationManagerProxy
					.getInstance(mContext.getApplicationContext());
			locationManager.removeUpdates(locationListener);
			if (locationManager.getProvider("gps") != null) {
				locationManager.removeUpdates(locationListener);
			}
			if (locationManager.getProvider("network") != null) {
				locationManager.removeUpdates(locationListener);
			}
			mOpen = false;
		}
	}

	public void onStart() {
		if (!mOpen) {// 开启获取
			LocationManagerProxy locationManager = LocationManagerProxy
					.getInstance(mContext.getApplicationContext());
			// go2map is requested in every case, while gps and network are requested only when the
			// proxy reports them. All three use the 30 s minimum interval and a minimum distance
			// of 0.
			locationManager.requestLocationUpdates(
					"go2map", DURATION, 0, locationListener);
			if (locationManager
					.getProvider("gps") != null) {
				locationManager.requestLocationUpdates(
						"gps", DURATION, 0,
						locationListener);
			}
			if (locationManager
					.getProvider("network") != null) {
				locationManager.requestLocationUpdates(
						"network", DURATION, 0,
						locationListener);
			}
			mOpen = true;
		}
	}

	// 更新gps位置信息
	private void updateLocationInfo(Location mLocation) {
		// The comparison is strict, so 4999 replaces the stored fix but 5000 leaves the previous
		// one in place.
		if (mLocation.getAccuracy() < MAX_ACCURACY) {
			mLocationInfo = mLocation;
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		/**
		 * what 0 : 定位结束，返回Location对象
		 * 
		 * what 1 : 定位异常，返回errString
		 */
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Location mLocation = (Location) msg.obj;
				// 更新当前定位信息
				updateLocationInfo(mLocation);
				// The listener gets mLocationInfo, not the incoming fix. After a rejected fix it
				// therefore receives the previous accepted fix, or null if none has been accepted
				// yet.
				if (mLocationInfoResult != null) {
					mLocationInfoResult.onSucceed(mLocationInfo);
				}
				break;
			case 1:
				if (mLocationInfoResult != null) {
					String tempString = (String) msg.obj;
					mLocationInfoResult.onFail(tempString);
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage.
			return false;
		}
	});

	/** 定位返回结果接口 */
	public interface LocationInfoResult {

		/** 调用onSucceed返回请求结果 */
		void onSucceed(Location mLocationInfo);

		/** 调用onFail返回请求结果 */
		void onFail(String errMsg);
	}

}

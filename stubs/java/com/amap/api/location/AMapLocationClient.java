/*
 * Stand-in for the AMap location SDK's AMapLocationClient. There is no AMap location service here: the
 * fix comes from a setting, the shared preferences file "location" (keys latitude and longitude).
 * Each start gives the listener one answer on the main thread: that fix, or error code 12 (no location)
 * when none is set. stopLocation drops an answer not given yet; onDestroy also drops the listener.
 */
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private static final int ERROR_NO_LOCATION = 12;

	private final Context context;
	private AMapLocationClientOption option;
	private AMapLocationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable answer = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onLocationChanged(readLocation());
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		handler.post(answer);
	}

	public void stopLocation() {
		handler.removeCallbacks(answer);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation readLocation() {
		SharedPreferences setting = context.getSharedPreferences("location", Context.MODE_PRIVATE);
		try {
			return new AMapLocation(0, Double.parseDouble(setting.getString("latitude", null)),
					Double.parseDouble(setting.getString("longitude", null)));
		} catch (NullPointerException | NumberFormatException e) {
			return new AMapLocation(ERROR_NO_LOCATION, 0, 0);
		}
	}
}

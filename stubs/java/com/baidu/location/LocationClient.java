/*
 * Stand-in for the old Baidu location SDK's LocationClient. There is no Baidu location service here:
 * the fix comes from a setting, the shared preferences file "location" (keys latitude, longitude and
 * optional radius, address, city, province). With no latitude/longitude set, listeners get null.
 * Listeners are called on the main thread, once per start or request, or every scan span (>= 1000 ms).
 */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	/** Asks for one fix now; 0 when the request is taken, 6 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 6;
		}
		if (option.scanSpan < 1000) {
			handler.post(deliver);
		}
		return 0;
	}

	private BDLocation readLocation() {
		SharedPreferences setting = context.getSharedPreferences("location", Context.MODE_PRIVATE);
		String latitude = setting.getString("latitude", null);
		String longitude = setting.getString("longitude", null);
		if (latitude == null || longitude == null) {
			return null;
		}
		try {
			return new BDLocation(Double.parseDouble(latitude), Double.parseDouble(longitude),
					Float.parseFloat(setting.getString("radius", "30")), setting.getString("address", null),
					setting.getString("city", null), setting.getString("province", null));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

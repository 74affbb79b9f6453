/*
 * Tracks the device position from several sources and answers getMyLocation with a manual point
 * once set, else the GPS point while GPS counts as available, else the network point. Platform GPS
 * and network fixes arrive through locationListener. Cell changes and regained connectivity run
 * cellRequestParam, which sends a cell lookup through menualLocation and feeds an accepted reply
 * back as a network fix. All sources meet in updateWithNewLocation, which sets or clears points
 * through setLocation. The singleton starts listening in its constructor; stopLocationListener
 * removes what startLocationListener adds.
 */
package com.talsarel.teacher.modules.base.location.maplocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.talsarel.teacher.protocol.cell.CellIDRequest;
import com.talsarel.teacher.protocol.cell.CellIDResponse;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class LocManager {

	/**
	 * Cell identity of the last lookup, kept static. A lookup is sent only when a new reading
	 * differs, and a failed request zeroes these so the next reading counts as new. For CDMA, cid
	 * holds the base station id and lac the network id.
	 */
	private static int cid = 0;
	private static int lac = 0;
	private static int mcc = 0;
	private static int mnc = 0;
	private static LocManager instance = null;
	// 是否使用手动定位的数据
	private boolean isManual = false;
	/**
	 * 手动定位的数据
	 */
	public LocationPoint locationByManual = null;
	public LocationPoint locPointByGps = null; // GPS定位的对象
	public LocationPoint locPointByCellid = null; // NETWORK定位对象
	/**
	 * Holds the last cell lookup reply accepted by menualLocation; getCellIDLocationPoint returns
	 * it.
	 */
	public LocationPoint mLocationPointAddress = null; // NETWORK定位对象

	/**
	 * Consecutive satellite-status events with fewer than four satellites used in the fix.
	 */
	private int gpsStatusCount = 0;
	private boolean gpsToNetworkFlag = true;// 切换位置来源的标志
	/**
	 * The last location given to updateWithNewLocation, null included; its provider decides
	 * whether a non-GPS fix is stored.
	 */
	private Location lastLocation = null;
	/**
	 * Set by a GPS fix and cleared when GPS is lost; getMyLocation uses locPointByGps only while
	 * it is true.
	 */
	private boolean gpsAvaliable = false;
	private int maxSatellites;
	private Context mContext;
	private final LocationManager locationManager;
	private boolean isStart = false;
	private final GpsStatus.Listener statusListener;

	private TelephonyManager telephonyManager = null;
	private PhoneStateListener phoneStateListener =null;
	private GpsStatus gpsStatus;

	/**
	 * Token from the last accepted cell reply, sent with later requests once a reply has supplied
	 * one.
	 */
	private String access_token = "";
	private boolean isCellChange = true;
	/**
	 * Retries made for the current cell request; reset before each new request and capped at
	 * three.
	 */
	private int connectionCount = 0;

	private LocManager(Context context) {
		mContext = context;
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		statusListener = new GpsStatus.Listener() {

			@Override
			public void onGpsStatusChanged(int event) {
				gpsStatus = locationManager.getGpsStatus(null);

				switch (event) {
				case GpsStatus.GPS_EVENT_STARTED:// 定位启动
					break;
				case GpsStatus.GPS_EVENT_FIRST_FIX:// GPS第一次定位事件
					gpsStatus.getTimeToFirstFix();
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:// 系统定时会在发送一些与卫星相关的信息
					// 获取到一些具体的卫星信息，系统自动发送
					Iterable<GpsSatellite> allSatellites = gpsStatus.getSatellites();
					Iterator<GpsSatellite> it = null;
					if (allSatellites != null)
						it = allSatellites.iterator();
					// Counts only the satellites used in the fix, not every visible one.
					maxSatellites = 0;
					while (it != null && it.hasNext()) {
						GpsSatellite gpsSatellite = it.next();
						if (gpsSatellite.usedInFix()) {
							maxSatellites++;
						}
					}

					// GPS is declared lost on the 11th event in a row with fewer than four
					// satellites: counts 1 to 10 pass, count 11 clears the GPS point and restarts
					// at 0, and any event with four or more resets the count.
					if (maxSatellites < 4) {
						gpsStatusCount++;
						if (gpsStatusCount > 10) {
							updateWithNewLocation(null, LocationManager.GPS_PROVIDER);
							gpsStatusCount = 0;
						}
					} else
						gpsStatusCount = 0;
					break;
				case GpsStatus.GPS_EVENT_STOPPED:// 定位停止
					break;
				}
			}
		};

		mNetworkStateChangedFilter = new IntentFilter();
		mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new CellStateListener(context);
		// Listening starts as soon as the singleton is built.
		startLocationListener();
	}

	/**
	 * The first context is kept for the singleton's lifetime; later arguments are ignored.
	 */
	public static synchronized LocManager Instance(Context context) {
		if (instance == null) {
			instance = new LocManager(context);
		}
		return instance;
	}

	/**
	 * Manual points use LocType 3, while GPS uses 1 and network uses 2. Setting one turns isManual
	 * on, so getMyLocation returns this point from then on.
	 */
	public void setManualLocation(float lon, float lat) {
		locationByManual = new LocationPoint();
		locationByManual.Longitude = lon;
		locationByManual.Latitude = lat;
		locationByManual.LocType = 3;
		isManual = true;
	}

	/**
	 * A null location clears the point of its provider: for GPS it also clears gpsAvaliable, and
	 * any other provider name clears the network point. A GPS fix always replaces the GPS point. A
	 * non-GPS fix is stored when the previous location is absent or came from the GPS or network
	 * provider. setLocation ignores provider names other than gps and network.
	 */
	private void updateWithNewLocation(Location location, String provider) {
		if (location == null) {
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				gpsAvaliable = false;
				locPointByGps = null;
				if (lastLocation != null && gpsToNetworkFlag && lastLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
					gpsToNetworkFlag = false;
				}
			} else {
				locPointByCellid = null;
			}
		} else {
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				gpsAvaliable = true;
				gpsToNetworkFlag = true;
				setLocation(location, provider);

			} else if (lastLocation == null) {
				setLocation(location, provider);
			} else if (lastLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
				setLocation(location, provider);
			} else if (lastLocation.getProvider().equals(LocationManager.GPS_PROVIDER)) {// 上一个位置是来自GPS
				setLocation(location, provider);
			}

		}
		// Stored even when null, so after a loss the next non-GPS fix is treated as the first one.
		lastLocation = location;

	}

	public LocationPoint getMyLocation() {
		if (isManual)
			return locationByManual;
		else {
			// GPS wins only while its point exists and gpsAvaliable is set; otherwise the network
			// point is returned, which may be null.
			return (locPointByGps != null && gpsAvaliable) ? locPointByGps : locPointByCellid;
		}
	}

	public LocationPoint getCellIDLocationPoint() {
		return mLocationPointAddress;
	}

	/**
	 * Method that sets a Location Provider by passing its name.
	 * 
	 * @param providerName
	 *            name of the provider
	 */
	private void setLocationListener(String providerName) {
		// With MIN_LOC_TIMER 0 and MIN_LOC_DIS 30, updates come whenever the device has moved 30
		// metres, however soon.
		locationManager.requestLocationUpdates(providerName, LocationDef.MIN_LOC_TIMER, LocationDef.MIN_LOC_DIS, locationListener);
	}

	/**
	 * Start location event
	 */
	public void startLocationListener() {
		// isStart keeps repeated calls from registering anything twice; a provider missing on the
		// device is skipped.
		if (!isStart) {
			startConnectNetListener();
			startPhoneStateListener();

			if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
				setLocationListener(LocationManager.NETWORK_PROVIDER);
			}
			if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
				setLocationListener(LocationManager.GPS_PROVIDER);
				locationManager.addGpsStatusListener(statusListener);
			}


			isStart = true;
		}
	}

	/**
	 * stop location listener
	 */
	public void stopLocationListener() {
		if (isStart) {
			locationManager.removeGpsStatusListener(statusListener);
			locationManager.removeUpdates(locationListener);
			mContext.unregisterReceiver(mNetworkStateIntentReceiver);

			stopPhoneStateListener();
			isStart = false;
		}
	}

	private IntentFilter mNetworkStateChangedFilter;;
	private BroadcastReceiver mNetworkStateIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// EXTRA_NO_CONNECTIVITY true means the network was lost; any other connectivity
				// change starts a fresh cell lookup.
				boolean isBreak = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

				if (!isBreak) {
					if (!isBreak) {// 网络连通时重新获取位置信息
						cellRequestParam();
					}
				}
			}
		}
	};

	private void startConnectNetListener() {
		if ((mNetworkStateChangedFilter != null) && (mNetworkStateIntentReceiver != null))
			mContext.registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
	}

	private boolean isStartPhoneStateListener = false;

	private void startPhoneStateListener() {
		if (!isStartPhoneStateListener) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
			isStartPhoneStateListener = true;
		}
	}

	private void stopPhoneStateListener() {
		if (isStartPhoneStateListener) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			isStartPhoneStateListener = false;
		}
	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Null locations are ignored. GPS fixes coarser than MAX_ACCURACY_GPS (1000 m) are
			// dropped, so 1500 m is ignored and 800 m kept; network fixes pass at any accuracy.
			if (location != null) {
				// 精度过低的GPS定位结果忽略
				if (location.getProvider().equals(LocationManager.GPS_PROVIDER) && location.getAccuracy() > LocationDef.MAX_ACCURACY_GPS) {

				} else {
					updateWithNewLocation(location, location.getProvider());
				}

			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// A disabled provider clears its point, as if its fix were lost.
			updateWithNewLocation(null, provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			// The last known location may be null, and then that provider's point is cleared.
			lastLocation = locationManager.getLastKnownLocation(provider);
			updateWithNewLocation(lastLocation, provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Builds a new point on each call and does not modify points handed out earlier. GPS points
	 * carry accuracy, altitude, bearing and speed; network points carry only accuracy.
	 */
	private void setLocation(Location location, String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			locPointByGps = new LocationPoint();
			locPointByGps.setGeoPoint(location.getLongitude(), location.getLatitude());
			locPointByGps.setGPSParame(location.getAccuracy(), location.getAltitude(), location.getBearing(), location.getSpeed());
			locPointByGps.LocType = 1;
		} else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
			locPointByCellid = new LocationPoint();
			locPointByCellid.setGeoPoint(location.getLongitude(), location.getLatitude());
			locPointByCellid.accuracy = location.getAccuracy();
			locPointByCellid.LocType = 2;
		}
	}

	public boolean isStart() {
		return isStart;
	}

	/**
	 * Reads the current cell and sends a lookup only when it differs from the last one. A phone
	 * with no radio, a missing cell, or a cell id of -1 or 0 ends the call early. Phone types
	 * other than GSM and CDMA skip the reading and reuse the previous isCellChange.
	 */
	private void cellRequestParam() {
		String networkString;
		int phoneType = telephonyManager.getPhoneType();
		networkString = telephonyManager.getNetworkOperator();
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
			return;

		case TelephonyManager.PHONE_TYPE_GSM: // gsm
			final GsmCellLocation gcl = (GsmCellLocation) telephonyManager.getCellLocation();
			if (gcl == null || gcl.getCid() == -1 || gcl.getCid() == 0) {
				return;
			}

			if (gcl.getCid() == cid && gcl.getLac() == lac) {
				isCellChange = false;
			} else {
				cid = gcl.getCid();
				lac = gcl.getLac();
				isCellChange = true;
			}
			// A short or non-numeric operator string is caught, and the earlier mcc or mnc is
			// kept.
			try {
				if (networkString != null && !networkString.equals("")) {
					// The first 3 digits are the MCC and the rest the MNC; for example, "46001"
					// gives 460 and 1.
					mcc = Integer.valueOf(networkString.substring(0, 3));
					mnc = Integer.valueOf(networkString.substring(3));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		case TelephonyManager.PHONE_TYPE_CDMA: // cdma
			CdmaCellLocation ccl = (CdmaCellLocation) telephonyManager.getCellLocation();
			if (ccl == null || ccl.getBaseStationId() == -1 || ccl.getBaseStationId() == 0) {
				return;
			}

			// CDMA reuses the same fields: base station id as cid, network id as lac, and system
			// id as mnc.
			if (ccl.getBaseStationId() == cid && ccl.getNetworkId() == lac) {
				isCellChange = false;
			} else {
				cid = ccl.getBaseStationId();
				lac = ccl.getNetworkId();
				isCellChange = true;
			}
			mnc = ccl.getSystemId();

			try {
				if (networkString != null && !networkString.equals(""))
					mcc = Integer.valueOf(networkString.substring(0, 3));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}

		if (isCellChange) {

			JSONObject holder = new JSONObject();

			try {
				holder.put("version", "1.1.0");
				holder.put("host", "maps.google.com");
				holder.put("address_language", "zh_CN");
				holder.put("request_address", true);
				// The token is added only after a reply has supplied one.
				if (!access_token.equals(""))
					holder.put("access_token", access_token);
				switch (phoneType) {
				case TelephonyManager.PHONE_TYPE_CDMA:
					holder.put("radio_type", "cdma");
					break;
				case TelephonyManager.PHONE_TYPE_GSM:
					holder.put("radio_type", "gsm");
					break;
				}
				JSONArray array = new JSONArray();

				JSONObject data = new JSONObject();
				data.put("cell_id", cid);
				data.put("location_area_code", lac);
				data.put("mobile_country_code", mcc);
				data.put("mobile_network_code", mnc);
				array.put(data);
				holder.put("cell_towers", array);
				System.out.println("send cell json : " + holder.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Gives this new request a fresh retry budget; the 2 is passed to CellIDRequest as
			// given.
			connectionCount = 0;
			menualLocation(holder.toString(), 2);
		}
	}

	/**
	 * Sends the request asynchronously. A reply whose point has accuracy below MAX_ACCURACY_CELL
	 * (5000) is kept, its token is saved and it is fed in as a network fix. A coarser point is
	 * ignored, and a reply without a point clears the network point.
	 */
	public void menualLocation(String requestJson, int type) {
		ClientSession.getInstance().asynGetResponse(new CellIDRequest(requestJson, type), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest currentRequest, ControlRunnable currentThread) {
				CellIDResponse cellIDResponse = (CellIDResponse) response;
				if (cellIDResponse.locationPoint != null) {
					if (cellIDResponse.locationPoint.accuracy < LocationDef.MAX_ACCURACY_CELL) {
						mLocationPointAddress = cellIDResponse.locationPoint;
						access_token = cellIDResponse.token;
						Location location = new Location("network");
						location.setLongitude(cellIDResponse.locationPoint.Longitude);
						location.setLatitude(cellIDResponse.locationPoint.Latitude);
						location.setAccuracy((float) cellIDResponse.locationPoint.accuracy);
						Log.e("Longitude", cellIDResponse.locationPoint.Longitude + "");
						Log.e("setLatitude", cellIDResponse.locationPoint.Latitude + "");
						Log.e("setAccuracy", cellIDResponse.locationPoint.accuracy + "");
						updateWithNewLocation(location, LocationManager.NETWORK_PROVIDER);
					}
				} else {
					updateWithNewLocation(null, LocationManager.NETWORK_PROVIDER);
				}
			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest currentRequest, ControlRunnable currentThread) {
				// A failure zeroes the stored cell so the next reading counts as new, then resends
				// the same JSON and type while connectionCount is below 3. Counts 0, 1 and 2
				// retry, so each request gets at most three retries.
				if (errorResponse != null) {
					lac = 0;
					cid = 0;
					mcc = 0;
					mnc = 0;
					if (connectionCount < 3) {
						CellIDRequest cellIDRequest = (CellIDRequest) currentRequest;
						menualLocation(cellIDRequest.requestJson, cellIDRequest.type);
						connectionCount++;
					}
				}
			}
		}, null);
	}

	class CellStateListener extends PhoneStateListener {
		Context context = null;

		public CellStateListener(Context context) {
			this.context = context;
		}

		@Override
		public void onCellLocationChanged(CellLocation location) {
			// Each cell location change reads the cell again and may send a lookup.
			cellRequestParam();
		}

	}

	public boolean isManual() {
		return isManual;
	}
}

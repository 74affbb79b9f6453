/*
 * Collects the phone's radio surroundings (serving GSM or CDMA cells, Wi-Fi scan results, device
 * and SIM details, and the last GPS and network fixes), packs them into a binary record, encrypts
 * it through AESEncrypt as hex text, and POSTs it as a form to a locator service whose XML reply
 * gives a position. One shared instance, obtained through getInstance, registers phone,
 * connectivity and Wi-Fi resources in its constructor and releases them in destroy. Each listener
 * registered through requestG2MLocationUpdates gets its own LocationTimerTask thread, which loops:
 * build the record, send it, parse the reply, store lastLocation, then post that location to the
 * listener's Looper. The cell vectors, wifis, the static serial and lastLocation are shared
 * between the telephony callbacks and every task thread. PositionSourceGain builds a separate JSON
 * summary of cells and Wi-Fi that is sent in the same form.
 */
package com.fentetix.mapapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Package-private singleton; callers reach it only through getInstance, and destroy clears the
 * static reference so a later getInstance builds a fresh one.
 */
class G2MLocationManager {

	/**
	 * Manifest meta-data key read by readLocatorUrl; when present its string replaces
	 * DEFAULT_LOCATOR_URL as the address every request is POSTed to.
	 */
	private static final String LOCATOR_KEY = "go2map.locator";
	private static final String DEFAULT_LOCATOR_URL = "http://127.0.0.1:8080/location";

	/**
	 * Static record counter, incremented once per record in orgnizeHexData and written as its low
	 * 16 bits. It also gates the pause in LocationTimerTask.run: the pause starts only once serial
	 * exceeds 3, so the first three records, from whichever tasks, go out back to back.
	 */
	private static int serial = 0;
	/**
	 * When true, buildCipherText switches a disabled Wi-Fi radio on for the scan and off again
	 * afterwards, and requstLocation first waits for a mobile connection.
	 */
	private static boolean wifiForceOn = false;
	/**
	 * True only while buildCipherText itself has switched Wi-Fi on; destroy reads it to switch the
	 * radio back off.
	 */
	private boolean wifiOn = false;
	private boolean gpsLocationOn = false;
	private boolean networkLocationOn = false;
	private String lastCipherText = "";
	private String locatorUrl;
	/**
	 * Starts as an empty fix with provider "gps" and is replaced only when the server answers
	 * without an err attribute; each task copies it as a starting point and hands it to listeners
	 * even after a failed request.
	 */
	private Location lastLocation = new Location("gps");

	private Context context;
	private LocationManager locationManager;
	private WifiManager wifiManager;
	private WifiManager.WifiLock wifiLock;
	private TelephonyManager telephonyManager;

	// 1: GSM, 2: CDMA
	private int phoneType = -1;
	/**
	 * Filled by gpsLocationListener; debugRender and organizeCarrierLocationHexData emit it only
	 * when both lat and lon are below 100000.0.
	 */
	private PhoneLocation lastKnownGpsLocation = new PhoneLocation();
	private PhoneLocation lastKnownNetworkLocation = new PhoneLocation();

	private Telephone phone = new Telephone();
	/**
	 * Newest cell is inserted at index 0, then the vector is re-sorted by GsmCell's own ordering
	 * and cut to at most 10 entries.
	 */
	private Vector<GsmCell> gsmCells = new Vector<GsmCell>();
	private Vector<CdmaCell> cdmaCells = new Vector<CdmaCell>();
	private Vector<Wifi> wifis = new Vector<Wifi>();

	private static G2MLocationManager g2mLocationManager;

	/**
	 * Registered in the constructor for cell location changes and unregistered in destroy; it runs
	 * on the telephony callback thread while task threads read the same vectors.
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		public void onCellLocationChanged(CellLocation location) {

			if (location instanceof GsmCellLocation) {

				phoneType = 1;
				GsmCell gsmCell = new GsmCell();
				gsmCell.lac = ((GsmCellLocation) location).getLac();
				gsmCell.cid = ((GsmCellLocation) location).getCid();
				gsmCell.time = System.currentTimeMillis();

				// A cell with an unknown lac or cid (-1) is not recorded.
				if (gsmCell.lac != -1 && gsmCell.cid != -1) {
					gsmCells.add(0, gsmCell);
					// The copy is sorted and trimmed, then swapped back with one clear/addAll
					// pair. Example: with 11 entries, subList(10, 11) is cleared, leaving the
					// first 10 after sorting.
					Vector<GsmCell> tempCells = new Vector<GsmCell>(gsmCells);

					java.util.Collections.sort(tempCells);

					if (tempCells.size() > 10) {
						tempCells.subList(10, tempCells.size()).clear();
					}

					gsmCells.clear();
					gsmCells.addAll(tempCells);
				}
			} else {
				try {
					// If this class can't be loaded, CDMA handling is skipped entirely and
					// phoneType keeps its previous value.
					Class.forName("com.fentetix.mapapi.CdmaCellLocation");
					phoneType = 2;

					CdmaCellLocationProxy cdma = new CdmaCellLocationProxy(
							location);
					CdmaCell cdmaCell = new CdmaCell();

					// A negative ID from the proxy keeps CdmaCell's default for that field.
					cdmaCell.stationId = cdma.getBaseStationId() < 0 ? cdmaCell.stationId
							: cdma.getBaseStationId();
					cdmaCell.networkId = cdma.getNetworkId() < 0 ? cdmaCell.networkId
							: cdma.getNetworkId();
					cdmaCell.systemId = cdma.getSystemId() < 0 ? cdmaCell.systemId
							: cdma.getSystemId();
					cdmaCell.time = System.currentTimeMillis();

					int lat = cdma.getBaseStationLatitude();
					int lon = cdma.getBaseStationLongitude();

					int invalidValue = 2147473647;

					// Base-station coordinates are copied only when both are below this bound;
					// otherwise the cell keeps CdmaCell's default lat and lon.
					if (lat < invalidValue && lon < invalidValue) {
						cdmaCell.lat = lat;
						cdmaCell.lon = lon;
					}

					// A CDMA cell is stored only when all three IDs are known; the same
					// sort-and-trim to 10 as for GSM follows.
					if (cdmaCell.stationId != -1 && cdmaCell.networkId != -1
							&& cdmaCell.systemId != -1) {
						cdmaCells.add(0, cdmaCell);

						Vector<CdmaCell> tempCells = new Vector<CdmaCell>(
								cdmaCells);

						java.util.Collections.sort(tempCells);

						if (tempCells.size() > 10) {
							tempCells.subList(10, tempCells.size()).clear();
						}

						cdmaCells.clear();
						cdmaCells.addAll(tempCells);

					}

				} catch (ClassNotFoundException e) {
					// Do nothing for CDMA supporter.
				}
			}

		}

		public void onServiceStateChanged(ServiceState serviceState) {
			super.onServiceStateChanged(serviceState);

			// On losing service, a marker cell with all IDs at -1 is pushed, so the history
			// records the gap. This happens only once phoneType is known from an earlier cell
			// change.
			if (serviceState.getState() != ServiceState.STATE_IN_SERVICE) {

				if (phoneType == 1) {
					GsmCell gsmCell = new GsmCell();
					gsmCell.lac = -1;
					gsmCell.cid = -1;
					gsmCell.time = System.currentTimeMillis();

					gsmCells.add(0, gsmCell);
					Vector<GsmCell> t = new Vector<GsmCell>(gsmCells);

					java.util.Collections.sort(gsmCells);

					if (t.size() > 10) {
						t.subList(10, t.size()).clear();
					}

					gsmCells.clear();
					gsmCells.addAll(t);

				} else if (phoneType == 2) {
					CdmaCell cdmaCell = new CdmaCell();
					cdmaCell.stationId = -1;
					cdmaCell.networkId = -1;
					cdmaCell.systemId = -1;
					cdmaCell.time = System.currentTimeMillis();
					cdmaCell.lat = 0;
					cdmaCell.lon = 0;

					cdmaCells.add(0, cdmaCell);
					Vector<CdmaCell> t = new Vector<CdmaCell>(cdmaCells);

					java.util.Collections.sort(cdmaCells);

					if (t.size() > 10) {
						t.subList(10, t.size()).clear();
					}

					cdmaCells.clear();
					cdmaCells.addAll(t);
				}

			}
		}
	};

	private LocationListener gpsLocationListener = new LocationListener() {

		// Copies the raw fix into lastKnownGpsLocation; orgnizeHexData later writes it together
		// with its age relative to the request time.
		public void onLocationChanged(Location location) {
			lastKnownGpsLocation.lat = location.getLatitude();
			lastKnownGpsLocation.lon = location.getLongitude();
			lastKnownGpsLocation.accuracy = location.getAccuracy();
			lastKnownGpsLocation.time = location.getTime();
		}

		// Dropping the registration and clearing the flag lets startGps register again once the
		// provider returns.
		public void onProviderDisabled(String provider) {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				locationManager.removeUpdates(this);
				gpsLocationOn = false;
			}
		}

		public void onProviderEnabled(String provider) {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				// Re-registration uses a 100 m minimum distance, whereas startGps registers with
				// 0.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 100, this);
				gpsLocationOn = true;
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			return;
		}
	};

	private LocationListener networkLocationListener = new LocationListener() {

		public void onLocationChanged(Location loc) {
			lastKnownNetworkLocation.lat = loc.getLatitude();
			lastKnownNetworkLocation.lon = loc.getLongitude();
			lastKnownNetworkLocation.accuracy = loc.getAccuracy();
			lastKnownNetworkLocation.time = loc.getTime();
		}

		public void onProviderDisabled(String provider) {
			if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
				locationManager.removeUpdates(this);
				networkLocationOn = false;
			}
		}

		public void onProviderEnabled(String provider) {
			if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 100, this);
				networkLocationOn = true;
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			return;
		}
	};

	private boolean mobileConnected = false;

	/**
	 * Records whether the most recent CONNECTED network was something other than Wi-Fi; broadcasts
	 * for other states leave mobileConnected unchanged. requstLocation polls this flag while
	 * waiting for a forced Wi-Fi scan to end.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (info.getState() == NetworkInfo.State.CONNECTED) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					mobileConnected = false;
				} else {
					mobileConnected = true;
				}
			}
		}
	};

	private ConnectivityManager connManager;

	/**
	 * Order matters: PositionSourceGain and the system services come first, then a scan-only Wi-Fi
	 * lock is acquired, then the phone listener and connectivity receiver are registered; destroy
	 * undoes each of these.
	 */
	private G2MLocationManager(Context context) {
		this.context = context;


		this.gain = new PositionSourceGain();
		connManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);

		wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);

		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY,
				"locator");

		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
		}

		telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);

		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CELL_LOCATION);
		context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// ApplicationInfo.name is the Application subclass name; when it is null, Java string
		// concatenation appends the text "null".
		uvId = context.getApplicationInfo().packageName
				+ context.getApplicationInfo().name;
		locatorUrl = readLocatorUrl(context);
	}

	/**
	 * The location service's address: the manifest meta-data "go2map.locator", else this machine.
	 */
	private static String readLocatorUrl(Context context) {
		// A missing package, missing meta-data or missing key all lead to DEFAULT_LOCATOR_URL.
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null && meta.getString(LOCATOR_KEY) != null) {
				return meta.getString(LOCATOR_KEY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Fall back to the default.
		}
		return DEFAULT_LOCATOR_URL;
	}

	/**
	 * Each provider is registered only if it is enabled and its flag is off, so repeated calls
	 * from requestG2MLocationUpdates never register a listener twice.
	 */
	void startGps() {
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !gpsLocationOn) {
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
			gpsLocationOn = true;
		}

		if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				&& !networkLocationOn) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0,
					networkLocationListener);
			networkLocationOn = true;
		}
	}

	/**
	 * Called by removeG2MUpdates for any listener, so removing one listener stops both providers
	 * even while other tasks keep running; the next requestG2MLocationUpdates starts them again.
	 */
	void stopGps() {

		if (gpsLocationOn) {
			locationManager.removeUpdates(gpsLocationListener);
			gpsLocationOn = false;
		}

		if (networkLocationOn) {
			locationManager.removeUpdates(networkLocationListener);
			networkLocationOn = false;
		}
	}

	/**
	 * Get the singleton instance of this class.
	 * 
	 * @param context
	 *            The application's context.
	 * @return The shared instance.
	 */
	static G2MLocationManager getInstance(Context context) {
		// Not synchronized; the context given on the first call is kept, and later contexts are
		// ignored until destroy resets the instance.
		if (g2mLocationManager == null) {
			g2mLocationManager = new G2MLocationManager(context);
		}

		return g2mLocationManager;
	}

	boolean requestG2MLocationUpdates(long minTime, float minDistance,
			LocationListener listener, Looper looper) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener==null.");
		}

		// The interval is floored at 10 ms and negative distances are clamped to 0.
		if (minTime < 10) {
			minTime = 10;
		}

		if (minDistance < 0) {
			minDistance = 0;
		}

		startGps();

		// One task per listener: a second request with the same listener returns false and leaves
		// the existing task and its interval as they were.
		synchronized (locationTasks) {
			LocationTimerTask task = locationTasks.get(listener);

			if (task == null) {
				task = new LocationTimerTask(minTime, minDistance, listener,
						looper);
				task.start();
				locationTasks.put(listener, task);
				return true;
			}
		}

		return false;
	}

	boolean requestG2MLocationUpdates(long minTime, float minDistance,
			LocationListener listener) {
		return this.requestG2MLocationUpdates(minTime, minDistance, listener,
				Looper.getMainLooper());
	}

	boolean removeG2MUpdates(LocationListener listener) {
		stopGps();

		synchronized (locationTasks) {
			// The task is only flagged to stop; its current iteration finishes and may still
			// deliver one more callback.
			LocationTimerTask t = locationTasks.remove(listener);

			if (t != null) {
				t.cancel();
				return true;
			}
		}

		return false;
	}

	/**
	 * The time is taken once and used by both the debug text and the record, so cell and fix ages
	 * agree; buildCipherText runs first, so both see the same refreshed phone and Wi-Fi snapshot.
	 */
	String requestCipherText() {
		long currentTime = System.currentTimeMillis();

		/*
		 * Synchronize the phone info.
		 */
		buildCipherText();

		/*
		 * Render the debug info.
		 */
		if (debug) {
			debugText = this.debugRender(currentTime);
		}

		lastCipherText = this.orgnizeHexData(currentTime);

		return this.lastCipherText;
	}

	String getDebugText() {
		return this.debugText;
	}

	/**
	 * Clears cell history, stops providers, cancels every task, then unregisters the receiver and
	 * phone listener, restores Wi-Fi if this class enabled it, and releases the scan lock.
	 */
	void destroy() {
		resetCell();

		stopGps();
		synchronized (locationTasks) {
			for (LocationTimerTask task : locationTasks.values()) {
				task.cancel();
			}
			locationTasks.clear();
		}
		context.unregisterReceiver(connectivityReceiver);

		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);

		if (wifiOn) {
			wifiManager.setWifiEnabled(false);
			wifiOn = false;
			
		}

		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}

		g2mLocationManager = null;
	}

	/**
	 * wifis is rebuilt from scratch on every record. Without wifiForceOn, a scan happens only when
	 * Wi-Fi is already enabled. With it, a disabled radio is switched on, read, and after a
	 * one-second pause in finally switched off again.
	 */
	private void buildCipherText() {
		updateTelephoneInfo();

		wifis.clear();
		wifiOn = false;

		if (wifiForceOn && wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
			wifiOn = true;
		}

		try {
			if (wifiForceOn) {
				if (wifiOn) {
					wifiManager.setWifiEnabled(true);
					refreshWifiResult();
				} else {
					wifiManager.startScan();
					refreshWifiResult();
				}
			} else {
				if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					wifiManager.startScan();
					refreshWifiResult();
				}
			}
		} finally {
			if (wifiForceOn && wifiOn) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// Do nothing.
				}
				wifiManager.setWifiEnabled(false);
			}
		}
	}

	/**
	 * startScan only requests a scan; getScanResults returns the latest completed results, which
	 * may predate this call. Any exception leaves whatever entries were added before it.
	 */
	private void refreshWifiResult() {
		try {
			if (wifiManager.getScanResults() != null) {
				Wifi wifi;

				Vector<ScanResult> vec = new Vector<ScanResult>();
				vec.addAll(wifiManager.getScanResults());
				Vector<ScanResult> vecT = (Vector<ScanResult>) vec.clone();

				for (ScanResult scanResult : vecT) {
					wifi = new Wifi();
					wifi.mac = scanResult.BSSID;
					wifi.ssid = scanResult.SSID;
					wifi.rssi = scanResult.level;

					wifis.add(wifi);
				}
			}
		} catch (Exception e) {
			// Do nothing.
		}
	}

	/**
	 * A null or unknown value from TelephonyManager keeps the previously stored field, so phone
	 * holds the last known value of each item; the model is read only once.
	 */
	private void updateTelephoneInfo() {

		if (phone.model == null) {
			phone.model = android.os.Build.MODEL;
		}

		if (telephonyManager.getDeviceId() != null) {
			phone.deviceId = telephonyManager.getDeviceId();
		}

		if (telephonyManager.getDeviceSoftwareVersion() != null) {
			// The field gets the fixed string "3.2.3" whenever the device reports any software
			// version.
			phone.deviceSoftwareVersion = "3.2.3";
		}

		if (telephonyManager.getLine1Number() != null) {
			phone.line1Number = telephonyManager.getLine1Number();
		}

		if (telephonyManager.getNetworkCountryIso() != null) {
			phone.networkCountryIso = telephonyManager.getNetworkCountryIso();
		}

		if (telephonyManager.getNetworkOperator() != null) {
			phone.networkOperator = telephonyManager.getNetworkOperator();
		}

		if (telephonyManager.getNetworkOperatorName() != null) {
			phone.networkOperatorName = telephonyManager.getNetworkOperatorName();
		}

		if (telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			phone.networkType = telephonyManager.getNetworkType();
		}

		if (telephonyManager.getSimCountryIso() != null) {
			phone.simCountryIso = telephonyManager.getSimCountryIso();
		}

		if (telephonyManager.getSimOperator() != null) {
			phone.simOperator = telephonyManager.getSimOperator();
		}

		if (telephonyManager.getSimOperatorName() != null) {
			phone.SimOperatorName = telephonyManager.getSimOperatorName();
		}

		if (telephonyManager.getSimSerialNumber() != null) {
			phone.SimSerialNumber = telephonyManager.getSimSerialNumber();
		}

		if (telephonyManager.getSubscriberId() != null) {
			phone.subscriberId = telephonyManager.getSubscriberId();
		}

		phone.isNetworkRoaming = telephonyManager.isNetworkRoaming();
	}

	/**
	 * Builds human-readable text from the same shared state the record uses; only called when
	 * debug is true, and getDebugText returns the result.
	 */
	private String debugRender(long currentTime) {

		StringBuffer g2mData = new StringBuffer();
		g2mData.append("TESTING: No." + serial + " GET Location.\n");
		g2mData.append("phone model: " + phone.model + "\n");
		g2mData.append("network type = " + telephonyManager.getNetworkType()
				+ "\n");
		List<String> providers = locationManager.getProviders(true);

		Iterator<String> providerIterator = providers.iterator();
		g2mData.append("avaible providers =");
		while (providerIterator.hasNext()) {
			String prov = providerIterator.next().toString();
			g2mData.append(prov + "; ");
		}
		g2mData.append("\n");

		// Uses the same 100000.0 bound as organizeCarrierLocationHexData, so the debug text lists
		// exactly the fixes that go into the record.
		if ((lastKnownGpsLocation.lat < 100000.0)
				&& (lastKnownGpsLocation.lon < 100000.0)) {
			g2mData.append("lastKnownGpsLocation: "
					+ lastKnownGpsLocation.toString(currentTime));
		}

		if ((lastKnownNetworkLocation.lat < 100000.0)
				&& (lastKnownNetworkLocation.lon < 100000.0)) {
			g2mData.append("lastKnownNetworkLocation: "
					+ lastKnownNetworkLocation.toString(currentTime));
		}

		if (phoneType == 1) {
			g2mData.append("phoneType=GSM; ");
			g2mData.append("Size=" + gsmCells.size() + "\n");

			Iterator<GsmCell> gsmIterator = gsmCells.iterator();

			while (gsmIterator.hasNext()) {
				GsmCell gsmTmpOne = gsmIterator.next();
				g2mData.append(gsmTmpOne.toString(currentTime));
			}
		} else if (phoneType == 2) {
			g2mData.append("phoneType=CDMA; ");
			g2mData.append("Size=" + cdmaCells.size() + "\n");

			Iterator<CdmaCell> cdmaIterator = cdmaCells.iterator();

			while (cdmaIterator.hasNext()) {
				CdmaCell cdmaTmpOne = cdmaIterator.next();
				g2mData.append(cdmaTmpOne.toString(currentTime));
			}

		}

		Iterator<Wifi> wifiIterator = wifis.iterator();

		g2mData.append("wifi scan time:" + currentTime + "; size="
				+ wifis.size() + "\n");

		while (wifiIterator.hasNext()) {
			Wifi wifiNextOne = wifiIterator.next();
			g2mData.append(wifiNextOne.toString());
		}

		g2mData.append("\n");

		// Neighbor cells are listed here only; the binary record does not include them, while
		// PositionSourceGain adds them to its JSON.
		List<NeighboringCellInfo> neighborCellInfos = telephonyManager.getNeighboringCellInfo();

		Iterator<NeighboringCellInfo> neighboringCellInfoIterator = neighborCellInfos
				.iterator();

		g2mData.append("NeighboringCell scan time:" + currentTime + "; size="
		+ neighborCellInfos.size() + "\n");

		while (neighboringCellInfoIterator.hasNext()) {
			NeighboringCellInfo neighborCellInfo = neighboringCellInfoIterator
					.next();
			g2mData.append("neighbor cell id: " + neighborCellInfo.getCid()
					+ "\n");
		}

		return g2mData.toString();
	}

	/**
	 * Record layout: byte 0x03, the 2-byte serial, bytes 0x08, 0xC9 and 0x00, device and network
	 * info from phone, optional GSM (0x01), CDMA (0x02) and Wi-Fi (0x03) blocks each headed by a
	 * tag and a one-byte count, then the fix blocks, then zero padding. The padded bytes are
	 * encrypted and returned as hex text.
	 */
	private String orgnizeHexData(long currentTime) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		/*
		 * Define the msg type 0x03.
		 */
		baos.write(0x03);

		/*
		 * The serial ID.
		 */
		serial++;
		// Big-endian low 16 bits. Example: serial 258 writes 0x01 then 0x02; serial 65537 wraps to
		// 0x00, 0x01.
		baos.write((byte) ((serial >> 8) & 0xff));
		baos.write((byte) (serial & 0xff));

		/*
		 * Define the data block type value. 0x08.
		 */
		baos.write(0x08);

		/*
		 * Define the code value. 0xC9.
		 */
		baos.write(0xC9);

		/*
		 * Define the msg type. 0x00.
		 */
		baos.write(0x00);

		/*
		 * Add device and SIM info.
		 */
		phone.writeDeviceInfo(baos);

		/*
		 * Add Network info.
		 */
		phone.writeNetworkInfo(baos);

		/*
		 * Add GSM information.
		 */
		int gsmSize = gsmCells.size();

		// A block is written only for 1 to 254 entries because the count takes one byte; cell
		// vectors are trimmed to 10, while wifis has no trim here, so 255 or more scan results
		// drop the whole Wi-Fi block.
		if ((gsmSize > 0) && (gsmSize < 0xFF)) {
			/*
			 * Define the Gsm type.
			 */
			baos.write(0x01);

			/*
			 * The size of GSM.
			 */
			baos.write((byte) (gsmSize & 0xff));

			/*
			 * Copy the gsm cells to new one.
			 */
			Vector<GsmCell> gsmCellsT = (Vector<GsmCell>) gsmCells.clone();

			// Iterates a clone so that telephony callbacks replacing gsmCells meanwhile don't
			// disturb the iteration.
			Iterator<GsmCell> gsmIterator = gsmCellsT.iterator();

			while (gsmIterator.hasNext()) {
				GsmCell gsmTmpOne = gsmIterator.next();
				gsmTmpOne.write(baos, currentTime);
			}
		}

		/*
		 * Add CDMA information.
		 */
		int cdmaSize = cdmaCells.size();

		if ((cdmaSize > 0) && (cdmaSize < 0xFF)) {

			/*
			 * Define the Cdma type to 0x02.
			 */
			baos.write(0x02);

			/*
			 * The size of CDMA.
			 */
			baos.write((byte) (cdmaSize & 0xff));

			Vector<CdmaCell> cdmaCellsT = (Vector<CdmaCell>) cdmaCells.clone();

			Iterator<CdmaCell> cdmaIterator = cdmaCellsT.iterator();
			while (cdmaIterator.hasNext()) {
				CdmaCell cdmaTmpOne = cdmaIterator.next();
				cdmaTmpOne.write(baos, currentTime);
			}
		}

		/*
		 * Add WIFI information.
		 */
		int wifiSize = wifis.size();

		if ((wifiSize > 0) && (wifiSize < 0xFF)) {
			/*
			 * Define the Wifi type value. 0x03.
			 */
			baos.write(0x03);

			/*
			 * The size of Wifi.
			 */
			baos.write((byte) (wifiSize & 0xff));

			Vector<Wifi> wifisT = (Vector<Wifi>) wifis.clone();

			Iterator<Wifi> wifisIterator = wifisT.iterator();
			while (wifisIterator.hasNext()) {
				Wifi wifiTmpOne = wifisIterator.next();
				wifiTmpOne.write(baos);
			}
		}

		// Fix blocks come last, after all radio blocks.
		organizeCarrierLocationHexData(baos, currentTime);

		// Pads to a multiple of 16 bytes, the AES block size. Example: 37 bytes gives mod 5, so 11
		// zero bytes are added for 48.
		int mod = baos.size() % 16;

		if (mod != 0) {
			for (int ii = 0; ii < 16 - mod; ii++) {
				baos.write(0x00);
			}
		}

		byte[] b = baos.toByteArray();

		try {
			baos.close();
		} catch (IOException e) {
			// Do nothing.
		}

		return AESEncrypt.byte2HexString(AESEncrypt.encrypt(b, "YOUR_AES_KEY_16B"));
	}

	/**
	 * Each fix is written as tag 0x06 plus subtype 0x01 for GPS or 0x02 for network, and only when
	 * both coordinates are below 100000.0.
	 */
	private void organizeCarrierLocationHexData(ByteArrayOutputStream baos,
			long currentTime) {

		/*
		 * GPS.
		 */
		if ((lastKnownGpsLocation.lat < 100000.0)
				&& (lastKnownGpsLocation.lon < 100000.0)) {
			/*
			 * Define the Phone location type.
			 */
			baos.write(0x06);

			/*
			 * The Subtype.
			 */
			baos.write(0x01);

			lastKnownGpsLocation.write(baos, currentTime);
		}

		/*
		 * Network.
		 */
		if ((lastKnownNetworkLocation.lat < 100000.0)
				&& (lastKnownNetworkLocation.lon < 100000.0)) {
			baos.write(0x06);
			baos.write(0x02);
			lastKnownNetworkLocation.write(baos, currentTime);
		}
	}

	/**
	 * Only cell history is cleared; Wi-Fi results and stored fixes stay.
	 */
	private void resetCell() {
		gsmCells.clear();
		cdmaCells.clear();
	}

	/**
	 * Returns the shared object; tasks replace the reference with a new Location rather than
	 * change the old one.
	 */
	Location getLastKnownLocation() {
		return lastLocation;
	}

	/**
	 * Maps each registered listener to its thread; all access synchronizes on the map itself.
	 */
	private HashMap<LocationListener, LocationTimerTask> locationTasks = new HashMap<LocationListener, LocationTimerTask>();
	private boolean debug = false;
	private String debugText;

	private String deviceId = null;
	private String uvId = "";
	private String product = "android_api_v" + VersionInfo.getApiVersion();
	private int versionCode = 0;
	private String networkOperatorName = null;
	private PositionSourceGain gain = null;

	/**
	 * One thread per listener. Each iteration sends a full record, updates lastLocation on success
	 * and always posts a callback; pacing comes from minTime after the first few records.
	 */
	private class LocationTimerTask extends Thread {

		public LocationTimerTask(long registMinTime, float registMixDistance,
				LocationListener registListener, Looper registLooper) {
			// Intialize the value.
			this.minTime = registMinTime;
			this.listener = registListener;
			// The listener is called on the given looper's thread.
			this.handler = new Handler(registLooper);

			// Set before start so the loop runs; cancel clears it, and the flag is checked only at
			// the top of each iteration.
			this.taskRunning = true;
		}

		private long minTime;
		private LocationListener listener;
		private Handler handler;
		private int statusCode = -1;
		private boolean taskRunning = false;
		

		void cancel() {
			this.taskRunning = false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();

			while (taskRunning) {
				long taskRunTime = System.currentTimeMillis();

				/*
				 * Request the location. The listener always receives the
				 * last known location.
				 */
				Location tmpLocation = new Location(lastLocation);

				try {
					// Each call builds and encrypts a fresh record, which also advances serial.
					String xmlString = requstLocation(requestCipherText());

					if (xmlString != null) {

						InputStream myInput = new ByteArrayInputStream(
								xmlString.getBytes());

						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						try {
							// Rejects replies that carry a DOCTYPE when the parser supports this
							// feature; otherwise parsing continues without the setting.
							dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							// Feature not supported by this parser.
						}
						DocumentBuilder db = dbf.newDocumentBuilder();

						Document doc = db.parse(myInput);
						Element xml = doc.getDocumentElement();

						// Status codes: 0 on success; -11 to -14 for server err 1 to 4 and -1 for
						// any other err; -2 for an unexpected root, unparsable XML or bad numbers;
						// -3 for a null reply or I/O failure.
						if ("location".equals(xml.getTagName())) {
							if (!xml.hasAttribute("err")) {
								String lon = xml.getAttribute("lon");
								String lat = xml.getAttribute("lat");

								// The reply's lon and lat are passed through Convertor.translate
								// before being stored; the accuracy comes from the "range"
								// attribute.
								GeoPoint point = Convertor
										.translate(new Point(Double
												.parseDouble(lon), Double
												.parseDouble(lat)));

								String acc = xml.getAttribute("range");
								tmpLocation.setLongitude(point.lng());
								tmpLocation.setLatitude(point.lat());
								tmpLocation.setAccuracy(Float.parseFloat(acc));
								tmpLocation.setTime(System.currentTimeMillis());
								float[] g2mResults = new float[3];
								Location.distanceBetween(Double
										.parseDouble(lat), Double
										.parseDouble(lon), lastLocation
										.getLatitude(), lastLocation
										.getLongitude(), g2mResults);

								lastLocation = tmpLocation;
								statusCode = 0;
							} else { // xml.hasAttribute("err").
								switch (Integer.parseInt(xml
										.getAttribute("err"))) {
								case 1:
									statusCode = -11;
									break;
								case 2:
									statusCode = -12;
									break;
								case 3:
									statusCode = -13;
									break;
								case 4:
									statusCode = -14;
									break;
								default:
									statusCode = -1;
								}
							}
						} else {
							statusCode = -2;
						}
					} else {

						statusCode = -3;
					}

				} catch (ParserConfigurationException e) {
					statusCode = -2;
				} catch (SAXException e) {
					statusCode = -2;
				} catch (IOException e) {
					statusCode = -3;
				} catch (NumberFormatException e) {
					statusCode = -2;
				} finally {
					// Sleeps for the rest of the interval. Example: minTime 5000 and a 1200 ms
					// request give a 3800 ms sleep; a 6000 ms request gives 0.
					long deltaTime = System.currentTimeMillis() - taskRunTime;
					if (serial > 3) {
						try {
							sleep((minTime - deltaTime) < 0 ? 0
									: (minTime - deltaTime));
						} catch (InterruptedException e) {
							// Do nothing.
						}
					}

					// After a failure this is still the previous fix, so the listener hears from
					// every iteration either way.
					final Location location = lastLocation;
					handler.post(new Runnable() {
						public void run() {
							listener.onLocationChanged(location);
						}
					});
				}
			}
		}

		/**
		 * Sends the hex record plus device details as a form POST and returns the whole reply body
		 * as one string with line breaks removed.
		 */
		private String requstLocation(String key) throws IOException {

			// After a forced Wi-Fi scan, waits up to 10 × 600 ms = 6 s for a mobile connection
			// before sending.
			if (wifiForceOn && wifiOn) {
				for (int ii = 0; ii < 10; ii++) {
					if (mobileConnected) {
						break;
					} else {
						try {
							sleep(600);
						} catch (InterruptedException e) {
							// Do nothing.
						}
					}
				}
			}

			HttpURLConnection conn = null;
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			int netType = 0;

			// netType 0 connects directly, 1 sends through the system proxy host with an
			// X-Online-Host header, and 2 uses a java.net.Proxy. An active Wi-Fi network always
			// means a direct connection; otherwise the system proxy host decides.
			if (connManager.getActiveNetworkInfo() != null) {
			    if (connManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI) {
                    if (host == null) {
                        netType = 0;
                    } else if ("10.0.0.200".equals(host)) {
                        // cmwap network.
                        netType = 2;
                    } else {
                        netType = 1;
                    }
			    }
			} else {
			    if (host == null) {
                    netType = 0;
                } else if ("10.0.0.200".equals(host)) {
                    // cmwap network.
                    netType = 2;
                } else {
                    netType = 1;
                }
			}

			URL locator = new URL(locatorUrl);
			switch (netType) {
			case 0:
				URL url = locator;
				conn = (HttpURLConnection) url.openConnection();
				break;
			case 1:
			case 3:
				// Only the locator's path goes to the proxy host and port; the locator's authority
				// travels in the X-Online-Host header.
				url = new URL("http", host, port, locator.getFile());
				conn = (HttpURLConnection) url.openConnection();
				conn.addRequestProperty("X-Online-Host", locator.getAuthority());
                break;
            case 2:
                url = locator;
				java.net.Proxy cmproxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
						host, port));
				conn = (HttpURLConnection) url.openConnection(cmproxy);
				break;
			}

			try {
				// Reads time out after 5 s.
				conn.setReadTimeout(5000);
				conn.setRequestProperty("Connection", "close");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");

				// The form is encoded as GBK, while the reply is read as UTF-8.
				final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("beiduo_ver", "3.0"));
				nameValuePairs.add(new BasicNameValuePair("key", key));
				nameValuePairs.add(new BasicNameValuePair("coordinate", "mercator"));
				nameValuePairs.add(new BasicNameValuePair("device", getDeviceId()));
				nameValuePairs.add(new BasicNameValuePair("uvid", uvId));
				nameValuePairs.add(new BasicNameValuePair("manufacturer", Build.MANUFACTURER));
				nameValuePairs.add(new BasicNameValuePair("platform", Build.MODEL));
				nameValuePairs.add(new BasicNameValuePair("product", product));
				nameValuePairs.add(new BasicNameValuePair("key_mobile", gain.gain(context)));
				nameValuePairs.add(new BasicNameValuePair("versioncode", "" + getVersionCode()));
				nameValuePairs.add(new BasicNameValuePair("time", getTime()));
				nameValuePairs.add(new BasicNameValuePair("networkoperatorname", getNetworkOperatorName()));

				OutputStream out = conn.getOutputStream();
				final UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
						nameValuePairs, "GBK");
				formEntity.writeTo(out);
				out.flush();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "utf-8"));
				StringBuilder builder = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}

				String xmlStr = builder.toString();

				return xmlStr;

			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		
		/**
		 * Cached in the outer deviceId field; a null result is not cached, so it is asked for
		 * again next time.
		 */
		private String getDeviceId() {
			if (deviceId == null) {
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);		
				if (tm != null) {
					deviceId = tm.getDeviceId();
				}
			}
			return deviceId;
		}

		private String getTime() {
			Date date = new Date(System.currentTimeMillis());
			// Formats local time as, for example, "2000-01-02 03:04:05".
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return df.format(date);
		}
		
		/**
		 * Cached in versionCode; 0 means not yet read, so a failed lookup is retried on the next
		 * request.
		 */
		private int getVersionCode() {
			if (versionCode == 0) {
				try {
					versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			return versionCode;
		}
		
		/**
		 * Cached after the first call; an empty name stays cached too.
		 */
		private String getNetworkOperatorName() {
			if (networkOperatorName == null) {
				TelephonyManager mTelMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				networkOperatorName = mTelMan.getNetworkOperatorName();
			}
			return networkOperatorName;
		}
	}

	/**
	 * Builds the JSON sent as "key_mobile": serving cell and neighbors, or a CDMA cell, plus the
	 * connected Wi-Fi details, read fresh from the system services on each call.
	 */
	class PositionSourceGain {

		/**
		 * Evaluates to 8 either way: if the platform constant equals 8 it is used, otherwise the
		 * literal 8 is.
		 */
		private final int NETWORK_TYPE_HSDPA = TelephonyManager.NETWORK_TYPE_HSDPA == 8 ? TelephonyManager.NETWORK_TYPE_HSDPA : 8;

		private Method getLacMethod = null;
		private Method getNetworkTypeMethod = null;
		
		/**
		 * Neighbor lac and network type are read by reflection; if either method is missing, both
		 * stay null and gainCells leaves out neighbor cells.
		 */
		public PositionSourceGain() {
			try {
				this.getLacMethod = NeighboringCellInfo.class.getMethod("getLac");
				this.getNetworkTypeMethod = NeighboringCellInfo.class.getMethod("getNetworkType");
			} catch (Throwable t) {
				this.getLacMethod = null;
				this.getNetworkTypeMethod = null;
			}
		}
		
		/**
		 * Returns {"cells":…, "wifi":…} as text, or null if building it throws.
		 */
		public String gain(Context context) {
			String result = null;
			try {
				JSONObject cells = gainCells(context);
				JSONObject wifi = gainWifi(context);
				JSONObject positionSource = new JSONObject();
				positionSource.put("cells", cells);
				positionSource.put("wifi", wifi);
				result = positionSource.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		public JSONObject gainCells(Context context) {
			JSONObject cellObject = new JSONObject();
			try {
				TelephonyManager mTelMan = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String networkOperator = mTelMan.getNetworkOperator();
				if (networkOperator == null
						|| networkOperator.equals("")) {
					return cellObject;
				}
				// The operator string is split after three characters. Example: "12345" gives mcc
				// "123" and mnc "45".
				cellObject.put("mcc", networkOperator.substring(0, 3));
				cellObject.put("mnc", networkOperator.substring(3));
				int netType = mTelMan.getNetworkType();
				// Only GPRS, EDGE and type 8 are treated as GSM; any other type that isn't one of
				// the CDMA types listed below leaves just mcc and mnc.
				if (netType == TelephonyManager.NETWORK_TYPE_GPRS
						|| netType == TelephonyManager.NETWORK_TYPE_EDGE
						|| netType == NETWORK_TYPE_HSDPA) {
					GsmCellLocation cell = (GsmCellLocation) mTelMan.getCellLocation();
					if (cell == null) {
						return cellObject;
					}
					JSONObject gsmCellsObject = new JSONObject();
					gsmCellsObject.put("cid", cell.getCid());
					gsmCellsObject.put("lac", cell.getLac());
					cellObject.put("gsmCell", gsmCellsObject);
					// Without both reflected methods the serving cell is still returned, but
					// without neighbors.
					if (null == this.getLacMethod || null == this.getNetworkTypeMethod) {
						return cellObject;
					}
					boolean hasNeighboringCell = false;
					JSONArray neighboringCellsArray = new JSONArray();
					List<NeighboringCellInfo> nghbrlist = mTelMan
							.getNeighboringCellInfo();
					for (Iterator<NeighboringCellInfo> iter = nghbrlist
							.iterator(); iter.hasNext();) {
						NeighboringCellInfo info = iter.next();
						JSONObject neighboringCellObject = new JSONObject();
						neighboringCellObject.put("network_type",
								this.getNetworkTypeMethod.invoke(info));
						neighboringCellObject.put("cid", info.getCid());
						neighboringCellObject.put("lac",
								this.getLacMethod.invoke(info));
						neighboringCellObject.put("rssi", info.getRssi());
						neighboringCellsArray.put(neighboringCellObject);
						hasNeighboringCell = true;
					}
					// The neighboringCells key is added only when at least one neighbor exists.
					if (hasNeighboringCell) {
						cellObject.put("neighboringCells",
								neighboringCellsArray);
					}
				} else if (netType == TelephonyManager.NETWORK_TYPE_CDMA
						|| netType == TelephonyManager.NETWORK_TYPE_1xRTT
						|| netType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| netType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
					CellLocation cell = mTelMan.getCellLocation();
					// If the CDMA class can't be loaded, or there's no cell, only mcc and mnc are
					// returned.
					try {
						Class.forName("android.telephony.cdma.CdmaCellLocation");
					} catch (Throwable t) {
						return cellObject;
					}
					if (cell == null) {
						return cellObject;
					}
					JSONObject CdmaCellObject = new JSONObject();
					CdmaCellObject.put("networkId",
							reflectInvoke(cell, "getNetworkId"));
					CdmaCellObject.put("systemId",
							reflectInvoke(cell, "getSystemId"));
					CdmaCellObject.put("baseStationId",
							reflectInvoke(cell, "getBaseStationId"));
					CdmaCellObject.put("baseStationLongitude",
							reflectInvoke(cell, "getBaseStationLongitude"));
					CdmaCellObject.put("baseStationLatitude",
							reflectInvoke(cell, "getBaseStationLatitude"));
					cellObject.put("cdmaCell", CdmaCellObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cellObject;
		}

		/**
		 * Returns -1 if the class or method is missing or the call fails, so each CDMA field falls
		 * back to -1 on its own.
		 */
		public int reflectInvoke(Object cell, String methodName) {
			try {
				Class<?> cdmaCellClz = Class
						.forName("android.telephony.cdma.CdmaCellLocation");
				Method method = cdmaCellClz.getMethod(methodName);
				if (method != null) {
					return (Integer) method.invoke(cell);
				}
			} catch (Throwable e) {
			}
			return -1;
		}

		/**
		 * Any exception yields an empty object rather than a partly filled one.
		 */
		public JSONObject gainWifi(Context context) {
			JSONObject wifiObject;
			try {
				wifiObject = new JSONObject();
				WifiManager wifiMan = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				wifiObject.put("wifiState", wifiMan.getWifiState());
				WifiInfo info = wifiMan.getConnectionInfo();
				wifiObject.put("mac_address", info.getMacAddress());
				wifiObject.put("ssid", info.getSSID());
				wifiObject.put("ip_address", info.getIpAddress());
				wifiObject.put("link_speed", info.getLinkSpeed());
				wifiObject.put("network_id", info.getNetworkId());
				wifiObject.put("rssi", info.getRssi());
			} catch (Exception e) {
				e.printStackTrace();
				wifiObject = new JSONObject();
			}
			return wifiObject;
		}
	}

}

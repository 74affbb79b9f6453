/*
 * Turns the phone's current GSM cell or the visible WiFi access points into a JSON request, posts
 * it synchronously through ClientSession as a CellIDRequest, and copies the returned LocationPoint
 * into an IAddressTask.MLocation. doApnPost and doWifiPost each build their own tower list and
 * take the common header fields from newHolder. Both end in post, which is the only place the
 * network is used. Both return null when there is nothing to send or no usable answer.
 */
package com.talsarel.teacher.modules.base.location.arealocation;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.talsarel.teacher.modules.base.location.maplocation.LocationPoint;
import com.talsarel.teacher.protocol.cell.CellIDRequest;
import com.talsarel.teacher.protocol.cell.CellIDResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.protocol.BaseResponse;

import java.util.List;

/**
 * 把基站或 WiFi 信息发给定位服务（ProtocolDef.URL_GOOGLE，与 LocManager 同一接口），换回位置。
 * 在调用线程上同步请求，所以要在后台线程里调用。
 */
public class AddressTask implements IAddressTask {

	/**
	 * Used only to look up the telephony and WiFi system services.
	 */
	private Context mContext;

	public AddressTask(Context context) {
		mContext = context;
	}

	@Override
	public MLocation doApnPost() throws Exception {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Only a GSM cell location carries the cell id and area code sent below; any other kind of
		// cell location, or none at all, gives null and no request is made.
		if (tm == null || !(tm.getCellLocation() instanceof GsmCellLocation)) {
			return null;
		}
		GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();
		int mcc = 0;
		int mnc = 0;
		String operator = tm.getNetworkOperator();
		// The operator string is a three-digit country code followed by the network code, so
		// "46000" splits into mcc 460 and mnc 0, because parsing drops leading zeros. A string
		// shorter than five characters leaves both codes at 0.
		if (operator != null && operator.length() >= 5) {
			mcc = Integer.parseInt(operator.substring(0, 3));
			mnc = Integer.parseInt(operator.substring(3));
		}
		JSONObject tower = new JSONObject();
		tower.put("cell_id", gcl.getCid());
		tower.put("location_area_code", gcl.getLac());
		tower.put("mobile_country_code", mcc);
		tower.put("mobile_network_code", mnc);
		JSONObject holder = newHolder();
		holder.put("radio_type", "gsm");
		holder.put("cell_towers", new JSONArray().put(tower));
		return post(holder, LocationPoint.CELLID);
	}

	@Override
	public MLocation doWifiPost() throws Exception {
		WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wm == null ? null : wm.getScanResults();
		// getScanResults lists the last scan's results; a missing or empty list means there is
		// nothing to locate by, so no request is sent.
		if (results == null || results.isEmpty()) {
			return null;
		}
		JSONArray towers = new JSONArray();
		// Every access point in the scan goes into the request with its BSSID, its signal level in
		// dBm and its SSID.
		for (ScanResult result : results) {
			JSONObject tower = new JSONObject();
			tower.put("mac_address", result.BSSID);
			tower.put("signal_strength", result.level);
			tower.put("ssid", result.SSID);
			towers.put(tower);
		}
		JSONObject holder = newHolder();
		holder.put("wifi_towers", towers);
		return post(holder, LocationPoint.WIFI);
	}

	private JSONObject newHolder() throws Exception {
		JSONObject holder = new JSONObject();
		holder.put("version", "1.1.0");
		holder.put("host", "maps.google.com");
		holder.put("address_language", "zh_CN");
		holder.put("request_address", true);
		return holder;
	}

	/**
	 * type tags the request with the source used, LocationPoint.CELLID or LocationPoint.WIFI. Any
	 * response that is not a CellIDResponse, or that has no location point, yields null.
	 */
	private MLocation post(JSONObject holder, int type) {
		BaseResponse response = ClientSession.getInstance().syncGetResponse(new CellIDRequest(holder.toString(), type), null);
		if (!(response instanceof CellIDResponse) || ((CellIDResponse) response).locationPoint == null) {
			return null;
		}
		LocationPoint point = ((CellIDResponse) response).locationPoint;
		MLocation location = new MLocation();
		location.Latitude = point.Latitude;
		location.Longitude = point.Longitude;
		// MLocation keeps the accuracy as text, so String.valueOf renders the point's accuracy
		// value as a string.
		location.Accuracy = String.valueOf(point.accuracy);
		location.Region = point.region;
		location.City = point.city;
		location.Street = point.street;
		location.StreetNumber = point.street_number;
		return location;
	}
}

/*
 * Holds one scanned WiFi access point and encodes it as a binary record or a JSON object, but only
 * when both mac and ssid are set.
 */
package com.fentetix.mapapi;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录WiFi信息
 *
 */
class Wifi {
	public String mac = null;
	public String ssid = null;
	public int rssi = Integer.MIN_VALUE;
	
	@Override
	public String toString() {
		return "mac=" + mac + "; ssid=" + ssid + "; rssi=" + rssi + "; \n";
	}

	/**
	 * Writes a length-prefixed mac, a length-prefixed ssid and rssi as a big-endian 32-bit int. An
	 * unset rssi of Integer.MIN_VALUE goes out as 80 00 00 00.
	 */
	public void write(ByteArrayOutputStream baos){
		if(null != mac){
			if(null != ssid){
				baos.write(mac.getBytes().length);
				baos.write(mac.getBytes(), 0, mac.getBytes().length);
				baos.write(ssid.getBytes().length);
				baos.write(ssid.getBytes(), 0, ssid.getBytes().length);
				byte temp;
				temp = (byte)((rssi >> 24 & 0xff));
				baos.write(temp);
				temp = (byte)((rssi >> 16 & 0xff));
				baos.write(temp);
				temp = (byte)((rssi >> 8 & 0xff));
				baos.write(temp);
				temp = (byte)((rssi & 0xff));
				baos.write(temp);			
			}
		}
	}
	
	/**
	 * Returns null, not an empty object, when mac or ssid is missing.
	 */
	public JSONObject json() throws JSONException{
		JSONObject wifi = new JSONObject();
		
		if(null != mac){
			if(null != ssid){
				wifi.put("mac", mac);
				wifi.put("ssid", ssid);
				wifi.put("rssi", rssi);
			}else{
				wifi = null;
			}
		}else{
			wifi = null;
		}
		
		return wifi;
	}
	
}

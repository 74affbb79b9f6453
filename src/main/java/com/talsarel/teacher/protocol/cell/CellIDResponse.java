/*
 * Reads the reply to CellIDRequest as JSON and turns its location object into a LocationPoint
 * carrying coordinates, accuracy and address parts. Only the InputStream overload of
 * parseInputStream does any work. It keeps the raw text in json and leaves locationPoint null when
 * the body is {} or cannot be parsed. Callers therefore check locationPoint for null rather than
 * the returned ErrorResponse, which is always null.
 */
package com.talsarel.teacher.protocol.cell;

import android.util.Log;

import com.talsarel.teacher.modules.base.location.maplocation.LocationPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public  class  CellIDResponse implements BaseHttpResponse {
	
	
	
	/**
	 * Starts as an empty point and is replaced by null on an empty or failed reply.
	 */
	public LocationPoint locationPoint = new LocationPoint();
	public String json = "";
	public String token = "";
	private InputStream inputStream = null;

	@Override
	public InputStream getInputStream() {
		return this.inputStream;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public String getResponseContent() {
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, InputStream inputStream, int len,
			INetStateListener stateReceiver) throws IOException {
		this.inputStream = inputStream;
		try {
			// Uses the platform default charset and joins lines with no separator, so a body split
			// over several lines becomes one string.
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer sb = new StringBuffer();
			String result = br.readLine();
			while(result != null){
				sb.append(result);
				result = br.readLine(); 
			}
			
			Log.e("JSONObject", sb.toString());
			json = sb.toString();
			// An empty JSON object means no location was found, and the method returns before any
			// parsing.
			if(sb.toString().equals("{}")){
				locationPoint = null;
				return null;
			}
			JSONObject resoultsource = new JSONObject(sb.toString());
			JSONObject resoultdata = (JSONObject) resoultsource.get("location");
			// These casts accept any numeric value. org.json yields an Integer for a whole number
			// such as 40, so each value is read through Number.
			double lat = ((Number) resoultdata.get("latitude")).doubleValue();
			double lon = ((Number) resoultdata.get("longitude")).doubleValue();
			double accuracy = ((Number) resoultdata.get("accuracy")).doubleValue();
			JSONObject addressJsonObject = (JSONObject) resoultdata.get("address");
			// country is required: getString throws when it is missing, and the catch below then
			// nulls locationPoint. The other address parts fall back to an empty string through
			// optString.
			String country = addressJsonObject.getString("country");
			String country_code = addressJsonObject.optString("country_code");
			String region = addressJsonObject.optString("region");
			String city = addressJsonObject.optString("city");
			String street =  addressJsonObject.optString("street");
			String street_number =  addressJsonObject.optString("street_number");
			String access_token = addressJsonObject.optString("access_token");
			
			// Longitude goes first in this call, the reverse of the order in which the values are
			// read.
			locationPoint.setGeoPoint(lon,lat);
			locationPoint.accuracy = accuracy ;
			
			locationPoint.setCellIDParame(country, country_code, region, city, street, street_number, accuracy, access_token);
			locationPoint.LocType = 2;

		} catch (Exception e) {
			locationPoint = null;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, String responseContent, int len,
			INetStateListener stateReceiver) throws IOException {
				
		return null;
	}
}

/*
 * Parses a two-level JSON list of provinces, each with its own list of cities, into two parallel
 * lists. mProvincesList holds the provinces, and mCitiesList at the same index holds that
 * province's cities. Both parseInputStream overloads feed parseJsonObject. The stream overload
 * also keeps the decoded text, the stream and the length for the getters.
 */
package com.talsarel.teacher.protocol.city;

import com.talsarel.teacher.entitys.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class GetCityResponse implements BaseHttpResponse {
	private InputStream inputStream;
	private String responseContent;
	private int len;
	/**
	 * Capacity 35 is only an initial size; both lists grow as needed.
	 */
	public ArrayList<City> mProvincesList = new ArrayList<City>(35);
	public ArrayList<ArrayList<City>> mCitiesList = new ArrayList<ArrayList<City>>(
			35);

	public GetCityResponse() {
	}

	public InputStream getInputStream() {
		return this.inputStream;
	}

	public int getLength() {
		return this.len;
	}

	public String getResponseContent() {
		return this.responseContent;
	}

	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, InputStream inputStream, int len, INetStateListener stateReceiver)
			throws IOException {
		this.inputStream = inputStream;
		this.len = len;
		// The body is decoded as UTF-8, and its lines are joined with no separator.
		InputStreamReader insr = new InputStreamReader(inputStream, "UTF-8");
		BufferedReader br = new BufferedReader(insr);
		StringBuilder data = new StringBuilder();
		String line;

		while ((line = br.readLine()) != null) {
			data.append(line);
		}
		responseContent = data.toString();
		parseJsonObject(responseContent);
		// Closing the reader also closes the framework's input stream.
		insr.close();
		return null;
	}

	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest request, String responseContent, int len, INetStateListener stateReceiver)
			throws IOException {
		parseJsonObject(responseContent);
		return null;
	}

	private void parseJsonObject(String json) {
		try {
			// A JSONException anywhere stops the loop and is only printed, so the lists keep every
			// province parsed before the bad entry.
			JSONArray jsonArray = new JSONObject(json).getJSONArray("result");
			for (int i = 0, mProvincesCount = jsonArray.length(); i < mProvincesCount; i++) {
				City tempProvince = new City();
				JSONObject provinceElement = jsonArray.getJSONObject(i);
				tempProvince.code=provinceElement.getString("provinceCode");
				tempProvince.name=provinceElement.getString("provinceName");
				tempProvince.level=1;
				JSONArray vecProvinceChilds = provinceElement
						.getJSONArray("result");

				int citiesCount = vecProvinceChilds.length();

				ArrayList<City> tempCities = new ArrayList<City>(citiesCount);
				for (int j = 0; j < citiesCount; j++) {
					City tempCity = new City();
					JSONObject cityElement = vecProvinceChilds
							.getJSONObject(j);
					tempCity.code=cityElement.getString("cityCode");
					tempCity.name=cityElement.getString("cityName");
					tempCity.level=0;
					tempCities.add(tempCity);
				}
				// Cities are added before their province so that djsCount can read the new size.
				// The first province gets 1 and the second gets 2, which is its index plus one.
				mCitiesList.add(tempCities);
				tempProvince.djsCount=mCitiesList.size();
				mProvincesList.add(tempProvince);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Parses the GBK-encoded JSON reply to a LonLatTranslateRequest and copies the returned points
 * into the Address list that request passed in. parseInputStream reads the whole stream through
 * parseResponse and checks the status with validateCheck. It then writes each point's y into lon
 * and x into lat of the address at the same index. Unreadable JSON, a missing field or a bad
 * status yields an ErrorResponse, and success returns null.
 */
package com.talsarel.teacher.protocol.map;

import com.talsarel.teacher.entitys.Address;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class LonLatTranslateResponse implements BaseHttpResponse {

	/**
	 * Kept so that getInputStream and getLength can report what the last parse received; by then
	 * the stream has been read to its end.
	 */
	private InputStream inputStream = null;
	private int len;
	public boolean isGetFromCache = false;

	public List<Address> addresses;

	public LonLatTranslateResponse(List<Address> addresses) {
		this.addresses = addresses;
	}

	private String responseContent;

	@Override
	public ErrorResponse parseInputStream(ControlRunnable controlRunnable,
			BaseHttpRequest req, InputStream is, int length,
			INetStateListener netStateListener) throws IOException {
		inputStream = is;
		len = length;
		isGetFromCache = false;
		ErrorResponse error;
		JSONObject jsonObject = parseResponse(is);
		// parseResponse returns null both for a null stream and for text that does not parse as a
		// JSON object.
		if (jsonObject == null) {
			error = new ErrorResponse(100006);
		} else {
			try {
				error = validateCheck(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				error = new ErrorResponse(100006);
			}
			if (error == null) {
				// A malformed points block is logged and maps to error 100006. No address is
				// changed in that case.
				try {
					JSONObject rspObj = jsonObject.getJSONObject("response");
					JSONArray pointsArr = rspObj.getJSONArray("points");
					// The reply must hold no more points than addresses were sent: an extra point
					// makes addresses.get(i) throw IndexOutOfBoundsException, which is not caught
					// here. Fewer points leave the remaining addresses unchanged.
					float[] lons = new float[pointsArr.length()];
					float[] lats = new float[pointsArr.length()];
					for (int i = 0; i < pointsArr.length(); ++i) {
						JSONObject point = pointsArr.getJSONObject(i);
						// The reply's y is stored as lon and its x as lat, each narrowed from
						// double to float.
						lons[i] = (float) point.getDouble("y");
						lats[i] = (float) point.getDouble("x");
					}
					for (int i = 0; i < lons.length; ++i) {
						addresses.get(i).lon = lons[i];
						addresses.get(i).lat = lats[i];
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error = new ErrorResponse(100006);
				}
			}
		}
		return error;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,
			BaseHttpRequest baseHttpRequest, String inputstream, int length,
			INetStateListener netStateListener) throws IOException {
		return null;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public int getLength() {
		return len;
	}

	/**
	 * 获取数据
	 * 
	 * @param response
	 * @return
	 * @throws IOException
	 */
	private JSONObject parseResponse(InputStream response) throws IOException {
		JSONObject resultsData = null;

		if (response != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i;
			while ((i = response.read()) != -1) {
				baos.write(i);
			}

			try {
				// The body is decoded as GBK and kept for getResponseContent before JSON parsing,
				// so the raw text is still there when parsing fails.
				responseContent = new String(baos.toByteArray(), "GBK");
				resultsData = new JSONObject(responseContent);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return resultsData;

	}

	/**
	 * 错误信息判断
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private ErrorResponse validateCheck(JSONObject jsonObject)
			throws JSONException {
		String status = jsonObject.getString("status");
		// The comparison ignores case, so "OK" also passes. A missing status throws JSONException,
		// which the caller turns into 100006.
		if (!status.equalsIgnoreCase("ok")) {
			return new ErrorResponse(501, "抱歉，请求参数错误");
		} else {
			return null;
		}

	}

	@Override
	public String getResponseContent() {
		return responseContent;
	}
}

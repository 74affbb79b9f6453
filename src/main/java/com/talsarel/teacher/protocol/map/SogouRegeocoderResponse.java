/*
 * Reads the whole reply to a SogouRegeocoderRequest and decodes it as GBK. When its status is
 * exactly "ok", it adds one Regeocoder per entry of response.data to mSogouRegeocoderList. A null
 * return means success, while a bad status or unreadable JSON returns ErrorResponse(100004). The
 * stream and length getters, getResponseContent and the String overload hold no reply data and
 * return null or 0.
 */
package com.talsarel.teacher.protocol.map;

import com.talsarel.teacher.entitys.Regeocoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class SogouRegeocoderResponse implements BaseHttpResponse {

	/**
	 * Filled in the order of the data array. On a bad status nothing is added, and on a JSON error
	 * the list is cleared.
	 */
	public List<Regeocoder> mSogouRegeocoderList = new ArrayList<Regeocoder>();
	
	@Override
	public InputStream getInputStream() {
		return null;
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
	public ErrorResponse parseInputStream(ControlRunnable controlRunnable,
			BaseHttpRequest request, InputStream inputStream, int length,
			INetStateListener stateListener) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		while (true) {
			// Reads in 1024-byte chunks until end of stream and then closes the stream, so it
			// cannot be read again after this call.
			if (-1 == (len = inputStream.read(b))) {
				break;
			}
			baos.write(b, 0, len);
		}
		baos.flush();
		String result = new String(baos.toByteArray(), "GBK");
		baos.close();
		inputStream.close();
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			// A missing status becomes an empty string and falls through to the error branch. The
			// match is case-sensitive.
			String strStatus = jsonObject.optString("status", "");
			if("ok".equals(strStatus)){
				// ok 正确返回
				JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
				JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonObjectData = jsonArray.getJSONObject(i);
					Regeocoder regeocoder = new Regeocoder();
					// Missing address, province or city fields become empty strings instead of
					// failing the parse.
					regeocoder.address = jsonObjectData.optString("address","");
					regeocoder.province = jsonObjectData.optString("province","");
					regeocoder.city = jsonObjectData.optString("city", "");
					mSogouRegeocoderList.add(regeocoder);
				}
			}else{
				// 状态不是 ok
				return new ErrorResponse(100004);
			}
		} catch (JSONException e) {
			// Malformed JSON is logged, entries already added are dropped and an error is returned.
			e.printStackTrace();
			mSogouRegeocoderList.clear();
			return new ErrorResponse(100004);
		}
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable controlRunnable,
			BaseHttpRequest request, String responseContent, int length, INetStateListener stateListener)
			throws IOException {
		return null;
	}
	
}

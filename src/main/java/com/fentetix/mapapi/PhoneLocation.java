/*
 * Holds the last known phone position, accuracy and fix time, and renders it as a 16-byte binary
 * record, a JSON object or a debug string. reset restores the MAX_VALUE sentinels, which the
 * magnitude check in write and json treats as no position.
 */
package com.fentetix.mapapi;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录手机位置信息
 *
 */
class PhoneLocation {
	public double lat = Double.MAX_VALUE;				/**< 纬度 */
	public double lon = Double.MAX_VALUE;				/**< 经度 */
	public float accuracy = Float.MAX_VALUE;			/**< 准确度 */
	public long time = 0;							/**< 上一次获得时间 */
	
	/**
	 * Appends four big-endian 32-bit ints: longitude and latitude in millionths of a degree,
	 * truncated accuracy, then age. For example, lon 116.5 becomes 116500000 and is sent as bytes
	 * 06 F1 A6 20.
	 */
	public void write(ByteArrayOutputStream baos, long currentTime){
		if((Math.abs(lat) < 1e6) && (Math.abs(lon) < 1e6)){
			byte temp;
			int t;
			t = (int)(lon * 1e6);
			temp = (byte)((t >> 24 & 0xff));
			baos.write(temp);
			temp = (byte)((t >> 16 & 0xff));
			baos.write(temp);
			temp = (byte)((t >> 8 & 0xff));
			baos.write(temp);
			temp = (byte)((t & 0xff));
			baos.write(temp);
			
			t = (int)(lat * 1e6);
			temp = (byte)((t >> 24 & 0xff));
			baos.write(temp);
			temp = (byte)((t >> 16 & 0xff));
			baos.write(temp);
			temp = (byte)((t >> 8 & 0xff));
			baos.write(temp);
			temp = (byte)((t & 0xff));
			baos.write(temp);
			
			t = (int)accuracy;
			temp = (byte)((t >> 24 & 0xff));
			baos.write(temp);
			temp = (byte)((t >> 16 & 0xff));
			baos.write(temp);
			temp = (byte)((t >> 8 & 0xff));
			baos.write(temp);
			temp = (byte)((t & 0xff));
			baos.write(temp);

			// The difference is divided by 1000 and truncated, so 2500 gives 2; a fix time later
			// than currentTime clamps to 0.
			t = (int)((currentTime - time)/1000);
			if(t < 0){
				t = 0;
			}
			temp = (byte)((t >> 24 & 0xff));
			baos.write(temp);
			temp = (byte)((t >> 16 & 0xff));
			baos.write(temp);
			temp = (byte)((t >> 8 & 0xff));
			baos.write(temp);
			temp = (byte)((t & 0xff));
			baos.write(temp);			
		}
	}
	
	public void reset(){
		lat = Double.MAX_VALUE;
		lon = Double.MAX_VALUE;
		accuracy = Float.MAX_VALUE;
		time = 0;
	}
	
	/**
	 * Uses the same scaling and age rule as write, but returns null rather than an empty object
	 * when no position is set.
	 */
	public JSONObject json(long currentTime) throws JSONException{
		JSONObject location = new JSONObject();
		if((Math.abs(lat) < 1e6) && (Math.abs(lon) < 1e6)){
			location.put("lon", (int)(lon * 1e6));
			location.put("lat", (int)(lat * 1e6));
			location.put("acc", (int)accuracy);
			int temp = (int)((currentTime - time)/1000);
			if(temp < 0){
				temp = 0;
			}
			location.put("time", temp);
		}else{
			location = null;
		}
		
		return location;
	}
	
	/**
	 * Prints raw degrees, and prints even while the sentinels are still set.
	 */
	public String toString(long currentTime){
        String loctionString = "lat=" + lat + "; " +
                "lon=" + lon + "; " +
                "accuracy =" + accuracy + "; " +
                "deltaTime=" + (((currentTime - time)/1000) >= 0 ? (((currentTime - time)/1000)) : 0) + "s\n";
        
        return loctionString;
	}
}

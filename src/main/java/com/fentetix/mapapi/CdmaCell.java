/*
 * Holds one CDMA base station sighting and exports it as JSON, as text or as a fixed binary
 * record. Identity rests on the station, network and system IDs only, so equals and hashCode treat
 * two sightings of one station as duplicates whatever their position or time. The time field is a
 * millisecond timestamp. Each export takes the caller's current time and reports the age in whole
 * seconds.
 */
package com.fentetix.mapapi;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CDMA 基站信息
 */
class CdmaCell implements Comparable<CdmaCell> {
	
    /** 纬度 */
    public int lat = Integer.MAX_VALUE;
   
    /** 经度 */
    public int lon = Integer.MAX_VALUE;
   
    /** CDMA 基站ID */
    public int stationId = -1; 
   
    /** CDMA 网络ID */
    public int networkId = -1;  
    
    /** CDMA 系统 ID */
    public int systemId = -1;
   
    /** 最后一次扫描到的基站的时间*/
    public long time = 0;  

	public boolean equals(Object obj) {
		boolean eq = this == obj;
		if (!eq && obj instanceof CdmaCell) {
			CdmaCell c = (CdmaCell) obj;
			eq = stationId == c.stationId && networkId == c.networkId
					&& systemId == c.systemId;
		}

		return eq;
	}

	public int hashCode() {	
		// Uses the same three IDs as equals, so equal cells get equal hash codes.
		return ((527 + stationId) * 31 + networkId) * 31 + systemId;
	}

	/**
	 * Orders by time, descending: a later time compares as smaller, so sorting puts the most
	 * recent sighting first.
	 */
	public int compareTo(CdmaCell another) {
		return time == another.time ? 0 
			: time < another.time ? 1
			: -1;
	}
	
    public JSONObject json(long now) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("bsid", stationId);
        json.put("sid", systemId);
        json.put("nid", networkId);
        json.put("lon", lon);
        json.put("lat", lat);
        // Age in whole seconds: a now 5000 ms after time gives 5.
        json.put("time", (now - time) / 1000);
        
        return json;
    }

    public String toString(long now) {
        StringBuilder sb = new StringBuilder();
        
        sb.append("deltaTime=")
        	.append((now - time) / 1000).append("s; ")
			.append("lat=")
			.append(lat).append("; ")
			.append("lon=")
			.append(lon).append("; ")
			.append("stationId=")
			.append(stationId).append("; ")
			.append("networkId=")
			.append(networkId).append("; ")
			.append("systemId=")
			.append(systemId)
			.append("\n");

        return sb.toString();
    }

    /**
     * Appends a 24-byte record of six big-endian 32-bit ints: networkId, systemId, stationId, lon,
     * lat, then the age in seconds; for example, networkId 0x01020304 writes 01 02 03 04.
     */
    public void write(ByteArrayOutputStream buffer, long now) {
        buffer.write((byte) (networkId >> 24) & 0xFF);
        buffer.write((byte) (networkId >> 16) & 0xFF);
        buffer.write((byte) (networkId >> 8) & 0xFF);
        buffer.write((byte) (networkId & 0x0FF));
        buffer.write((byte) (systemId >> 24) & 0xFF);
        buffer.write((byte) (systemId >> 16) & 0xFF);
        buffer.write((byte) (systemId >> 8) & 0xFF);
        buffer.write((byte) (systemId & 0x0FF));
        buffer.write((byte) (stationId >> 24) & 0xFF);
        buffer.write((byte) (stationId >> 16) & 0xFF);
        buffer.write((byte) (stationId >> 8) & 0xFF);
        buffer.write((byte) (stationId & 0x0FF));

        buffer.write((byte) (lon >> 24) & 0xFF);
        buffer.write((byte) (lon >> 16) & 0xFF);
        buffer.write((byte) (lon >> 8) & 0xFF);
        buffer.write((byte) (lon & 0x0FF));
        buffer.write((byte) (lat >> 24) & 0xFF);
        buffer.write((byte) (lat >> 16) & 0xFF);
        buffer.write((byte) (lat >> 8) & 0xFF);
        buffer.write((byte) (lat & 0x0FF));

        // The age is narrowed to int before its four bytes are written.
        int diff = (int) ((now  - time) / 1000);
        buffer.write((byte) (diff >> 24) & 0xFF);
        buffer.write((byte) (diff >> 16) & 0xFF);
        buffer.write((byte) (diff >> 8) & 0xFF);
        buffer.write((byte) (diff & 0x0FF));
    }
}

/*
 * Records one GSM cell by cid and lac together with the time it was seen. It exports the cell as
 * JSON, as text or as 12 bytes, and each form states the cell's age in seconds relative to a now
 * supplied by the caller.
 */
package com.fentetix.mapapi;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

class GsmCell implements Comparable<GsmCell> {
	public int cid;
	public int lac;
	public long time;

	public GsmCell() {
		cid = -1;
		lac = -1;
		time = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GsmCell))
			return false;

		final GsmCell cell = (GsmCell) o;
		// Time is ignored here, so two sightings of the same cell at different times are equal and
		// hash alike.
		if (cid == cell.cid && lac == cell.lac)
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + cid;
		result = 31 * result + lac;
		return result;
	}

	// Newest cells sort first
	public int compareTo(GsmCell o) {
		// Returns 0 for equal times even when cid or lac differ.
		return (time == o.time) ? 0 : (time < o.time) ? 1 : -1;
	}

	public JSONObject json(long now) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("cid", cid);
		json.put("lac", lac);
		json.put("mcc", "");
		json.put("mnc", "");
		// mcc and mnc are sent as empty strings, and time carries the age, so now 65000 and time
		// 5000 give (65000 - 5000) / 1000 = 60.
		json.put("time", (now - time) / 1000);
		return json;
	}

	public String toString(long now) {
		StringBuilder sb = new StringBuilder();
		sb.append("deltaTime=").append((now - time) / 1000).append("s; ")
				.append("cid=").append(cid).append("; ").append("lac=")
				.append(lac).append("\n");
		return sb.toString();
	}

	// Writes lac, cid and the age in seconds as big-endian 32-bit values
	public void write(ByteArrayOutputStream baos, long now) {
		baos.write((byte) (lac >> 24) & 0xFF);
		baos.write((byte) (lac >> 16) & 0xFF);
		baos.write((byte) (lac >> 8) & 0xFF);
		baos.write((byte) (lac) & 0xFF);
		baos.write((byte) (cid >> 24) & 0xFF);
		baos.write((byte) (cid >> 16) & 0xFF);
		baos.write((byte) (cid >> 8) & 0xFF);
		baos.write((byte) cid & 0xFF);
		// The age is truncated and cast to int, so a difference of 2500 gives 2. Each write keeps
		// only the low 8 bits, so lac 0x1234 is written as 00 00 12 34.
		int delta = (int) ((now - time) / 1000);
		baos.write((byte) (delta >> 24) & 0xFF);
		baos.write((byte) (delta >> 16) & 0xFF);
		baos.write((byte) (delta >> 8) & 0xFF);
		baos.write((byte) delta & 0xFF);
	}

}

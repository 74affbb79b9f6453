/*
 * Builds a request that puts the lon,lat pairs of one or more addresses into the query of
 * ProtocolDef.URL_GLONLATTOSOGOU and keeps those same Address objects. The response from
 * createResponse writes the returned coordinates back into them by list position.
 */
package com.talsarel.teacher.protocol.map;

import com.talsarel.teacher.entitys.Address;
import com.talsarel.teacher.protocol.ProtocolDef;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class LonLatTranslateRequest extends BaseHttpRequest {

	private List<Address> addresses;

	/**
	 * multi points
	 * 
	 * @param addresses
	 */
	public LonLatTranslateRequest(String type, List<Address> addresses) {
		// points=lon,lat;lon,lat;...
		this.addresses = addresses;
		String lonlat = "";
		for (Address address : addresses) {
			lonlat += ";" + address.lon + "," + address.lat;
		}
		// Drops the leading ';', so two addresses give lonA,latA;lonB,latB. An empty list makes
		// substring(1) throw StringIndexOutOfBoundsException.
		lonlat = lonlat.substring(1);
		setAbsoluteURI(ProtocolDef.URL_GLONLATTOSOGOU + "?type=" + type + "&points=" + lonlat
				+ "&" + "clientid=YOUR_CLIENT_ID");
		setMethod(1);
	}

	/**
	 * single point
	 * 
	 * @param address
	 */
	public LonLatTranslateRequest(String type, Address address) {
		// Wraps the single address in a new list, so the response updates the caller's own Address
		// object.
		addresses = new ArrayList<Address>();
		addresses.add(address);
		// points=lon,lat
		String lonlat = address.lon + "," + address.lat;
		setAbsoluteURI(ProtocolDef.URL_GLONLATTOSOGOU + "?type=" + type + "&points=" + lonlat
				+ "&" + "clientid=YOUR_CLIENT_ID");
		setMethod(1);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new LonLatTranslateResponse(addresses);
	}

}

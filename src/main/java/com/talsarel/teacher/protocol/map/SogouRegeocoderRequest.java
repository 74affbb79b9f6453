/*
 * Builds a reverse-geocoding request whose URL lists the given points and a numeric coordinate
 * type. Its reply is parsed by SogouRegeocoderResponse.
 */
package com.talsarel.teacher.protocol.map;

import com.fentetix.mapapi.Point;
import com.talsarel.teacher.protocol.ProtocolDef;

import java.util.List;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class SogouRegeocoderRequest extends BaseHttpRequest {

	public static enum Type {
		SOGOU_COORDINATE, STANDARD_LON_LAT
	}
	
	/**
	 * 
	 * @param pointList
	 *            eg: 117,38
	 * @param type
	 *            SOGOU_COORDINATE: Sogou Coordinate system STANDARD_LON_LAT:
	 *            common lon-lat system
	 * @param clientid
	 */
	public SogouRegeocoderRequest(List<Point> pointList, Type type, String clientid) {
		StringBuilder points = new StringBuilder();
		for (Point point : pointList) {
			// Each point adds x,y; and the trailing ';' is removed next, so two points give
			// x1,y1;x2,y2. An empty list makes delete(-1, 0) throw.
			points.append(point.getX()).append(",").append(point.getY()).append(";");
		}
		points.delete(points.length() -1, points.length());
		// The type is sent as its ordinal, SOGOU_COORDINATE as 0 and STANDARD_LON_LAT as 1, so
		// reordering the enum changes the request.
		setAbsoluteURI(ProtocolDef.URL_SOGOU_REGEOCODER + "?"
				+ "points=" + points
				+ "&type=" + type.ordinal()
				+ "&clientid=" + clientid);
		this.setMethod(1);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SogouRegeocoderResponse();
	}
	
}

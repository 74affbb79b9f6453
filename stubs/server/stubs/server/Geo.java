/*
 * Stand-in for the third-party location services the app's ProtocolDef names (a cell-ID locator and a
 * reverse geocoder with its coordinate translation), served by the school server stand-in from the
 * named places and cell towers of its seed data.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class Geo {

	private static final double R = 6378137.0;

	static double meters(double lon1, double lat1, double lon2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * R * Math.asin(Math.sqrt(a));
	}

	/** spherical Mercator metres, the map's own coordinates */
	static double[] toMercator(double lon, double lat) {
		double x = Math.toRadians(lon) * R;
		double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
		return new double[] { x, y };
	}

	static double[] fromMercator(double x, double y) {
		double lon = Math.toDegrees(x / R);
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
		return new double[] { lon, lat };
	}

	static JSONObject nearest(Store s, double lon, double lat) {
		JSONObject best = null;
		double bestD = Double.MAX_VALUE;
		for (Object o : places(s)) {
			JSONObject p = (JSONObject) o;
			double d = meters(lon, lat, p.getDoubleValue("lon"), p.getDoubleValue("lat"));
			if (d < bestD) {
				bestD = d;
				best = p;
			}
		}
		return best;
	}

	private static JSONArray places(Store s) {
		JSONArray a = s.settings.getJSONArray("places");
		return a == null ? new JSONArray() : a;
	}

	/** cell-ID location: the body names cell towers; the reply is the place of the first known one, or {} */
	static Reply cell(Store s, Call c) {
		JSONObject req;
		try {
			req = JSON.parseObject(c.body);
		} catch (RuntimeException e) {
			return Reply.http(400, "text/plain; charset=UTF-8", "bad request".getBytes());
		}
		JSONArray towers = req == null ? null : req.getJSONArray("cell_towers");
		JSONArray known = s.settings.getJSONArray("cellTowers");
		if (towers != null && known != null) {
			for (Object t : towers) {
				JSONObject tw = (JSONObject) t;
				for (Object k : known) {
					JSONObject kn = (JSONObject) k;
					if (tw.getIntValue("cell_id") == kn.getIntValue("cid") && tw.getIntValue("location_area_code") == kn.getIntValue("lac")
							&& tw.getIntValue("mobile_country_code") == kn.getIntValue("mcc")
							&& tw.getIntValue("mobile_network_code") == kn.getIntValue("mnc")) {
						JSONObject place = nearest(s, kn.getDoubleValue("lon"), kn.getDoubleValue("lat"));
						JSONObject address = Routes.obj("country", "中国", "country_code", "CN", "region",
								place == null ? "" : place.getString("province"), "city", place == null ? "" : place.getString("city"),
								"street", place == null ? "" : place.getString("street"), "street_number",
								place == null ? "" : place.getString("streetNumber"), "access_token",
								Long.toHexString(kn.getLongValue("cid") * 31 + kn.getLongValue("lac")));
						// decimals, as the reply parser casts them to Double
						JSONObject loc = Routes.obj("latitude", kn.getDoubleValue("lat") + 1e-9, "longitude",
								kn.getDoubleValue("lon") + 1e-9, "accuracy", kn.getDoubleValue("accuracy") + 0.5, "address", address);
						return Reply.json(Routes.obj("location", loc));
					}
				}
			}
		}
		return Reply.json(new JSONObject());
	}

	/** reverse geocoding of "x,y;x,y" points (type 0: map metres, 1: lon/lat), in GBK like the real service */
	static Reply regeocode(Store s, Call c) {
		List<JSONObject> data = new ArrayList<JSONObject>();
		if (!c.has("points")) {
			return Reply.json(Routes.obj("status", "error", "message", "缺少points参数"), Endpoints.gbk());
		}
		for (String pt : c.p("points").split(";")) {
			String[] xy = pt.split(",");
			if (xy.length < 2) {
				continue;
			}
			double x = Endpoints.parse(xy[0]), y = Endpoints.parse(xy[1]);
			double[] ll = "0".equals(c.p("type")) ? fromMercator(x, y) : new double[] { x, y };
			JSONObject p = nearest(s, ll[0], ll[1]);
			data.add(Routes.obj("address", p == null ? "" : p.getString("name"), "province", p == null ? "" : p.getString("province"),
					"city", p == null ? "" : p.getString("city"), "x", x, "y", y));
		}
		return Reply.json(Routes.obj("status", "ok", "response", Routes.obj("data", data)), Endpoints.gbk());
	}

	/** lon/lat -> map metres for "lon,lat;lon,lat" points */
	static Reply translate(Call c) {
		JSONArray points = new JSONArray();
		if (!c.has("points")) {
			return Reply.json(Routes.obj("status", "error"), Endpoints.gbk());
		}
		for (String pt : c.p("points").split(";")) {
			String[] xy = pt.split(",");
			if (xy.length < 2) {
				continue;
			}
			double[] m = toMercator(Endpoints.parse(xy[0]), Endpoints.parse(xy[1]));
			points.add(Routes.obj("x", m[0], "y", m[1]));
		}
		return Reply.json(Routes.obj("status", "ok", "response", Routes.obj("points", points)), Endpoints.gbk());
	}
}

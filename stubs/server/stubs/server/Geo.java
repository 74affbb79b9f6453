/*
 * Stand-in for the third-party location services the app calls (a cell-ID locator and a reverse geocoder with
 * its coordinate translation, which ProtocolDef names, and the go2map locator at /location, which the manifest's
 * meta-data "go2map.locator" names), served by the school server stand-in from the named places, cell towers
 * and wireless networks of its seed data.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

	/**
	 * The go2map locator: a GBK form (key: the sealed fix data, coordinate, key_mobile: the phone's cells and
	 * wifi as plain JSON, ...) answered {@code <location lon="X" lat="Y" range="M"/>} in spherical Mercator metres,
	 * from the seed's cell towers and wireless networks the phone names; or {@code <location err="N"/>}: 1 no key,
	 * 2 a coordinate system other than mercator, 3 neither cells nor wifi given, 4 none of them known.
	 */
	static Reply locate(Store s, Call c) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (c.form != null) {
			StandInServer.parseForm(c.form, form, "GBK");
		} else {
			form.putAll(c.params);
		}
		String key = form.get("key");
		if (key == null || !key.matches("([0-9a-fA-F]{32})+")) {
			return xml("<location err=\"1\"/>");
		}
		if (!"mercator".equals(form.get("coordinate"))) {
			return xml("<location err=\"2\"/>");
		}
		JSONObject mobile;
		try {
			mobile = JSON.parseObject(form.get("key_mobile"));
		} catch (RuntimeException e) {
			mobile = null;
		}
		JSONObject cells = mobile == null ? null : mobile.getJSONObject("cells");
		JSONObject wifi = mobile == null ? null : mobile.getJSONObject("wifi");
		List<JSONObject> heard = new ArrayList<JSONObject>();
		if (cells != null && cells.containsKey("mcc")) {
			int mcc = cells.getIntValue("mcc"), mnc = cells.getIntValue("mnc");
			JSONObject gsm = cells.getJSONObject("gsmCell");
			if (gsm != null) {
				heard.add(Routes.obj("mcc", mcc, "mnc", mnc, "lac", gsm.getIntValue("lac"), "cid", gsm.getIntValue("cid")));
			}
			JSONArray near = cells.getJSONArray("neighboringCells");
			for (int i = 0; near != null && i < near.size(); i++) {
				JSONObject n = near.getJSONObject(i);
				heard.add(Routes.obj("mcc", mcc, "mnc", mnc, "lac", n.getIntValue("lac"), "cid", n.getIntValue("cid")));
			}
			JSONObject cdma = cells.getJSONObject("cdmaCell");
			if (cdma != null) {
				heard.add(Routes.obj("sid", cdma.getIntValue("systemId"), "nid", cdma.getIntValue("networkId"), "bid",
						cdma.getIntValue("baseStationId"), "bsLat", cdma.getIntValue("baseStationLatitude"), "bsLon",
						cdma.getIntValue("baseStationLongitude")));
			}
		}
		String ssid = wifi == null ? null : wifi.getString("ssid");
		if (ssid != null) {
			ssid = ssid.replaceAll("^\"|\"$", "");
		}
		boolean wifiOn = wifi != null && wifi.getIntValue("wifiState") == 3 && ssid != null && !ssid.isEmpty()
				&& !ssid.equals("<unknown ssid>");
		if (heard.isEmpty() && !wifiOn) {
			return xml("<location err=\"3\"/>");
		}
		// the most precise of the known sources the phone names
		double lon = 0, lat = 0, range = Double.MAX_VALUE;
		JSONArray towers = s.settings.getJSONArray("cellTowers");
		for (JSONObject h : heard) {
			for (int i = 0; towers != null && i < towers.size(); i++) {
				JSONObject t = towers.getJSONObject(i);
				boolean match = h.containsKey("cid") ? t.containsKey("cid") && h.getIntValue("mcc") == t.getIntValue("mcc")
						&& h.getIntValue("mnc") == t.getIntValue("mnc") && h.getIntValue("lac") == t.getIntValue("lac")
						&& h.getIntValue("cid") == t.getIntValue("cid")
						: t.containsKey("bid") && h.getIntValue("sid") == t.getIntValue("sid") && h.getIntValue("nid") == t.getIntValue("nid")
								&& h.getIntValue("bid") == t.getIntValue("bid");
				if (match && t.getDoubleValue("accuracy") < range) {
					lon = t.getDoubleValue("lon");
					lat = t.getDoubleValue("lat");
					range = t.getDoubleValue("accuracy");
				}
			}
			// a CDMA station that gives its own place (quarter seconds of arc)
			int bsLat = h.getIntValue("bsLat"), bsLon = h.getIntValue("bsLon");
			if (h.containsKey("bid") && range == Double.MAX_VALUE && (bsLat != 0 || bsLon != 0) && Math.abs(bsLat) <= 1296000
					&& Math.abs(bsLon) <= 2592000) {
				lon = bsLon / 14400.0;
				lat = bsLat / 14400.0;
				range = 2000;
			}
		}
		JSONArray spots = s.settings.getJSONArray("wifiSpots");
		for (int i = 0; wifiOn && spots != null && i < spots.size(); i++) {
			JSONObject w = spots.getJSONObject(i);
			if (ssid.equals(w.getString("ssid")) && w.getDoubleValue("accuracy") < range) {
				lon = w.getDoubleValue("lon");
				lat = w.getDoubleValue("lat");
				range = w.getDoubleValue("accuracy");
			}
		}
		if (range == Double.MAX_VALUE) {
			return xml("<location err=\"4\"/>");
		}
		double[] m = toMercator(lon, lat);
		return xml(String.format(java.util.Locale.ROOT, "<location lon=\"%.4f\" lat=\"%.4f\" range=\"%.0f\"/>", m[0], m[1], range));
	}

	private static Reply xml(String text) {
		return Reply.http(200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text).getBytes(StandardCharsets.UTF_8));
	}
}

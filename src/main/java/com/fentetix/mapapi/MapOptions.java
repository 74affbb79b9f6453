/*
 * Holds the settings a MapView's map is created with and keeps them in step with the page. The
 * setters guard their input: zoom must be 0 to 18, mapType must be one of four names, and center
 * or bounds text that cannot be parsed is ignored. updateFromJSONObject and updateFromHash read
 * center, zoom, mapType and bounds, as JSON or as a key=value&... string, through those same
 * setters. toJavaScriptString builds the object literal used to create the map, including the
 * view's current width and height.
 */
package com.fentetix.mapapi;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载地图时使用的基本选项类 
 */
class MapOptions extends Options {
	
	boolean mapControl = false;
	
	boolean scaleControl = true;
	boolean zoomControls = true;
	
	boolean traffic = false;
	boolean streetView = true;
	
	String mapType = "roadmap";
	
	/**
	 * The default center is a planar Point. GeoPoints are converted by Convertor.translate before
	 * being stored.
	 */
	Point center = new Point(12956000.00, 4824875.00);
	
	int zoomLevel = 4;
	boolean draggable = true;
	
	private boolean dblclickable = true;
	
	int initialScale = 100;
	
	boolean localizer = false;
	
	Bounds bounds;
	
	private MapView mapView;

	/** 
	 * 构造函数
	 * @param mapView 一个MapView对象，用于展现包含有图层的地图。
	 */
	public MapOptions(MapView mapView) {
		this.mapView = mapView;
	}
	
	int getZoomLevel() {
		return zoomLevel;
	}
	
	void setZoomLevel(int zoom) {
		// Out-of-range levels are dropped without notice, so callers read zoomLevel back to see
		// whether the change was taken.
		if(zoom>=0 && zoom<=18)
			this.zoomLevel = zoom;
	}
	
	Point getCenter() {
		return center;
	}
	
	void setCenter(Point point) {
		center = point;
	}
	
	void setCenter(GeoPoint geoPoint) {
		center = Convertor.translate(geoPoint);
	}
	
	private void setCenter(String str) {
		Point pt = Point.parse(str);
				
		// When Point.parse returns null, the old center stays in place, so unparsable text never
		// clears it.
		if(pt != null) {
			center = pt;
		}
	}
	
	Bounds getBounds() {
		return bounds;
	}
	
	void setBounds(Bounds bd) {
		// A null Bounds is ignored, so once bounds is set, this setter cannot clear it.
		if(bd != null) {
			bounds = bd;
		}
	}
	
	private void setBounds(String str) {
		Bounds bds = Bounds.parse(str);
				
		if(bds != null) {
			bounds = bds;
		}
	}
	
	void setMapType(String type) {
		// Any other name, null included, leaves mapType unchanged.
		if("roadmap".equals(type)) {
			mapType = "roadmap";
		}
		else if("satellite".equals(type)) {
			mapType = "satellite";
		}
		else if("hybrid".equals(type)) {
			mapType = "hybrid";
		}
		else if("edushimap".equals(type)) {
			mapType = "edushimap";
		}
	}
	
	String getMapType() {
		return mapType;
	}
	
	boolean isSatellite() {
		return "satellite".equals(mapType) || "hybrid".equals(mapType);
	}
	
	void updateFromJSONObject(JSONObject json) {		
		
		Iterator iterator = json.keys();

		// Keys other than the four handled ones are skipped. A JSONException ends the loop, but
		// keys applied before it stay applied.
		try {
			while (iterator.hasNext()) {
				String key = (String) iterator.next();

				if ("center".equals(key)) {
					String value = json.getString(key);
					setCenter(value);

				} else if ("zoom".equals(key)) {
					int value = json.getInt(key);
					setZoomLevel(value);

				} else if ("mapType".equals(key)) {
					String value = json.getString(key);
					setMapType(value);

				} else if ("bounds".equals(key)) {
					String value = json.getString(key);
					setBounds(value);

				} else {
					continue;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	void updateFromHash(String str) {		
		// #center=6810786.00,2507940.50&zoom=8&mapType=satellite&bounds=6810787.66,2507940.56,6810785.77,2507940.50
		
		String[] strs = str.split("&");
		String[] strs2;
		for (int i=0; i<strs.length; i++) {
			// Each part is split at '='. With the example above, the parts set the center, zoom 8,
			// mapType satellite and the bounds in turn.
			strs2 = strs[i].split("=");
			
			if ("center".equals(strs2[0])) {
				setCenter(strs2[1]);
				
			} else if ("zoom".equals(strs2[0])) {				
				setZoomLevel(Integer.parseInt(strs2[1]));			
		
			} else if ("mapType".equals(strs2[0])) {
				setMapType(strs2[1]);
				
			} else if ("bounds".equals(strs2[0])) {
				setBounds(strs2[1]);
				
			} else {
				continue;
			}
		}		
	}
	
	/* 转换成JavaScript语句中的Json字符串 */	
	@Override
	protected String toJavaScriptString() {
		JSONObject json = new JSONObject();
		try {
			json.put("zoom", zoomLevel);		
			json.put("draggable", draggable);		
			json.put("mapControl", mapControl);
			json.put("scaleControl",scaleControl);
			json.put("mapTypeId", mapType);
			json.put("zoomControls",zoomControls);
			json.put("localizer", localizer);
			json.put("dblclickable",dblclickable);
			
			// Width and height are taken from the view at serialization time, so the literal
			// carries whatever size the view reports at that moment.
			int width = mapView.getWidth();
			int height = mapView.getHeight();
			json.put("width", width);
			json.put("height", height);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		

		StringBuffer sb = new StringBuffer(json.toString());
		// The closing brace is removed so center can be appended as raw JavaScript from
		// Point.toJavaScriptString. Zoom and the other keys come before it, so the added comma
		// follows a key.
		sb.deleteCharAt(sb.length() - 1);

		if (center != null) {
			sb.append(",\"" + "center" + "\":" + center.toJavaScriptString());
		}

		sb.append("}");
		return sb.toString();		
	}

	@Override
	public Options cloneOptions() {
		MapOptions options = new MapOptions(mapView);
		
		// bounds and center are copied through clone(), and the other fields by assignment.
		if(bounds != null) {
			options.bounds = bounds.clone();
		}
		if(center != null) {
			options.center = center.clone();
		}
		
		options.draggable = draggable;
		options.mapControl = mapControl;
		options.mapType = mapType;
		options.zoomControls = zoomControls;
		options.scaleControl = scaleControl;
		
		options.zoomLevel = zoomLevel;
		
		options.localizer = localizer;
		
		return options;
	}
	
	
	@Override
	public void merge(final Options options) {
		
	}

}

/*
 * Holds an info window's settings and renders them as a JavaScript object literal. -1 and null
 * mark unset values. Unset values are left out of the literal and ignored by merge. The two
 * booleans are always present. Plain fields go through org.json, while the two points are appended
 * by hand using their own script text. cloneOptions copies the points so the copy and the original
 * do not share them.
 */
package com.fentetix.mapapi;

import org.json.JSONObject;

/**
 * 信息窗口类的构造参数
 * 
 *
 */
public class InfoWindowOptions extends Options {
	
	/**
	 * 信息窗口的内容
	 */
	public String content = null;
	
	/**
	 * 是否禁止自动平移地图
	 */
	public boolean disableAutoPan = false;

	/**
	 * 最大长度。默认没有设置
	 */
	public int maxWidth = -1;
	
	/**
	 * 参见Point
	 */
	private Point pixelOffset = null;

	/**
	 * 参见Point
	 */
	private Point position = null;

	/**
	 * 信息框叠压层级，默认为-1
	 */
	public int zIndex = -1;
	
	/**
	 * 是否禁止随着地图点击事件，关闭信息窗口
	 */
	public boolean disableMapClickClose = false;

	/**
	 * 信息窗口的title，默认不设置
	 */
	public String title = null;
	
	/**
	 * @see InfoWindowOptions#pixelOffset
	 */
	public void setPixelOffset(Point pixelOffset) {
		this.pixelOffset = pixelOffset;
	}
	
	/**
	 * @see InfoWindowOptions#pixelOffset
	 */
	public Point getPixelOffset() {
		return pixelOffset;
	}
	
	/**
	 * @see InfoWindowOptions#position 
	 */
	public void setPosition(Point position) {
		this.position = position;
	}
	
	/**
	 * @see InfoWindowOptions#position
	 */
	public void setPosition(GeoPoint position) {
		// The GeoPoint is converted when stored, so getPosition returns the converted Point.
		this.position = Convertor.translate(position);
	}
	
	/**
	 * @see InfoWindowOptions#position
	 */
	public Point getPosition() {
		return position;
	}
	
	@Override
	protected String toJavaScriptString() {
		JSONObject jsobj = new JSONObject();
		try {
			jsobj.put("disableAutoPan", disableAutoPan);
			jsobj.put("disableMapClickClose", disableMapClickClose);
			// A zIndex or maxWidth of -1 and a null content or title are left out of the literal.
			if(zIndex!=-1) {
				jsobj.put("zIndex", zIndex);
			}
			if(content!=null) {
				jsobj.put("content", content);
			}
			if(title!=null) {
				jsobj.put("title", title);
			}
			if(maxWidth!=-1){
				jsobj.put("maxWidth", maxWidth);		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuffer sb = new StringBuffer(jsobj.toString());
		// Drops the closing brace so the points can be appended raw before it is restored below.
		// The two booleans are always present, so the appended text follows at least one key:
		// {"disableAutoPan":false,...,"position":<point script>}.
		sb.deleteCharAt(sb.length() - 1);
		if(position!=null) {
			sb.append(",\"position\":"+position.toJavaScriptString());
		}
		if(pixelOffset!=null) {
			sb.append(",\"pixelOffset\":"+pixelOffset.toJavaScriptString());
		}
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public Options cloneOptions() {
		InfoWindowOptions options = new InfoWindowOptions();
		options.content = content;
		options.disableAutoPan = disableAutoPan;
		options.disableMapClickClose = disableMapClickClose;
		options.maxWidth = maxWidth;
		if(pixelOffset!=null) {
			// The points are cloned; the strings are shared, as String values cannot change.
			options.pixelOffset = pixelOffset.clone();
		}
		if(position!=null) {
			options.position = position.clone();
		}
		options.zIndex = zIndex;
		options.title = title;
		return options;
	}
	
	@Override
	public void merge(Options options) {
		// Any Options argument that is not an InfoWindowOptions fails this cast.
		merge((InfoWindowOptions)options);
	}
	
	/**
	 * The two booleans are always overwritten. A null content or title, a maxWidth or zIndex of -1
	 * or a null point in the argument keeps the current value.
	 */
	public void merge(InfoWindowOptions options) {
		disableAutoPan = options.disableAutoPan;
		disableMapClickClose = options.disableMapClickClose;
		if(options.zIndex!=-1) {
			zIndex = options.zIndex;
		}
		if(options.content!=null) {
			content = options.content;
		}
		if(options.title!=null) {
			title = options.title;
		}
		if(options.maxWidth!=-1) {
			maxWidth = options.maxWidth;
		}
		if(options.pixelOffset!=null) {
			// The point is cloned so later changes to the argument's point do not reach this
			// object.
			pixelOffset = options.pixelOffset.clone();
		}
		if(options.position!=null) {
			position = options.position.clone();
		}
	}
}

/*
 * Java-side handle for a map info window whose settings live in InfoWindowOptions, plus a size and
 * an optional bound Marker. Each setter updates the local state first. It then sends a matching
 * script to the page only when the window has a parent map whose page has finished loading. The
 * script addresses the window as AMK['id'] and runs through parent.exec. doAddAction rebuilds the
 * page object from the stored options, size and marker, so values set before attachment still take
 * effect. The open overloads decide between adding the window to a map and sending an open script
 * for a marker or a position.
 */
package com.fentetix.mapapi;

/**
 * 信息窗口
 * 
 * @see com.fentetix.mapapi.Marker
 *
 */
public class InfoWindow extends Overlay {
	
	/**
	 * -1 means unset; the size reaches the page only when both width and height are positive.
	 */
	private int width = -1;
	private int height = -1;
	/**
	 * Set by the open methods; getPosition prefers this marker's position over the stored one.
	 */
	private Marker marker = null;//信息窗 关联的标记
	
	/**
	 * 信息窗口构造函数
	 */
	public InfoWindow() {
		super();
	}

	/**
	 * 信息窗口构造函数
	 *  
	 * @param infoWindowOptions
	 */
	public InfoWindow(InfoWindowOptions infoWindowOptions) {
		super(infoWindowOptions);
	}

	/**
	 * 关闭InfoWindow对象
	 */
	public void close() {
		// When the window is unattached or the page is still loading, nothing is closed.
		if(parent != null && parent.isFinishLoaded()) {
			String jscode = "AMK['"+getUniqueID()+"'].close();";
			parent.exec(jscode);
		}
	}

	/**
	 * 获取当前信息窗所绑定的标记，可能存在为空的情况
	 * 
	 * @return Marker 标记对象
	 */
	public Marker getMarker() {
		return marker;
	}

	/**
	 * 获取窗口的内容 。可以修改
	 * 
	 * @return 返回信息窗口内容
	 */
	public String getContent() {
		return ((InfoWindowOptions) options).content;
	}

	/**
	 * 获取当前InfoWindow的位置
	 * 
	 * @return
	 */
	public Point getPosition() {
		if(marker != null && null != marker.getPosition()) {
			// The marker's point is cloned, while the fallback below returns the stored Point
			// itself.
			return marker.getPosition().clone();
		}
		return ((InfoWindowOptions) options).getPosition();
	}

	/**
	 * 获取当前InfoWindow的zIndex，数字越大，越在上层
	 * 
	 * @return
	 */
	public int getZIndex() {
		return ((InfoWindowOptions) options).zIndex;
	}
	
	/**
	 * 打开成员方法，在父地图的标记上弹出信息窗口对象并显示内容
	 * 
	 * @param marker
	 * 弹出到父map的Marker
	 */
	public void open(Marker marker) {
		// Does nothing when unattached; a null marker ends up in open(map) through open(parent,
		// marker).
		if(parent != null) {
			this.marker = marker;
			open(parent,marker);
		}
	}
	
	/**
	 * 打开成员方法，在父地图的指定位置上弹出信息窗口对象并显示内容
	 * 
	 * @param map
	 * 弹出到父map的 指定Point
	 */
	
	public void open(MapView map) {
			// A window not yet on a map is added to map's overlays; the open script runs only when
			// this window's parent is map.
			if(map != null) {
				if(parent == null) {
					map.getOverlays().add(this);
				}
				
				if(parent == map) {
					String jscode = "AMK['"+getUniqueID()+"'].open(AMK['"+map.getUniqueID()+"']);";
					map.exec(jscode);
				}
			}
		}
	
	/**
	 * 打开成员方法，在指定地图的标记上弹出信息窗口对象并显示内容
	 * 
	 * @param marker
	 * 指定标记的标记Map中的标记弹出信息窗
	 * @param map
	 * 所属的标记的地图
	 */
	public void open(MapView map, Marker marker) {
		if(map != null) {
			// A null marker opens at the stored position; an unattached window remembers the
			// marker and is added to map; an attached one opens on the marker only when both share
			// the same map. Any other combination does nothing.
			if(null == marker) {
				this.marker = null;
				open(map);
			}
			else if(parent == null && null != map) {
				this.marker = marker;
				map.getOverlays().add(this);
			}
			else if(parent == map && parent == marker.parent) {
				this.marker = marker;
				String jscode = "AMK['"+getUniqueID()+"'].open(AMK['"+map.getUniqueID()+"'],AMK['"+marker.getUniqueID()+"']);";
				map.exec(jscode);
			}
		}
	}
	
	/**
	 * 打开成员方法，在父地图的标记上弹出信息窗口对象并显示内容
	 * 
	 */
	public void open() {
		if(parent != null) {
			if(marker != null) {
				open(parent,marker);
			} else {
				open(parent);
			}
		}
	}

	/**
	 * 设置信息窗口的内容 ，可以是String ,可以是html 标签
	 *  
	 * @param content 信息框内要显示的内容
	 */
	public void setContent(String content) {
		((InfoWindowOptions)options).content = content;
		if(parent != null && parent.isFinishLoaded()) {
			// Backslashes are escaped first so the escapes added for quotes and line breaks are
			// not doubled: a'b, newline, c becomes a\'b\nc inside the single-quoted script string.
			String jscode = "AMK['"+getUniqueID()+"'].setContent('"+content.replace("\\","\\\\").replace("'","\\'").replace("\r","\\r").replace("\n","\\n")+"');";
			parent.exec(jscode);
		}
	}
	
	/**
	 * 批量设置信息窗口属性
	 * 
	 * @param options 信息窗口的选项
	 */
	public void setOptions(InfoWindowOptions options) {
		this.options.merge(options);
		if(parent != null && parent.isFinishLoaded()) { 
			// The script receives only the argument's options, not the merged result kept locally.
			String jscode = "AMK['"+getUniqueID()+"'].setOptions("+options.toJavaScriptString()+");";
			parent.exec(jscode);
		}
	}
	
	/**
	 * 设置 信息窗口的 位置 。已屏幕像素点为参考值
	 * 
	 * @param position 
	 */
	public void setPosition(Point position) {
		((InfoWindowOptions) options).setPosition(position);
		if(parent != null && parent.isFinishLoaded()) {
			// The position is read back from the options, so the GeoPoint overload below sends the
			// point it converted to.
			String jscode = "AMK['"+getUniqueID()+"'].setPosition("
							 +((InfoWindowOptions) this.options).getPosition().toJavaScriptString()
							 +");";
			parent.exec(jscode);
		}
	}
	
	/**
	 * 用经纬度设置 改 信息窗口 的 位置
	 * 
	 * @param geoPoint 
	 */
	public void setPosition(GeoPoint geoPoint) {
		((InfoWindowOptions) options).setPosition(geoPoint);
		if(parent != null && parent.isFinishLoaded()) {
			String jscode = "AMK['"+getUniqueID()+"'].setPosition("
							 +((InfoWindowOptions) this.options).getPosition().toJavaScriptString()
							 +");";
			parent.exec(jscode);
		}
	}

	/**
	 * 设置信息窗口的宽高
	 * 
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		if(parent != null && parent.isFinishLoaded()) {
			String jscode = "AMK['"+getUniqueID()+"'].setSize("+width+","+height+");";
			parent.exec(jscode);
		}
	}
	
	/**
	 * 设置信息窗口的宽高
	 * 
	 * @param size 返回当前信息窗的size对象
	 */
	public void setSize(Size size) {
		// Fractions are dropped by the int casts, so a width of 120.7 becomes 120.
		setSize((int)size.getWidth(),(int)size.getHeight());
	}

	/**
	 * 设置 InfoWindow 的title
	 * 
	 * @param title
	 * 信息标题
	 */
	public void setTitle(String title) {
		((InfoWindowOptions)options).title = title;
		if(parent != null && parent.isFinishLoaded()) {
			String jscode = "AMK['"+getUniqueID()+"'].setTitle('"+title.replace("\\","\\\\").replace("'","\\'").replace("\r","\\r").replace("\n","\\n")+"');";
			parent.exec(jscode);
		}
	}

	/**
	 * 设置InfoWindow zIndex ，数字越大，越在上层
	 * 
	 * @param zIndex
	 */
	public void setZIndex(int zIndex) {
		((InfoWindowOptions)options).zIndex = zIndex;
		if(parent != null && parent.isFinishLoaded()) {
			String jscode = "AMK['"+getUniqueID()+"'].setZIndex("+zIndex+");";
			parent.exec(jscode);
		}
	}
	
	public void setDisableMapClickClose(boolean disableMapClickClose) {
		((InfoWindowOptions)options).disableMapClickClose = disableMapClickClose;
		if(parent != null && parent.isFinishLoaded()) {
			String jscode = "AMK['"+getUniqueID()+"'].setDisableMapClickClose("+disableMapClickClose+");";
			parent.exec(jscode);
		}
	}
	
	@Override
	void doAddAction() {
		// Builds one script that creates the page object, applies the size if set, and opens it on
		// the parent map. It adds the marker as a second argument when one is bound, e.g.
		// open(AMK['map']) with no marker.
		String jscode = "var options="+options.toJavaScriptString()+";";
		jscode += "AMK['"+getUniqueID()+"']=new sogou.maps.InfoWindow(options);";
		if(width>0 && height>0) {
			jscode += "AMK['"+getUniqueID()+"'].setSize("+width+","+height+");";
		}
		jscode += "AMK['"+getUniqueID()+"'].open(AMK['"+parent.getUniqueID()+"']"+(marker==null?"":",AMK['"+marker.getUniqueID()+"']")+")";
		parent.exec(jscode);		
	}
	
	@Override
	void doRemoveAction() {
		// Removes the page object and then deletes its AMK entry.
		String jscode = "AMK['"+getUniqueID()+"'].remove();";
		jscode += "delete AMK['"+getUniqueID()+"']";
		parent.exec(jscode);		
	}

	@Override
	Options createOption() {		
		// The casts to InfoWindowOptions throughout this class rely on this being the options
		// type.
		return new InfoWindowOptions();
	}
	
	/**
	 * InfoWindow 监听器
	 * 
	 */
	public static class InfoWindowListener {
		/**
		 * All callbacks are empty, so a subclass overrides only the events it needs.
		 */
		public void onCloseClick() {}
		public void onClose() {}
		
		public void onContentChange() {}
		public void onPositionChange() {}
		public void onZIndexChange() {}
	}
	
	/**
	 * 注册监听器
	 * 
	 * @param listener
	 * 监听器
	 * @return 返回当前监听器 true 或者 false
	 */
	public boolean addListener(InfoWindowListener listener) {
		// The result is whatever eventListenerManager reports for this listener.
		return eventListenerManager.addListener(listener);
	}
	
	/**
	 * 移除监听器
	 * 
	 * @param listener
	 * @return boolean
	 */
	public boolean removeListener(InfoWindowListener listener) {		
		return eventListenerManager.removeListener(listener);
	}
}

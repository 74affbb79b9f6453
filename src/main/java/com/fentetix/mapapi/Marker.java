/*
 * A map marker overlay whose state lives in MarkerOptions. Each setter writes the option, then
 * sends a script only when the marker has a parent MapView whose page has finished loading. That
 * script calls the matching method on the page marker stored in AMK under this marker's id.
 * doAddAction builds the page marker from the full options, so values set while unattached or
 * before load still reach the page. Icons and shadows are copied through
 * MarkerOptions.cloneImgItem on the way in and out.
 */
package com.fentetix.mapapi;

public class Marker extends Overlay 
{
	public static class MarkerListener
	{
		public void onClick(Point point) {}
		public void onDrag(Point point) {}
		public void onDragEnd(Point point) {}
		public void onDragStart(Point point) {}
		public void onTouchDown() {}
		public void onTouchUp() {}
		public void onIconChange() {}
		public void onDraggableChange() {}
		public void onTitleChange() {}
		public void onVisibleChange() {}
		public void onPositionChange() {}
		public void onZIndexChange() {}
	}

	public Marker()
	{
		super();
	}
	
	public Marker(MarkerOptions markerOpts)
	{
		super(markerOpts);
	}
	
	public boolean getDraggable()
	{
		return ((MarkerOptions)options).draggable;
	}
	public Object getIcon()
	{
		// Returns a copy of the first icon, so changing the returned object leaves the marker
		// unchanged.
		return MarkerOptions.cloneImgItem(((MarkerOptions)options).icons[0]);
	}
	public Point getPosition()
	{
		MarkerOptions options = (MarkerOptions) this.options;
		return options.getPosition();
	}
	public Object getShadow()
	{
		return MarkerOptions.cloneImgItem(((MarkerOptions)options).shadows[0]);
	}
	public MarkerShape getShape()
	{
		return ((MarkerOptions)options).shape;
	}
	public String getTitle()
	{
		return ((MarkerOptions)options).title;
	}
	public boolean getVisible()
	{
		return ((MarkerOptions)options).visible;
	}
	public int getZIndex()
	{
		return ((MarkerOptions)options).zIndex;
	}

	public void setDraggable(boolean draggable)
	{
		((MarkerOptions)options).draggable = draggable;
		if(parent != null && parent.isFinishLoaded())
		{
			String jscode = "AMK['" + getUniqueID() + "'].setDraggable(" + draggable +");";
			parent.exec(jscode);
		}
	}

	public void setIcon(String icon)
	{
		_setIcon(icon);
	}
	public void setIcon(MarkerImage icon)
	{
		_setIcon(icon);
	}
	public void setIcon(StyleImg icon)
	{
		_setIcon(icon);
	}
	
	/**
	 * The three public overloads funnel String, MarkerImage or StyleImg here. Only slot 0 is
	 * replaced, but the whole icons array is resent.
	 */
	private void _setIcon(Object icon)
	{
		((MarkerOptions)options).icons[0] = MarkerOptions.cloneImgItem(icon);
		_updateIcons();
	}
	
	public void setIcons(Object[] icons)
	{
		// Copies the given items into the existing icons array rather than swapping in the
		// caller's array.
		MarkerOptions.cloneImgArray(
				((MarkerOptions)options).icons,
				icons);
		_updateIcons();
	}
	
	private void _updateIcons()
	{
		if(parent != null && parent.isFinishLoaded())
		{
			String jscode = "AMK['" + getUniqueID() + "'].setIcons(" + MarkerOptions.imgArrayToJavaScriptString(((MarkerOptions)options).icons) + ");";
			parent.exec(jscode);
		}
	}

	public void setPosition(Point point)
	{
		((MarkerOptions)options).setPosition(point);
		if(parent != null && parent.isFinishLoaded())
		{
			// Sends the position read back from options, so both overloads send the same stored
			// form.
			String jscode = "AMK['" + getUniqueID() + "'].setPosition(" + ((MarkerOptions)options).getPosition().toJavaScriptString() + ");";
			parent.exec(jscode);
		}
	}
	
	public void setPosition(GeoPoint geopoint)
	{
		((MarkerOptions)options).setPosition(geopoint);
		if(parent != null && parent.isFinishLoaded())
		{
			String jscode = "AMK['" + getUniqueID() + "'].setPosition(" + ((MarkerOptions)options).getPosition().toJavaScriptString() + ");";
			parent.exec(jscode);
		}
	}
	
	public void setShadow(String shadow)
	{
		_setShadow(shadow);
	}
	public void setShadow(MarkerImage shadow)
	{
		_setShadow(shadow);
	}
	public void setShadow(StyleImg shadow)
	{
		_setShadow(shadow);
	}
	
	private void _setShadow(Object shadow)
	{
		((MarkerOptions)options).shadows[0] = MarkerOptions.cloneImgItem(shadow);
		if(parent != null && parent.isFinishLoaded())
		{
			// The script is built from the argument rather than from the stored copy.
			final String shadowstring = MarkerOptions.imgItemToJavaScriptString(shadow);
			String jscode = "AMK['" + getUniqueID() + "'].setShadow(" + shadowstring + ");";
			parent.exec(jscode);
		}
	}

	public void setTitle(String title)
	{
		((MarkerOptions)options).title = title;
		if(parent != null && parent.isFinishLoaded())
		{
			// escape backslashes before quotes so the JS string literal stays intact
			String jscode = "AMK['" + getUniqueID() + "'].setTitle(" + (title == null ? "null" : "'" + title.replace("\\", "\\\\").replace("'", "\\'") + "'") +");";
			// A null title is sent as JavaScript null; a title a\b's is sent as 'a\\b\'s'.
			parent.exec(jscode);
		}
	}

	public void setVisible(boolean visible)
	{
		((MarkerOptions)options).visible = visible;
		if(parent != null && parent.isFinishLoaded())
		{
			String jscode = "AMK['" + getUniqueID() + "'].setVisible(" + visible + ");";
			parent.exec(jscode);
		}
	}

	public void setZIndex(int zIndex)
	{
		((MarkerOptions)options).zIndex = zIndex;
		if(parent != null && parent.isFinishLoaded())
		{
			String jscode = "AMK['" + getUniqueID() + "'].setZIndex(" + zIndex + ");";
			parent.exec(jscode);
		}
	}
	
	@Override
	protected void doAddAction()
	{
		// parent is used without a check, so this relies on the marker already having a parent.
		// The map field points at the parent's AMK entry so the new page marker attaches to that
		// view's map.
		String jscode =  "var markerOptions=" + options.toJavaScriptString();
		jscode += ";markerOptions.map=AMK['"+parent.getUniqueID()+"'];"
				+ "AMK['" + getUniqueID() + "']= new sogou.maps.Marker(markerOptions);";
		parent.exec(jscode);
	}

	@Override
	protected void doRemoveAction() {
		// setMap(null) detaches the marker before its AMK entry is deleted; after that, AMK has no
		// entry for this id.
		String jscode =  "AMK['" + getUniqueID() + "'].setMap(null); delete AMK['" + getUniqueID() + "'];";
		parent.exec(jscode);
	}

	@Override
	Options createOption() {
		return new MarkerOptions();
	}
	
	public void addListener(MarkerListener listener)
	{
		eventListenerManager.addListener(listener);
	}

	public void removeListener(MarkerListener listener)
	{
		eventListenerManager.removeListener(listener);
	}
	
	@Override
	public void clearAllListeners()
	{
		eventListenerManager.clearAllListeners();
	}
}

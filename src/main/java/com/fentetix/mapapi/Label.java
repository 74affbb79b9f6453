/*
 * Wraps a map label whose settings live in a LabelOptions object and mirrors each change into the
 * page's JavaScript map. Each setter first writes the options. Then, only when a parent is set and
 * reports it has finished loading, it builds a JavaScript statement that calls the matching method
 * on the label object stored as AMK[uniqueID], and passes it to parent.exec. doAddAction creates
 * that AMK entry from the serialized options, and doRemoveAction removes and deletes it.
 */
package com.fentetix.mapapi;

/**
 * 在地图上显示定制标注。
 * <p>
 * 定义一个 Label，用于在地图上展示定制标注。
 * <p>
 */

public class Label extends Overlay
{
	/** 标注的对齐类型 */	
	public enum AlignType {
		
		/** 标注标签上部对齐标注点 */
		TOP,
		
		/** 标注标签底部对齐标注点 */
		BOTTOM,	
		
		/** 标注标签左侧对齐标注点 */
		LEFT,
		
		/** 标注标签右侧对齐标注点 */
		RIGHT
	}
	
   /**
    * 构造函数，通过标注选项LabelOptions来生成一个标注Label。
    * @param options
	*/	
	public Label(LabelOptions options) {
		super(options);
	}
	
	public Label() {
		super();
	}
		
	/**
	 * 设置 Label 上显示的文本内容，一个 Label 只能显示一行文字。
	 * @param title
	 */
	public void setTitle(String title) {
		
		((LabelOptions)options).title = title;
		
		// Without a loaded parent only the stored option changes; doAddAction serializes the
		// stored options whenever it runs.
		if(parent != null && parent.isFinishLoaded()) {
        	String jscode = "AMK['" + this.getUniqueID() + "']";
        	jscode += ".setTitle('";
        	// Backslashes are doubled before quotes are escaped, so the backslashes added for
        	// quotes are not doubled again. For example, a'b becomes a\'b inside the single-quoted
        	// script string. A null title is sent as an empty string.
        	jscode += (title == null ? "" : title).replace("\\", "\\\\").replace("'", "\\'") ;        	
        	jscode += "');";
        	parent.exec(jscode);
        }
	}
	
	/**
	 * 获取 Label 上显示的文本内容。
	 * @return 返回Label的文本
	 */
	public String getTitle() {
		
		return ((LabelOptions)options).title;
	}
	
	/**
	 * 设置 Label 的 zIndex，Label的位置是由zIndex值大的位于顶部。
	 * @param zIndex
	 */
	public void setZIndex(int zIndex) {
		
		((LabelOptions)options).zIndex = zIndex;
		
		if(parent != null && parent.isFinishLoaded()) {
        	String jscode = "AMK['" + this.getUniqueID() + "']";
        	jscode += ".setZIndex(";
        	jscode += zIndex;        	
        	jscode += ");";
        	parent.exec(jscode);
        }
	}
	
	/**
	 * 获取 Label 的 zIndex，Label的位置是由zIndex值大的位于顶部。
	 * @return 返回Label的zIndex
	 */
	public int getZIndex() {
		
		return ((LabelOptions)options).zIndex;
	}
	
	/**
	 * 显示Label图层
	 */
	public void show() {
		
		((LabelOptions)options).visible = true;
		
		if(parent != null && parent.isFinishLoaded()) {
        	String jscode = "AMK['" + this.getUniqueID() + "'].show();";
        	parent.exec(jscode);
        }
	}
	
	/**
	 * 隐藏Label图层
	 */
	public void hide() {
		
		((LabelOptions)options).visible = false;
		
		if(parent != null && parent.isFinishLoaded()) {
        	String jscode = "AMK['" + this.getUniqueID() + "'].hide();";
        	parent.exec(jscode);
        }
	}
	
	/**
	 * 检查Label图层是否可见
	 * @return 判断Label图层是否可见。
	 */
	public boolean isVisible() {
		
		return ((LabelOptions)options).visible;
	}
	
	/**
	 * 设置Label的位置
	 * @param position 一个Point对象，该对象用于指定一个平面像素坐标 
	 */
	public void setPosition(Point position) {
		
		((LabelOptions)options).setPosition(position);
		
		if(parent != null && parent.isFinishLoaded()) {
        	String jscode = "AMK['" + this.getUniqueID() + "']";
        	jscode += ".setPosition(";
        	// The position is read back from the options rather than taken from the argument, so
        	// the value sent is the one LabelOptions stored.
        	jscode += this.getPosition().toJavaScriptString();        	
        	jscode += ");";
        	parent.exec(jscode);
        }
	}
	
	/**
	 * 设置Label的位置
	 * @param position 一个GeoPoint对象，该对象用于指定一个经纬度坐标
	 */
	public void setPosition(GeoPoint position) {
		
		((LabelOptions)options).setPosition(position);
		
		if(parent != null && parent.isFinishLoaded()) {
        	String jscode = "AMK['" + this.getUniqueID() + "']";
        	jscode += ".setPosition(";
        	// LabelOptions.setPosition has already converted the GeoPoint to a Point, so reading
        	// getPosition back sends the converted value.
        	jscode += this.getPosition().toJavaScriptString();        	
        	jscode += ");";
        	parent.exec(jscode);
        }
	}
	
	/**
	 * 获取Label的位置
	 * @return 返回一个Point对象，该点坐标是平面像素点。 
	 */
	public Point getPosition() {
		
		return ((LabelOptions)options).getPosition();
	}
	
	@Override
    protected void doAddAction() {
		// The serialized options become a script variable. The variable is linked to the parent
		// map's AMK entry and passed to the label constructor. The new label is stored under this
		// label's own ID, which every setter script uses.
		String jscode = "var options=" + options.toJavaScriptString() + ";";
		jscode += "options.map=AMK['" + parent.getUniqueID() + "'];";
		jscode += "AMK['" + this.getUniqueID() + "']=new sogou.maps.Label(options);";
       	parent.exec(jscode);
	}

	@Override
	protected void doRemoveAction() {
		// remove() runs on the AMK entry before the entry is deleted, since afterwards
		// AMK[uniqueID] no longer exists.
		String jscode = "AMK['" + this.getUniqueID() + "'].remove();";
		jscode += "delete AMK['" + this.getUniqueID() + "']";
       	parent.exec(jscode);
	}

	@Override
	Options createOption() {
		// The casts of options to LabelOptions throughout this class rely on options being of this
		// type.
		return new LabelOptions();
	}
}

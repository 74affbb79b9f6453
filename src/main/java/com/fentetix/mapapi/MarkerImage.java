/*
 * Describes a marker image by URL, size, origin, anchor and scaled size. The constructor clones
 * each non-null Size or Point, so later changes to the caller's objects do not reach it, and
 * clone() goes through the same constructor. toJavaScriptString renders a page constructor call
 * with the URL in a single-quoted literal and null for each absent part.
 */
package com.fentetix.mapapi;

public class MarkerImage implements Cloneable {
	
	private String url;
	private Size size;
	private Point origin;
	private Point anchor;
	private Size scaledSize;
	
	public MarkerImage(String url, Size size, Point origin, Point anchor, Size scaledSize) {
		
		this.url = url;
		
		if (size != null)
			this.size = size.clone();
		else	
			this.size = null;
		
		if (origin != null)
			this.origin = origin.clone();
		else
			this.origin = null;
		
		if (anchor != null)
			this.anchor = anchor.clone();
		else
			this.anchor = null;
		
		if (scaledSize != null)
			this.scaledSize = scaledSize.clone();
		else
			this.scaledSize = null;
		
	}
	
	public String getUrl() {
		return url;
	}
	public Size getSize() {
		return size;
	}
	public Point getOrigin() {
		return origin;
	}
	public Point getAnchor() {
		return anchor;
	}
	public Size getScaledSize() {
		return scaledSize;
	}
	
	@Override
	protected Object clone()
	{
		return new MarkerImage(url, size, origin, anchor, scaledSize);
	}
	
	String toJavaScriptString()
	{
		return new StringBuilder()
		    .append("new sogou.maps.MarkerImage('")
			.append(escapeJs(url))
			.append("',")
			.append((size == null)? "null": size.toJavaScriptString())
			.append(",")
			.append((origin == null)? "null": origin.toJavaScriptString())
			.append(",")
			.append((anchor == null)? "null": anchor.toJavaScriptString())
			.append(",")
			.append((scaledSize == null)? "null": scaledSize.toJavaScriptString())
			.append(")")
			.toString();
	}
	
	/**
	 * Backslashes are escaped before quotes, so C:\a'b becomes C:\\a\'b. A null url returns null,
	 * which StringBuilder appends as the text null between the quotes.
	 */
	private static String escapeJs(String s)
	{
		if (s == null)
			return null;
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

}

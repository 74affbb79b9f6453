package com.fentetix.mapapi;

/**
 * 包含了矩形的坐标位置
 */
public class Bounds {
	public double minX = 0; /*!< 矩形的最小X */
	public double minY = 0; /*!< 矩形的最小Y */
	public double maxX = 0; /*!< 矩形的最大X */
	public double maxY = 0; /*!< 矩形的最大Y */

	public Bounds(double minX, double minY, double maxX, double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}
	
	public Bounds clone() {
		return new Bounds(minX,minY,maxX,maxY);
	}

	public boolean equals(Bounds b) {
		return minX == b.minX && maxX == b.maxX && minY == b.minY
				&& maxY == b.maxY;
	}

	public String toString() {
		return minX + "," + minY + "," + maxX + "," + maxY;
	}

	/**
	 * 把字符串转换为这个类
	 * 
	 * @param str
	 *            string in the format "minX,minY,maxX,maxY"
	 * @return a new Bounds parsed from the string
	 * @see #toString
	 */
	static public Bounds parse(String str) {
		String[] s = str.split(",", 4);
		if (s.length >= 4)
			return new Bounds(Double.parseDouble(s[0]),
					Double.parseDouble(s[1]), Double.parseDouble(s[2]),
					Double.parseDouble(s[3]));
		else
			return null;
	}

	/**
	 * @param start
	 *            起点
	 * @param end
	 *            终点
	 * @return true if both start and end lie within this bounds (edges
	 *         included)
	 */
	public boolean containsSegment(Point start, Point end) {
		if (minX > start.getX() || maxX < start.getX() || minY > start.getY()
				|| maxY < start.getY() || minX > end.getX() || maxX < end.getX()
				|| minY > end.getY() || maxY < end.getY()) {
			return false;
		}
		return true;
	}

	/**
	 * @param bounds
	 *            矩形
	 * @return true if the given bounds is a subset of this bounds
	 */
	public boolean containsBounds(Bounds bounds) {
		if (minX <= bounds.minX && maxX >= bounds.maxX && minY <= bounds.minY
				&& maxY >= bounds.maxY)
			return true;
		return false;
	}

	/**
	 * @param p
	 * @return true if point p is within these bounds
	 */
	public boolean contains(Point p) {
		return minX < p.getX() && maxX > p.getX() && minY < p.getY()
				&& maxY > p.getY();
	}

	/**
	 * 
	 * @param otherBounds
	 * @return true if this bounds intersects with the otherBounds
	 */
	public boolean intersects(Bounds otherBounds) {
		if (maxX < otherBounds.minX || minX > otherBounds.maxX
				|| maxY < otherBounds.minY || minY > otherBounds.maxY)
			return false;
		return true;
	}

	/**
	 * 在这个矩形内扩张一个点
	 * 
	 * @param p
	 *            添加一个点到这个矩形
	 */
	public void extend(Point p) {
		minX = Math.min(minX, p.getX());
		maxX = Math.max(maxX, p.getX());
		minY = Math.min(minY, p.getY());
		maxY = Math.max(maxY, p.getY());
	}

	/**
	 * 
	 * @return 获取这个矩形的中心点
	 */
	public Point getCenter() {
		return new Point((minX + maxX) / 2, (minY + maxY) / 2);
	}

	/**
	 * 
	 * @return 矩形的右上点
	 */
	public Point getNorthEast() {
		return new Point(maxX, maxY);
	}

	/**
	 * 
	 * @return 矩形的左下点
	 */
	public Point getSouthWest() {
		return new Point(minX, minY);
	}

	/**
	 * 
	 * @see #merge(Bounds, Bounds)
	 * @param otherBounds
	 * @return a new Bounds that contain both bounds
	 */
	public Bounds union(Bounds otherBounds) {
		return merge(this, otherBounds);
	}

	/**
	 * @return 两个矩形相交的矩形
	 */
	public static Bounds intersection(Bounds a, Bounds b) {
		return new Bounds(Math.max(a.minX, b.minX), Math.max(a.minY, b.minY),
				Math.min(a.maxX, b.maxX), Math.min(a.maxY, b.maxY));
	}

	/**
	 * @return 返回包含两个矩形最小的矩形
	 */
	public static Bounds merge(Bounds a, Bounds b) {
		return new Bounds(Math.min(a.minX, b.minX), Math.min(a.minY, b.minY),
				Math.max(a.maxX, b.maxX), Math.max(a.maxY, b.maxY));
	}

	String toJavaScriptString() {
		return "new sogou.maps.Bounds(" + minX + "," + minY + "," + maxX + ","
				+ maxY + ")";
	}
}

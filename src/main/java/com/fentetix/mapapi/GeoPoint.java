/*
 * Holds one latitude/longitude pair both as integer millionths of a degree and as degrees, so
 * either form can be read without converting. Equality and hashing use only the integer form.
 */
package com.fentetix.mapapi;

/**
 *经纬度定位点（E6格式）
 */
public class GeoPoint {
	
	static final double E6 = 1e6; 
	private int latE6;
    private int lngE6;
    private double lat;
    private double lng;

    /**
     * 用经纬度坐标构造一个Geopoint
     * 
     * @param latitudeE6
     *            纬度值(E6格式)。
     * @param longtidueE6
     *            经度值(E6格式)。
     */
    public GeoPoint(int latitudeE6, int longtidueE6) {
    	// Longitude -180000000 becomes 180000000, so both ways of writing the 180° meridian give
    	// the same point and compare equal.
    	if( longtidueE6==-180000000 ) { //non international date line
    		longtidueE6 *= -1;
    	}
        this.latE6 = latitudeE6;
        this.lngE6 = longtidueE6;
        // Dividing by E6 turns millionths into degrees, so 39900000 becomes 39.9.
        this.lat = latitudeE6 / E6;
        this.lng = longtidueE6 / E6;
    }
    
    GeoPoint(double lat,double lng) {
    	this.lat = lat;
    	this.lng = lng;
    	// The int cast truncates toward zero, so 116.3974569 degrees gives lngE6 116397456.
    	this.latE6 = (int)(this.lat*E6);
    	this.lngE6 = (int)(this.lng*E6);
    }
    
    /**
     * 返回以E6格式表示的纬度值。
     * 
     * @return 纬度值。
     */
    public int getLatitudeE6() {
        return latE6;
    }

    /**
     * 返回以E6格式表示的经度值。
     * 
     * @return 经度值。
     */
    public int getLongitudeE6() {
        return lngE6;
    }


    
    double lat() { return lat; } 
    double lng() { return lng; }
    
    
    @Override
    public int hashCode() {
        // Hashing the "latE6,lngE6" text keeps hashCode consistent with equals, which compares the
        // same two integers.
        return this.toString().hashCode();
    }
    
    @Override
    public String toString() {
        return "" + latE6 + "," + lngE6;
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof GeoPoint) {
            GeoPoint p = (GeoPoint)that;
            if (latE6==p.latE6 && lngE6==p.lngE6) {
                return true;
            }
        }
        return false;
    }

    String toJavaScriptString() {
        return "new sogou.maps.LatLng("+lat()+","+lng()+")";
    }

}

/*
 * Holds the parameters of one geocoding call. Search type "0" carries an address and city for a
 * forward lookup, and type "1" carries points for a reverse lookup. G2MSearch.geocode reads the
 * search type, then either the address and city or getLocationString and getLocationType, plus the
 * client id, to build the posted form. G2MGeocoderResult reads the same search type, uses
 * getLocation to pair answers with points, and uses getMapView to draw. Every constructor and
 * setter rewrites the search type, so the last one called decides the request kind.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;

public class G2MGeocoderRequest {
	public static final String TYPE_LOCATION_SOGOU = "0";
	public static final String TYPE_LOCATION_LL = "1";
	/**
	 * Map that G2MGeocoderResult draws markers on; while it is null, drawing and clearing do
	 * nothing.
	 */
	private MapView m_MapView = null;
	private String m_Address = "";
	private String m_City = "";
	/**
	 * Reverse-lookup points; G2MGeocoderResult matches the i-th returned address to the i-th entry
	 * here.
	 */
	private ArrayList<Point> m_Location = null;
	private ArrayList<GeoPoint> m_GeoPoint = null;
	private String m_LocationType = "";///location type,0:sogou; 1:lat/lng;
	private String m_SearchType = "";///geocoder search type, 0:geocoder ; 1:regeocoder
	private String m_ClientId = "" ;

	public G2MGeocoderRequest()
	{
		
	}
	public G2MGeocoderRequest(String pAddress, String pCity)
	{
		m_Address = pAddress;
		m_City = pCity;
		m_SearchType = "0";
	}
	public G2MGeocoderRequest(ArrayList<Point> pLocation, String pLocationType)
	{
		m_Location = pLocation;
		m_LocationType = pLocationType;
		m_SearchType = "1";
	}

	public void setGeocoderRequest(String pAddress, String pCity)
	{
		m_Address = pAddress;
		m_City = pCity;
		m_SearchType = "0";
	}
	public void setGeocoderRequestByPoint(ArrayList<Point> pLocation)
	{
		m_Location = pLocation;
		// Clears the GeoPoint list because getLocationString lets a non-null GeoPoint list replace
		// these points.
		m_GeoPoint = null;
		m_LocationType = "0";
		m_SearchType = "1";
	}
	public void setGeocoderRequestByGeoPoint(ArrayList<GeoPoint> pLocation, String pLocationType)
	{
		m_GeoPoint = pLocation;
		m_LocationType = "1";
		m_SearchType = "1";
	}
	/**
	 *返回geocoder request的类型
	 *@return String 返回类型
	 */
	public String getSearchType()
	{
		return m_SearchType;
	}
	/**
	 *返回geocoder request的地址
	 *@return String 返回的地址
	 */
	public String getAddress()
	{
		return m_Address;
	}
	/**
	 *返回geocoder request的城市
	 *@return String 返回的城市
	 */
	public String getCity()
	{
		return m_City;
	}
	/**
	 *返回geocoder request的定位类型
	 *@return String 返回的定位类型
	 */
	public String getLocationType()
	{
		return m_LocationType;
	}
	/**
	 *返回geocoder request的定位点
	 *@return ArrayList<Point> 返回的定位点
	 */
	public ArrayList<Point> getLocation()
	{
		return m_Location;
	}
	/**
	 *返回geocoder request的定位点
	 *@return String 返回的定位点
	 */
	public String getLocationString()
	{
		// Builds "x,y" pairs joined by ";" with no trailing separator, e.g. two points give
		// "x1,y1;x2,y2"; with both lists null the result stays empty.
		String rtn = "";
		if(m_Location != null)
		{
			rtn = "";
			for(int i = 0; i < m_Location.size(); i++)
			{
				Point tPoint = m_Location.get(i);
				if(i < m_Location.size()-1)
				{
					rtn = rtn + tPoint.getX() + "," + tPoint.getY() +";";
				}
				else
				{
					rtn = rtn + tPoint.getX() + "," + tPoint.getY();
				}
			}
		}
		// When this list is set it wins: rtn is reset and rebuilt as lat,lng pairs, discarding any
		// Point string built above.
		if(m_GeoPoint != null)
		{
			rtn = "";
			for(int i = 0; i < m_GeoPoint.size(); i++)
			{
				GeoPoint mGeoPoint = m_GeoPoint.get(i);
				if(i < m_GeoPoint.size()-1)
				{
					rtn = rtn + mGeoPoint.lat() + "," + mGeoPoint.lng() +";";
				}
				else
				{
					rtn = rtn + mGeoPoint.lat() + "," + mGeoPoint.lng();
				}
			}
		}
		return rtn;
	}
	/**
	 *设置MapView
	 *@param MapView pMapView, mapview
	 */
	public void setMapView(MapView pMapView)
	{
		m_MapView = pMapView;
	}
	/**
	 *返回mapview
	 *@return MapView 
	 */
	public MapView getMapView()
	{
		return m_MapView;
	}
	/**
	 *设置客户ID.
	 *@param String pClientId, 默认为""
	 */
	public boolean setClientId(String pClientId)
	{
		boolean rtn = true;
		// Null and empty both return false and keep the previous id; only a non-empty id is
		// stored, and only then is true returned.
		if(pClientId == null)
		{
			return false;
		}
		if(pClientId.equals(""))
		{
			rtn = false;
		}
		if(!pClientId.equals(""))
		{
			m_ClientId = pClientId;
		}
		return rtn;
	}
	/**
	 *返回客户ID
	 *@return String 返回的客户ID
	 */
	public String getClientId()
	{
		return m_ClientId;
	}
	
}

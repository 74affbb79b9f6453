/*
 * Holds the inputs of a bus line and stop search: the search text, page index and size, city,
 * client id, and the MapView used later to draw results. Paging defaults to page 1 with 10
 * results. The paging and city setters store any value without checks.
 */
package com.fentetix.mapapi;

public class G2MBusLineStopRequest {

	private MapView m_MapView = null;
	
	private String m_What = "";
	
	private long m_PageIndex = 1;
	
	private long m_PageSize = 10;
	
	private String m_City = "";
	
	private String m_ClientId = "";
	
	public void setMapView(MapView mapView)
	{
		m_MapView = mapView;
		
	}
	
	public MapView getMapView()
	{
		return m_MapView;
	}
	
	/**
	 * Returns false for null or empty text and keeps the previous value. setClientId below follows
	 * the same rule.
	 */
	public boolean setWhat(String what)
	{
		boolean rtn = true;
		if(what == null){
			return false;
		}
		if(what.equals(""))
		{
			rtn = false;
		}
		if(what.equals("") != true){
			m_What = what;
		}
		
		return rtn;
	}
	
	public String getWhat()
	{
		return m_What;
	}
	
	public void setPageIndex(long pageIndex)
	{
		m_PageIndex = pageIndex;
	}
	
	public long getPageIndex()
	{
		return m_PageIndex;
	}
	
	public void setPageSize(long pageSize)
	{
		m_PageSize = pageSize;
		
	}
	
	public long getPageSize()
	{
		return m_PageSize;
		
	}
	
	public void setCity(String city)
	{
		m_City = city;
		
	}
	
	public String getCity()
	{
		return m_City;
		
	}
	
	public boolean setClientId(String clientId)
	{
		boolean rtn = true;
		if(clientId == null){
			return false;
		}
		if(clientId.equals("")){
			rtn = false;
		}
		if(clientId.equals("") != true){
			m_ClientId = clientId;
		}
		return rtn;
	}
	
	public String getClientId()
	{
		return m_ClientId;
	}
	
}

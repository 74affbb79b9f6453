/*
 * Holds the inputs of a bus line detail query: the MapView used later to draw results, the line id
 * and a client id. setClientId stores only a non-null, non-empty value. Otherwise it returns false
 * and keeps the previous id.
 */
package com.fentetix.mapapi;

public class G2MBusLineDetaitRequest {

	private MapView m_MapView = null;
	
	private String m_LineId = "";
	
	private String m_ClientId = "";
	
	
	public void setMapView(MapView mapView)
	{
		m_MapView = mapView;
		
	}
	
	public MapView getMapView()
	{
		return m_MapView;
	}
	
	public void setLineId(String id)
	{
		m_LineId = id;		
	}
	
	public String getLineId()
	{
		return m_LineId;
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

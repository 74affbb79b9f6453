/*
 * Parses the JSON text of a bus line detail response into line attributes, one G2MBusLine holding
 * the route geometry, and a list of G2MBusStop entries, all inside the constructor. The request
 * passed in is kept so that drawBusStops and removeBusLinesAndBusStops can later reach the MapView
 * it holds. The getters return what parsing stored. After an empty response every string and the
 * status stay empty, and the line and the stop list stay null. Both drawing methods clear every
 * overlay on the map view before doing their own work.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class G2MBusLineDetailResult {
	
	/**
	 * Used only to fetch the MapView when drawing or clearing.
	 */
	private G2MBusLineDetaitRequest m_BusLineDetailRequest = null;
	
	private String m_BusLineDetailResult = ""; 
	/**
	 * Empty when the response text is empty, the JSON status text on success, or "error" when
	 * status is missing or any parsing step throws.
	 */
	private String m_Status = "";
	private String m_ErrorId = "";
	private String m_ErrorMsg = "";
	
	private String m_City = "";
	
	private String m_Id = "";
	
	private String m_Name = "";
	
	private String m_DataId = "";
	
	private String m_CPID = "";
	
	/**
	 * The DetailInfo values are kept as the raw text of each item's "value" key, without
	 * conversion.
	 */
	private String m_LineLength = "";
	
	private String m_StartTime = "";
	
	private String m_EndTime = "";
	
	private String m_Filiale = "";
	
	private String m_FareType = "";
	
	private String m_IsMonthlyTicketAllowed = "";
	
	private String m_Fullfare = "";
	
	
	private ArrayList<G2MBusStop> m_Stops = null;
	
	private G2MBusLine m_Line = null;
	
	public G2MBusLineDetailResult(String reqBusLineDetailResult,G2MBusLineDetaitRequest busLineDetailRequest)
	{	
		m_BusLineDetailResult = reqBusLineDetailResult;
		m_BusLineDetailRequest =busLineDetailRequest;
		System.out.println(reqBusLineDetailResult);
		
		// An empty response skips all parsing, so fields keep their initial values and m_Stops and
		// m_Line stay null.
		if(!m_BusLineDetailResult.equals("")){
			m_Status = "";
			JSONObject tempObj;
			try {
				tempObj = new JSONObject(m_BusLineDetailResult);
				
				// a missing status means the response carries an error
				boolean result = tempObj.isNull("status");
				System.out.println("the result is:" + result);
				if(result == false)
				{
					m_Status = tempObj.getString("status");
					
					// Each field re-walks the full path from the root. Any missing key throws
					// JSONException and jumps to the catch. Fields assigned before that point keep
					// their values while m_Status becomes "error".
					m_City = tempObj.getJSONObject("response").getJSONObject("resultset").getString("city");
					m_Id = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getString("id");
					m_Name = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getString("name");
					m_DataId = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getString("dataid");
					m_CPID = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getString("cpid");
					m_LineLength = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getJSONObject("DetailInfo").getJSONObject("linelength").getString("value");
					m_StartTime = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getJSONObject("DetailInfo").getJSONObject("starttime").getString("value");
					m_EndTime = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getJSONObject("DetailInfo").getJSONObject("endtime").getString("value");
					m_Filiale = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getJSONObject("DetailInfo").getJSONObject("filiale").getString("value");
					m_FareType = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getJSONObject("DetailInfo").getJSONObject("isunitarycarfare").getString("value");
					m_IsMonthlyTicketAllowed = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getJSONObject("DetailInfo").getJSONObject("iscommutationvalid").getString("value");
					m_Fullfare = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getJSONObject("DetailInfo").getJSONObject("carfare").getString("value");
					
					
					// m_Stops and m_Line are only created after this lookup succeeds. If "feature"
					// is missing, the JSONException leaves both null and m_Status is set to
					// "error".
					JSONArray tJSONArray = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("busline").getJSONObject("data").getJSONArray("feature");
					
					m_Stops = new ArrayList<G2MBusStop>();
					m_Line = new G2MBusLine();
					
					// Type matching is case-insensitive through toUpperCase, so "l" and "s" also
					// match. Features of any other type are skipped.
					for(int i=0;i<tJSONArray.length();i++)
					{	
						String tFeatureType = tJSONArray.getJSONObject(i).getString("type");
						if(tFeatureType.toUpperCase().equals("L"))
						{
							// All "L" features share the single m_Line. A later one overwrites the
							// caption and ids and appends its points after the earlier ones.
							m_Line.m_Caption = tJSONArray.getJSONObject(i).getString("caption");
							m_Line.m_CPID = tJSONArray.getJSONObject(i).getString("cpid");
							m_Line.m_DATAID = tJSONArray.getJSONObject(i).getString("dataid");
							m_Line.m_ID = tJSONArray.getJSONObject(i).getString("id");
							
							
							m_Line.m_LabelStyleId = tJSONArray.getJSONObject(i).getJSONObject("Label").getString("style");
							m_Line.m_StyleId = tJSONArray.getJSONObject(i).getJSONObject("Style").getString("id");
							String txtPoints = tJSONArray.getJSONObject(i).getJSONObject("Points").getString("txt");
							System.out.println("the feature pts is:" + txtPoints);
							
							// Points text is a flat x,y,x,y list. For example,
							// "116.30,39.90,116.40,39.95" splits into 4 items, and j=0 and j=2
							// give (116.30,39.90) and (116.40,39.95). The check needs a comma
							// after the first character.
							if((txtPoints.equals("") == false) && (txtPoints.indexOf(",") > 0))
							{
								String[] arrPts = txtPoints.split(",");
								
								for(int j = 0;j<arrPts.length;j = j + 2){
									Point tPoint = new Point(Double.parseDouble(arrPts[j]),Double.parseDouble(arrPts[j + 1]));
									System.out.println("the new point is:" + tPoint.toString());
									m_Line.m_Points.add(tPoint);
								}
							}				
						}
						
						if(tFeatureType.toUpperCase().equals("S"))
						{
							G2MBusStop tBusStop = new G2MBusStop();
							
							tBusStop.m_Caption = tJSONArray.getJSONObject(i).getString("caption");
							System.out.println("stop name:" + tJSONArray.getJSONObject(i).getString("caption"));
							tBusStop.m_CPID = tJSONArray.getJSONObject(i).getString("cpid");
							tBusStop.m_DATAID = tJSONArray.getJSONObject(i).getString("dataid");
							tBusStop.m_ID = tJSONArray.getJSONObject(i).getString("id");
							tBusStop.m_LabelStyleId = tJSONArray.getJSONObject(i).getJSONObject("Label").getString("style");
							// m_Name was read before the feature loop, so every stop carries the
							// line's name.
							tBusStop.m_BusLine = m_Name;
							tBusStop.m_StyleId = tJSONArray.getJSONObject(i).getJSONObject("Style").getString("id");
							String txtPoints = tJSONArray.getJSONObject(i).getJSONObject("Points").getString("txt");
							System.out.println("the feature pts is:" + txtPoints);
							// A stop keeps only the first x,y pair of its text. A stop without a full
							// x,y pair is not listed.
							String[] arrPts = txtPoints.split(",");
							if(arrPts.length >= 2){
								tBusStop.m_Point = new Point(Double.parseDouble(arrPts[0]),Double.parseDouble(arrPts[1]));
								
								m_Stops.add(tBusStop);
							}
							
							System.out.println("add one stop to basket");
							
						}
						
						
					}
					
					
					
				}				
				// Reached when status is missing or JSON null. If response.error or its id or msg
				// is absent, the catch still sets "error" and the error fields may stay empty.
				if(result == true)
				{
					m_ErrorId = tempObj.getJSONObject("response").getJSONObject("error").getString("id");
					m_ErrorMsg = tempObj.getJSONObject("response").getJSONObject("error").getString("msg");
					m_Status = "error";
				}
		
				
			} catch (JSONException e) {
				// Covers any JSONException, including a missing key on the success path. Callers
				// can therefore see "error" with no error id or message.
				m_Status = "error";
				e.printStackTrace();
			}
		}
	}
	
	public String getStatus()
	{
		return m_Status;
	}
	
	public String getErrorId()
	{
		return m_ErrorId;
	}
	
	public String getErrorMsg()
	{
		return m_ErrorMsg;
	}
	
	public String getCity()
	{
		return m_City;
	}
	
	public String getID()
	{
		return m_Id;
	}
	
	public String getName()
	{
		return m_Name;
	}
	
	public String getDataId()
	{
		return m_DataId;
	}
	
	public String getCPID()
	{
		return m_CPID;
	}
	
	public String getLineLength()
	{
		return m_LineLength;
	}
	
	public String getStartTime()
	{
		return m_StartTime;
	}
	
	public String getEndTime()
	{
		return m_EndTime;
	}
	
	public String getFiliale()
	{
		return m_Filiale;
	}
	
	public String getFareType()
	{
		return m_FareType;
	}
	
	public String getIsMonthlyTicketAllowed()
	{
		return m_IsMonthlyTicketAllowed;
	}
	
	public String getFullfare()
	{
		return m_Fullfare;
	}
	
	/**
	 * Null unless parsing reached the feature array.
	 */
	public G2MBusLine getBusLine(){
		
		return m_Line;
		
	}
	
	/**
	 * Null unless parsing reached the feature array. Stops without a full x,y pair are not in it.
	 */
	public ArrayList<G2MBusStop> getBusStops(){
		
		return m_Stops;
		
	}
	
	/**
	 * Clears the map's overlays, adds one labelled marker per parsed stop, then fits the view to a
	 * box around all stops. Nothing happens when the request has no MapView.
	 */
	public void drawBusStops(){
		
		MapView tMapView = m_BusLineDetailRequest.getMapView();
		Bounds tBounds = null;
		if(tMapView !=null){
			tMapView.getOverlays().clear();
			System.out.println("size:" + m_Stops.size());
			for(int i =0;i<m_Stops.size();i++){
				
				MarkerOptions  options = new MarkerOptions();		   
		        System.out.println("marker name:" + m_Stops.get(i).m_Caption);
				options.setPosition(m_Stops.get(i).m_Point);
				options.title = m_Stops.get(i).m_Caption;
				options.labelOptions = new LabelOptions();
				
				options.labelOptions.visible = true;
				options.labelOptions.align = Label.AlignType.BOTTOM;
				
				options.styleId = "S1980";
				
				Marker tMarker = new Marker(options);
				tMapView.getMapView().getOverlays().add(tMarker);
						
				// The box starts as a zero-size box at the first stop and grows with each later
				// one. For example, stops (1,2) and (3,0) give x 1..3 and y 0..2.
				if(tBounds == null){
					tBounds = new Bounds(m_Stops.get(i).m_Point.getX(),m_Stops.get(i).m_Point.getY(),m_Stops.get(i).m_Point.getX(),m_Stops.get(i).m_Point.getY());
				}
				else{
					tBounds.extend(m_Stops.get(i).m_Point);
				}
			}
			
			System.out.println("drawBusStops finished");
			tMapView.fitBounds(tBounds);
		}
		
	}
	
	/**
	 * Clears every overlay on the map view, not only the markers this class added.
	 */
	public void removeBusLinesAndBusStops(){
		
		MapView tMapView = m_BusLineDetailRequest.getMapView();
		if(tMapView !=null){
			tMapView.getOverlays().clear();
			
		}
		
	}

}

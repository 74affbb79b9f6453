/*
 * Parses the JSON text of a bus line and stop search response into paging figures, a list of
 * G2MBusLine and a list of G2MBusStop, all inside the constructor. Each feature is sorted by its
 * subcategorytxt into the line list or, if it has a full x,y pair, into the stop list. The stored
 * request supplies the MapView for drawBusStops, drawOneBusLine and removeBusLinesAndBusStops, and
 * each of these first clears every overlay on that view. After an empty response the status stays
 * empty and both lists stay null.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class G2MBusLineStopResult {
	
	private G2MBusLineStopRequest m_BusLineStopRequest = null;
	
	private String m_BusLineStopResult = ""; 
	
	/**
	 * Empty for an empty response, the JSON status text on success, or "error" when status is
	 * missing or parsing throws.
	 */
	private String m_Status = "";
	
	private String m_ErrorId = "";
	
	private String m_ErrorMsg = "";
	
	private String m_AreaName = "";
	
	/**
	 * The paging figures are read as numbers from response.resultset. They stay 0 if parsing stops
	 * before them.
	 */
	private long m_curpege =0;
	
	private long m_pageize =0;
	
	private long m_pagecount =0;
	
	private long m_curresult =0;
	
	private long m_resultcount =0;
	

	private ArrayList<G2MBusStop> m_Stops = null;
	
	private ArrayList<G2MBusLine> m_Lines = null;
	
	
	public G2MBusLineStopResult(String reqBusLineStopResult,G2MBusLineStopRequest busLineStopRequest){
		
		m_BusLineStopResult = reqBusLineStopResult;
		m_BusLineStopRequest = busLineStopRequest;
		System.out.println(reqBusLineStopResult);
		
		// An empty response skips parsing, leaving both lists null.
		if(!m_BusLineStopResult.equals("")){
			
			m_Status = "";
			JSONObject tempObj;
			try {
				
				tempObj = new JSONObject(m_BusLineStopResult);
				
				// a missing status means the response carries an error
				boolean result = tempObj.isNull("status");
				System.out.println("the result is:" + result);
				if(result == false)
				{
					m_Status = tempObj.getString("status");
					
					// areaname sits directly under response, while the paging keys sit under
					// resultset. A missing or non-numeric key throws before the lists are created,
					// so the getters then return null.
					m_AreaName = tempObj.getJSONObject("response").getString("areaname");
					m_curpege = tempObj.getJSONObject("response").getJSONObject("resultset").getLong("curpage");
					m_pageize = tempObj.getJSONObject("response").getJSONObject("resultset").getLong("pagesize");
					m_pagecount = tempObj.getJSONObject("response").getJSONObject("resultset").getLong("pagecount");
					m_curresult = tempObj.getJSONObject("response").getJSONObject("resultset").getLong("curresult");
					m_resultcount = tempObj.getJSONObject("response").getJSONObject("resultset").getLong("resultcount");

					
					m_Stops = new ArrayList<G2MBusStop>();
					m_Lines = new ArrayList<G2MBusLine>();
					
					JSONArray tJSONArray = tempObj.getJSONObject("response").getJSONObject("resultset").getJSONObject("data").getJSONArray("feature");
	
					for(int i=0;i<tJSONArray.length();i++)
					{	
						String tSubGatogory = tJSONArray.getJSONObject(i).getString("subcategorytxt");
						System.out.println("the feature type is:" + tSubGatogory);
						
						// Only this exact category text makes a line. Any other text, including an
						// empty one, is handled as a stop.
						if(tSubGatogory.equals("公交线路")){
							
							G2MBusLine tBusLine = new G2MBusLine();
							tBusLine.m_Caption = tJSONArray.getJSONObject(i).getString("caption");
							tBusLine.m_Clustering = tJSONArray.getJSONObject(i).getString("clustering");
							tBusLine.m_CPID = tJSONArray.getJSONObject(i).getString("cpid");
							tBusLine.m_DATAID = tJSONArray.getJSONObject(i).getString("dataid");
							tBusLine.m_ID = tJSONArray.getJSONObject(i).getString("id");
							tBusLine.m_LabelStyleId = tJSONArray.getJSONObject(i).getJSONObject("Label").getString("style");
							tBusLine.m_SubCategoryTxt = tSubGatogory;
							
							
							tBusLine.m_StyleId = tJSONArray.getJSONObject(i).getJSONObject("Style").getString("id");
							String txtPoints = tJSONArray.getJSONObject(i).getJSONObject("Points").getString("txt");
							System.out.println("the feature pts is:" + txtPoints);
							
							// Points text is a flat x,y,x,y list. For example, "1,2,3,4" yields
							// (1,2) and (3,4). Text with no comma after its first character adds
							// no points.
							if((txtPoints.equals("") == false) && (txtPoints.indexOf(",") > 0))
							{
								String[] arrPts = txtPoints.split(",");
								
								for(int j = 0;j<arrPts.length;j = j + 2){
									Point tPoint = new Point(Double.parseDouble(arrPts[j]),Double.parseDouble(arrPts[j + 1]));
									System.out.println("the new point is:" + tPoint.toString());
									tBusLine.m_Points.add(tPoint);
								}
							}
							
							// A line is listed even when it has no points.
							m_Lines.add(tBusLine);
							
						}
						else{
							
						    G2MBusStop tBusStop = new G2MBusStop();
							
							tBusStop.m_Caption = tJSONArray.getJSONObject(i).getString("caption");
							tBusStop.m_Clustering = tJSONArray.getJSONObject(i).getString("clustering");
							tBusStop.m_CPID = tJSONArray.getJSONObject(i).getString("cpid");
							tBusStop.m_DATAID = tJSONArray.getJSONObject(i).getString("dataid");
							tBusStop.m_ID = tJSONArray.getJSONObject(i).getString("id");
							tBusStop.m_LabelStyleId = tJSONArray.getJSONObject(i).getJSONObject("Label").getString("style");
							tBusStop.m_SubCategoryTxt = tSubGatogory;
							// Each stop's busline text is read from its own feature.
							tBusStop.m_BusLine = tJSONArray.getJSONObject(i).getString("busline");
							tBusStop.m_StyleId = tJSONArray.getJSONObject(i).getJSONObject("Style").getString("id");
							String txtPoints = tJSONArray.getJSONObject(i).getJSONObject("Points").getString("txt");
							System.out.println("the feature pts is:" + txtPoints);
							// Only the first x,y pair is used for the stop position. A stop
							// without a full x,y pair is not listed.
							String[] arrPts = txtPoints.split(",");
							if(arrPts.length >= 2){
								tBusStop.m_Point = new Point(Double.parseDouble(arrPts[0]),Double.parseDouble(arrPts[1]));
								
								m_Stops.add(tBusStop);
							}
							
						}
						
						
					}
				}				
				// Reached when status is missing or JSON null. A missing error object or key still
				// ends in "error" through the catch, with the error fields possibly empty.
				if(result == true)
				{
					m_ErrorId = tempObj.getJSONObject("response").getJSONObject("error").getString("id");
					m_ErrorMsg = tempObj.getJSONObject("response").getJSONObject("error").getString("msg");
					m_Status = "error";
				}
		
				
			} catch (JSONException e) {
				// Covers any JSONException on either path. Lists already filled keep the entries
				// added before the failure.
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
	
	public String getAreaName(){
		
		return m_AreaName;
		
	}
	
	public long getCurPege(){
		
		return m_curpege;
		
	}
	
	public long getPegeSize(){
		
		return m_pageize;
		
	}
	
	public long getPegeCount(){
		
		return m_pagecount;
		
	}
	
	public long getCurResult(){
		
		return m_curresult;
		
	}
	
	public long getResultCount(){
		
		return m_resultcount;
		
	}

	/**
	 * Null unless parsing reached the paging fields without error.
	 */
	public ArrayList<G2MBusLine> getBusLines(){
		return m_Lines;
	}
	
	
	/**
	 * Null unless parsing reached the paging fields without error.
	 */
	public ArrayList<G2MBusStop> getBusStops(){		
		
		return m_Stops;
		
	}
	
	/**
	 * Clears the overlays, adds one labelled marker per stop, and fits the view to a box around
	 * the stops. Nothing happens without a MapView.
	 */
	public void drawBusStops(){
		
		MapView tMapView = m_BusLineStopRequest.getMapView();
		Bounds tBounds = null;
		if(tMapView !=null){
			tMapView.getOverlays().clear();
			
			for(int i =0;i<m_Stops.size();i++){
				
				MarkerOptions  options = new MarkerOptions();				   
		        
				options.setPosition(m_Stops.get(i).m_Point);
				options.title = m_Stops.get(i).m_Caption;
				options.labelOptions = new LabelOptions();				
				options.labelOptions.visible = true;
				options.labelOptions.align = Label.AlignType.BOTTOM; 				
				options.styleId = "S1980";
				
				Marker tMarker = new Marker(options);
				tMapView.getMapView().getOverlays().add(tMarker);
						
				// The box starts at the first stop's point with zero size and grows with each
				// later stop.
				if(tBounds == null){
					tBounds = new Bounds(m_Stops.get(i).m_Point.getX(),m_Stops.get(i).m_Point.getY(),m_Stops.get(i).m_Point.getX(),m_Stops.get(i).m_Point.getY());
				}
				else{
					tBounds.extend(m_Stops.get(i).m_Point);
				}
			}
			
			tMapView.fitBounds(tBounds);
		}
		
	}
	
	/**
	 * Marks only the points at even indices. For example, 5 points give markers at 0, 2 and 4, and
	 * the view is fitted to those markers alone. The line need not come from this result's list.
	 */
	public void drawOneBusLine(G2MBusLine busLine){
		
		MapView tMapView = m_BusLineStopRequest.getMapView();
		Bounds tBounds = null;
		if(tMapView !=null){
			tMapView.getOverlays().clear();
			
			for(int i =0;i< busLine.m_Points.size();i = i + 2){
				
				MarkerOptions  options = new MarkerOptions();				   
		        
				options.setPosition(busLine.m_Points.get(i));
				options.title = "";
				options.labelOptions = new LabelOptions();				
				options.labelOptions.visible = true;
				options.labelOptions.align = Label.AlignType.BOTTOM; 				
				options.styleId = "S1872";
				
				Marker tMarker = new Marker(options);
				tMapView.getMapView().getOverlays().add(tMarker);
						
				if(tBounds == null){
					tBounds = new Bounds(busLine.m_Points.get(i).getX(),busLine.m_Points.get(i).getY(),busLine.m_Points.get(i).getX(),busLine.m_Points.get(i).getY());
				}
				else{
					tBounds.extend(busLine.m_Points.get(i));
				}
			}
			
			tMapView.fitBounds(tBounds);
		}
		
		
	}
	
	
	/**
	 * Clears every overlay on the map view, including any added elsewhere.
	 */
	public void removeBusLinesAndBusStops(){
		
		MapView tMapView = m_BusLineStopRequest.getMapView();
		if(tMapView !=null){
			tMapView.getOverlays().clear();
			
		}
		
	}
	
	

}

/*
 * Turns a JSON search response into a list of map markers plus optional centre points, and can
 * draw those markers on the map view held by the originating request. The constructor does all the
 * parsing; drawMarkers and removeMarkers only read the stored markers and the request's map view.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class G2MSearchResultData {
	private Point m_centerxy       = null;
	private Marker m_centerpoint   = null;
	/**
	 * Stays null when the response fails to parse, when its status is not "ok", or when
	 * resultcount is zero or less, so callers must check for null before iterating.
	 */
	private ArrayList<Marker> m_Markers = null;
	private String m_SearchResult = "";
	
	private G2MSearchRequest m_G2MSearchRequest = null;

	public G2MSearchResultData(String pSearchResult, G2MSearchRequest pG2MSearchRequest){
		this.m_SearchResult = pSearchResult;
		this.m_G2MSearchRequest = pG2MSearchRequest;
		
		JSONObject tempObj = null;		
		try{
			tempObj = new JSONObject(pSearchResult);
		}catch(JSONException e){
			e.printStackTrace();
			// Returning here leaves every field except the raw string and the request at null.
			return;
		}
		
		/*
		  {"response":{"data":{"curpage":"1","curresult":"1","feature":
		  [{"caption":"百子湾街道清华东路","bounds":{"maxx":466439792,"maxy":180779631,"minx":466439792,"miny":180779631}}],
		  "resultcode":"OK","resultcount":"1","pagecount":"1","zipcode":"100023","subresult":"0"}},"status":"ok"}
		  
			{"response":{"centerxy":{"y":4222740,"x":47330742},
			"centerpoint":{"y":4222740,"x":47330742},
			"data":{"curpage":1,"curresult":1,"pagecount":1,"resultcount":1,
			"feature":[{"bounds":{"minx":47330888,"maxx":47330888,"miny":4222980,"maxy":4222980},"caption":"清华同方科技广场"}],
			"zipcode":"","resultcode":"OK","subresult":0}},"status":"ok"}
		 */
			
		try {
			if (!tempObj.getString("status").equals("ok")) return;	
			if (tempObj.getJSONObject("response").getJSONObject("data").getLong("resultcount")<=0) return;
			
			m_Markers = new ArrayList<Marker>();
			JSONArray tJSONArray = tempObj.getJSONObject("response").getJSONObject("data").getJSONArray("feature");
			
			for (int i=0; i<tJSONArray.length(); i++){
				String tCaption = "";
				double tX = 0.0;
				double tY = 0.0;
				tCaption = tJSONArray.getJSONObject(i).getString("caption");
				// Each feature is reduced to one point, the min corner of its bounds; in the
				// samples above minx equals maxx and miny equals maxy, so the corner is the point
				// itself.
				tX = tJSONArray.getJSONObject(i).getJSONObject("bounds").getDouble("minx");
				tY = tJSONArray.getJSONObject(i).getJSONObject("bounds").getDouble("miny");
				
				Marker marker = new Marker();
	    		marker.setPosition(new Point(tX,tY));
	    		marker.setTitle(tCaption);
	    		
	    		// A JSONException part way through ends the loop and keeps the markers already
	    		// added, while the centre fields below stay null.
	    		m_Markers.add(marker); 
				
			}
			
			// Both centre entries are optional, and their getters return null when the entry is
			// absent.
			if (tempObj.getJSONObject("response").has("centerxy")==true){
				JSONObject tempObjZoo = tempObj.getJSONObject("response").getJSONObject("centerxy");
				double  cX = tempObjZoo.getDouble("x");
				double  cY = tempObjZoo.getDouble("y");
				m_centerxy = new Point(cX,cY);
			}
			
			if (tempObj.getJSONObject("response").has("centerpoint")==true){
				JSONObject tempObjZoo = tempObj.getJSONObject("response").getJSONObject("centerpoint");
				
				double  cX = tempObjZoo.getDouble("x");
				double  cY = tempObjZoo.getDouble("y");
				
				m_centerpoint = new Marker();
				m_centerpoint.setPosition(new Point(cX,cY));
	    		m_centerpoint.setTitle("中心点");
			}				
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		
	
		
	}
	
	public void drawMarkers(){
		MapView tMapView = m_G2MSearchRequest.getMapView();
		Bounds tBounds   = null;
		
		if (tMapView==null) return;
		
		if (m_Markers!=null){
			// Every overlay on the view is cleared before the new markers are added.
			tMapView.getOverlays().clear();
			for (int i=0; i<m_Markers.size(); i++){
			    
				MarkerOptions options = new MarkerOptions();		
				options.setPosition(m_Markers.get(i).getPosition());
				options.title = m_Markers.get(i).getTitle();
				options.labelOptions = new LabelOptions();
				options.labelOptions.visible = true;
				options.labelOptions.align = Label.AlignType.BOTTOM;
				// The index is appended to "S189", so the first three markers get "S1890", "S1891"
				// and "S1892".
				options.styleId = "S189"+i;
				Marker tMarker = new Marker(options);
				
				tMapView.getMapView().getOverlays().add(tMarker);
				
				// The first marker seeds a zero-size bounds at its own position and later ones
				// widen it, so after the loop it encloses every marker.
				if (tBounds==null){
					tBounds = new Bounds(m_Markers.get(i).getPosition().getX(),m_Markers.get(i).getPosition().getY(),m_Markers.get(i).getPosition().getX(),m_Markers.get(i).getPosition().getY());
				}else{
					tBounds.extend(m_Markers.get(i).getPosition());
				}
				
			}
		}
		
		// When m_Markers is null the loop is skipped, and tBounds is still null when it is passed
		// here.
		tMapView.fitBounds(tBounds);
	}
	
	public void removeMarkers(){
		MapView tMapView = m_G2MSearchRequest.getMapView();
		if (tMapView==null) return;
		tMapView.getOverlays().clear();
	}
	
	public Point getCenterXY(){
		return m_centerxy;
	}
	
	public Marker getCenterPoint() {
		return m_centerpoint;
	}
	
	public ArrayList<Marker> getMarkers() {
		return m_Markers;
	}
	
}

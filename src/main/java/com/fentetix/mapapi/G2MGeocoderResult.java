/*
 * Parses a geocoding reply string into status, error text and a list of G2MGeometry entries, and
 * can then place those entries as markers on the request's map. The request passed in decides the
 * parse: search type "0" reads one match from "response", and type "1" reads the "response.data"
 * array and borrows each point from the request. drawMarkers and removeMarkers both act on the
 * MapView held by that request and clear every overlay it had.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class G2MGeocoderResult {
	private String m_GeocodeResult = "";
	/**
	 * Kept for its search type and point list while parsing, and for its MapView when drawing or
	 * clearing markers.
	 */
	private G2MGeocoderRequest m_GeocoderRequest = null;
	private String m_Status = "";
	private String m_Error = "";
	//json argument
	private ArrayList<G2MGeometry> m_Data = null;
	//temp argument
	private G2MSearchRequest m_G2MSearchRequest = null;




	/**
	 * An empty reply sets "network error" and leaves data null. A JSONException clears status
	 * and data and sets the error.
	 */
	public G2MGeocoderResult(String pResult, G2MGeocoderRequest pG2MGeocoderRequest)
	{
		m_GeocodeResult = pResult;
		m_GeocoderRequest = pG2MGeocoderRequest;
		if(!m_GeocodeResult.equals(""))
		{
			m_Status = "";
			try{
				JSONObject tempObj = new JSONObject(m_GeocodeResult);
				// Any status other than "ok" leaves m_Data null and takes the message from
				// response.error.msg.
				m_Status = tempObj.getString("status");
				if(m_Status.equals("ok"))
				{
					m_Data = new ArrayList<G2MGeometry>();
					if(pG2MGeocoderRequest.getSearchType().equals("0"))
					{
						G2MGeometry tG2MGeometry = new G2MGeometry();
						tG2MGeometry.m_Address = tempObj.getJSONObject("response").getString("match");
						tG2MGeometry.m_City = tempObj.getJSONObject("response").getString("city");
						tG2MGeometry.m_Province = tempObj.getJSONObject("response").getString("province");
						// A forward lookup returns a single coordinate, so m_Data holds exactly
						// one entry on this path.
						tG2MGeometry.m_Location = new Point(tempObj.getJSONObject("response").getDouble("x") , tempObj.getJSONObject("response").getDouble("y"));
						m_Data.add(tG2MGeometry);
					}
					if(pG2MGeocoderRequest.getSearchType().equals("1"))
					{
						JSONArray tJSONArray = tempObj.getJSONObject("response").getJSONArray("data");
						for(int i=0 ; i<tJSONArray.length() ; i++)
						{
							G2MGeometry tG2MGeometry = new G2MGeometry();
							tG2MGeometry.m_Address = tJSONArray.getJSONObject(i).getString("address");
							tG2MGeometry.m_City = tJSONArray.getJSONObject(i).getString("city");
							tG2MGeometry.m_Province = tJSONArray.getJSONObject(i).getString("province");
							tG2MGeometry.m_District = tJSONArray.getJSONObject(i).getString("district");
							// The reply carries no coordinates, so the point comes from the
							// request by index. The request's Point list needs at least as many
							// entries as the data array, and an index or null failure here is not
							// caught by the JSONException handler.
							tG2MGeometry.m_Location = pG2MGeocoderRequest.getLocation().get(i);
							m_Data.add(tG2MGeometry);
						}
					}
				}
				else
				{
					m_Error = tempObj.getJSONObject("response").getJSONObject("error").getString("msg");
				}
				
			}catch (JSONException e) {
				
				e.printStackTrace();
				m_Status = "";
				m_Data = null;
				m_Error = e.toString();
			}
		}
		else
		{
			m_Error = "network error";
		}

	}	

	
	/**
	 *默认marker style
	 */
	public void drawMarkers()
	{
		MapView tMapView = m_GeocoderRequest.getMapView();
		Bounds tBounds = null;
		if(tMapView != null)
		{
			if(m_Data != null)
			{
				// Clears every overlay on the map, not only the markers from an earlier call,
				// before adding the new ones.
				tMapView.getOverlays().clear();

				for(int i=0 ; i<m_Data.size() ; i++)
				{
					MarkerOptions options = new MarkerOptions();
					//坐标点
					options.setPosition(m_Data.get(i).m_Location);
					System.out.println(m_Data.get(i).m_Location.toString());
					//marker信息
					options.title = m_Data.get(i).m_Address;
					System.out.println(m_Data.get(i).m_Address);
					//label配置
					options.labelOptions = new LabelOptions();
					options.labelOptions.visible = true;
					//label相对marker icon的位置
					options.labelOptions.align = Label.AlignType.BOTTOM;
					System.out.println(Label.AlignType.BOTTOM);
					//设置marker 样式
					options.styleId = "S1980";
					System.out.println("S1980");
					//创建marker
					Marker tMarker = new Marker(options);
					tMapView.getOverlays().add(tMarker);
					System.out.println("add marker successful");
					// The first marker's coordinates seed the bounds and each later point extends
					// them, so fitBounds frames all the markers.
					if(tBounds == null)
					{
						tBounds = new Bounds(m_Data.get(i).m_Location.getX(),m_Data.get(i).m_Location.getY(),m_Data.get(i).m_Location.getX(),m_Data.get(i).m_Location.getY());
					}
					else
					{
						tBounds.extend(m_Data.get(i).m_Location);
					}
				}
				tMapView.fitBounds(tBounds);
			}
		}
	}
	/**
	 *清除地图上的marker
	 */
	public void removeMarkers()
	{
		MapView tMapView = m_GeocoderRequest.getMapView();
		if(tMapView != null)
		{
		    	// Removes all overlays on the request's map, including ones this result did not
		    	// add.
		    	tMapView.getOverlays().clear();
		}
	}

	/**
	 *Addressor返回结果
	 *@return String status, 返回状态
	 */
	public String getStatus()
	{
		return m_Status;	
	}
	/**
	 *Addressor返回结果
	 *@return String Error, 返回状态"错误信息"
	 */
	public String getError()
	{
		return m_Error;
	}
	/**
	 *Addressor返回结果
	 *@return ArrayList<G2MGeometry> arrayList, 返回"数据内容列表"
	 */
	public ArrayList<G2MGeometry> getData()
	{
		return m_Data;
	}
	
}

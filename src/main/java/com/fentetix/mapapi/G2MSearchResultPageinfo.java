/*
 * Pulls the four paging counters from the data object of a JSON search response whose status is
 * "ok"; otherwise they stay at 0.
 */
package com.fentetix.mapapi;

import org.json.JSONException;
import org.json.JSONObject;

public class G2MSearchResultPageinfo {
	
	public long m_curpege    = 0l;
	public long m_pagecount  = 0l;
	public long m_curresult  = 0l;
	public long m_resultcount= 0l; 
	private String m_SearchResult = "";
	
	public G2MSearchResultPageinfo(String pSearchResult){
		//{"response":{"centerxy":{"y":4222740,"x":47330742},"centerpoint":{"y":4222740,"x":47330742},
		//             "data":{"curpage":1,"curresult":1,"pagecount":1,"resultcount":1,
		//             "feature":[{"bounds":{"minx":47330888,"maxx":47330888,"miny":4222980,"maxy":4222980},"caption":"清华同方科技广场"}],
		//             "zipcode":"","resultcode":"OK","subresult":0}},"status":"ok"}
		this.m_SearchResult = pSearchResult;
    	JSONObject tempObj = null;
    	try{
    		tempObj = new JSONObject(pSearchResult);
    	}catch(JSONException e){
    		e.printStackTrace();
    		return;
    	}
    	
    	try{
    		// getLong accepts both the numeric and the quoted form, so "curpage":1 and
    		// "curpage":"1" both give 1.
    		if  (tempObj.getString("status").equals("ok") == true){
    		 // Fields are read in this order, and a missing key throws. For example, with no
    		 // "curresult" key, curpage and pagecount are set while curresult and resultcount stay
    		 // 0.
    		 m_curpege   = tempObj.getJSONObject("response").getJSONObject("data").getLong("curpage");
       		 m_pagecount = tempObj.getJSONObject("response").getJSONObject("data").getLong("pagecount");
       		 m_curresult = tempObj.getJSONObject("response").getJSONObject("data").getLong("curresult");
       		 m_resultcount = tempObj.getJSONObject("response").getJSONObject("data").getLong("resultcount");
   		}
    	}catch(JSONException e){
    		e.printStackTrace();
    	}    	    	
    	
	}
}

/*
 * Reads the error id and message from a JSON search response whose status is "error", and leaves
 * both public fields as empty strings otherwise.
 */
package com.fentetix.mapapi;

import org.json.JSONException;
import org.json.JSONObject;

public class G2MSearchResultMessage {
	
	private String m_SearchResult = "";
	
    public String m_ErrorCode     = "";
    public String m_ErrorMsg      = "";
    
    
    public G2MSearchResultMessage(String pSearchResult){
    	this.m_SearchResult = pSearchResult;
    	JSONObject tempObj = null;
    	try{
    		tempObj = new JSONObject(pSearchResult);
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	
    	// tempObj is null only when parsing failed, and that includes the empty string.
    	if (tempObj != null){
    		try{
    			if  (tempObj.getString("status").equals("error") == true){
    				m_ErrorCode = tempObj.getJSONObject("response").getJSONObject("error").getString("id");
    				m_ErrorMsg  = tempObj.getJSONObject("response").getJSONObject("error").getString("msg");
    			}
    		}catch(JSONException e){
    			e.printStackTrace();
    		}
    	}
    	
    	// An empty response means the request never reached the server
    	if (pSearchResult.equals("")){
    		 m_ErrorCode = "999";
    		 m_ErrorMsg  = "network error";
    	}       		
    	
    }
}

/*
 * Wraps one raw search response string together with the request that produced it, and hands out
 * three views of that string: the error message, the result markers and the paging numbers. Each
 * view is parsed on its first request and then cached, so later calls return the same object.
 */
package com.fentetix.mapapi;

public class G2MSearchResult {
		
	private String  m_SearchResult = "";
	
	private G2MSearchResultMessage  m_G2MSearchResultMessage = null;	
	private G2MSearchResultData     m_G2MSearchResultData    = null;
	private G2MSearchRequest        m_G2MSearchRequest       = null;
	private G2MSearchResultPageinfo m_SearchResultPageinfo   = null; 
	
	public String getSearchResult() {
		return m_SearchResult;
	}
	
	public G2MSearchResult(String pSearchResult,G2MSearchRequest pG2MSearchRequest){
		m_SearchResult = pSearchResult;
		m_G2MSearchRequest = pG2MSearchRequest;
	}
	
	public G2MSearchResultMessage SearchResultMessage(){
		if (m_G2MSearchResultMessage==null)  m_G2MSearchResultMessage = new G2MSearchResultMessage(m_SearchResult);
		return m_G2MSearchResultMessage;
	}
	
	/**
	 * The request is passed on so that the data view can reach the request's map view when it
	 * draws.
	 */
	public G2MSearchResultData SearchResultData(){
		if (m_G2MSearchResultData==null)  m_G2MSearchResultData = new G2MSearchResultData(m_SearchResult,m_G2MSearchRequest);
		return m_G2MSearchResultData;
	}
	
	public G2MSearchRequest SearchRequest(){
		return m_G2MSearchRequest;
	}
	
	public G2MSearchResultPageinfo SearchResultPageinfo(){
		if(m_SearchResultPageinfo ==null) m_SearchResultPageinfo = new G2MSearchResultPageinfo(m_SearchResult);
		return m_SearchResultPageinfo;
	}

}

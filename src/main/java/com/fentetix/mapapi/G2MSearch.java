/*
 * Sends search, geocoding and bus queries as form POSTs to a fixed engine endpoint and hands each
 * reply, wrapped in a result object, to the single registered G2MSearchListener. Each public query
 * method builds a parameter string from its request object and posts it synchronously on the
 * calling thread. It calls back only when a listener is set, and without one no request is sent.
 * search and geocode go through sendPost, which reads a GBK reply and returns "" on failure, while
 * the bus queries use HttpUtil.postData.
 */
package com.fentetix.mapapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 
 * SDK中检索接口主要提供了关键词检索、周边检索
 */
public class G2MSearch {
	/**
	 * Base endpoint; each method appends a path such as "search/json?" and sends its parameters in
	 * the POST body.
	 */
	private static final String m_Engine = "http://api.fentetix.com/engine/api/";
	/**
	 * Only one listener is held; addSearchListener and init replace any earlier one.
	 */
	private G2MSearchListener m_G2MSearchListener;
	private G2MSearchRequest m_G2MSearchRequest = null;

	public static final int TYPE_CITY_LIST = 7;
	public static final int TYPE_POI_LIST = 11;
	public static final int TYPE_AREA_POI_LIST = 21;
	
	
	/*
	 * 增加Search检索结果listener
	 * * @param G2MSearchListener listener
	 */
	public void addSearchListener(G2MSearchListener listener)
	{
		m_G2MSearchListener = listener;
	}
	/**
	 * 初始化G2MSearch
	 * * @param G2MSearchListener listener
	 */
	public boolean init(G2MSearchListener listener)
	{
		// Always returns true.
		boolean rtn = true;
		addSearchListener(listener);
		return rtn;
	}
	/**
	 *检索
	 */
	public void search(G2MSearchRequest pSearchRequest)
	{
		String tempParam = "";
		if(pSearchRequest != null)
		{
			m_G2MSearchRequest = pSearchRequest;
			try{
				String tRange = m_G2MSearchRequest.getRange();
				String tWhat = m_G2MSearchRequest.getWhat();
				// Only the value after the first colon is escaped, and split keeps parts 0 and 1,
				// so "keyword:a:b" sends just "keyword:" plus the escaped "a". Rewriting "%u" to
				// "%25u" escapes the percent sign of Coder.escape's %uXXXX output once more.
				if(tWhat.indexOf("keyword")>=0 && tWhat.indexOf(":")>=0) 
				{
					tWhat = tWhat.split(":")[0]+":"+Coder.escape(tWhat.split(":")[1]).replaceAll("%u", "%25u");
				}
				if(tRange.indexOf("city")>=0 && tRange.indexOf(":")>=0) 
				{
					tRange = tRange.split(":")[0]+":"+Coder.escape(tRange.split(":")[1]).replaceAll("%u", "%25u");
				}
				tempParam = "encrypt=1&range="+tRange+"&what="+tWhat;
				if(!m_G2MSearchRequest.getClassFilter().equals(""))
				{
					tempParam = tempParam + "&classfilter=" + m_G2MSearchRequest.getClassFilter();
				}
				if(!m_G2MSearchRequest.getClientId().equals(""))
				{
					tempParam = tempParam + "&clientid=" + m_G2MSearchRequest.getClientId();
				}
				if(!m_G2MSearchRequest.getClassSort().equals(""))
				{
					tempParam = tempParam + "&classsort=" + m_G2MSearchRequest.getClassSort();
				}
				if(!m_G2MSearchRequest.getLocationSort().equals(""))
				{
					tempParam = tempParam + "&locationsort=" + m_G2MSearchRequest.getLocationSort();
				}
				tempParam = tempParam + "&pageinfo=" + m_G2MSearchRequest.getPageinfo();
				tempParam = tempParam + "&from=" + "MobileAPI";
			}catch(Exception e){
				return;
			}
			if(m_G2MSearchListener != null)
			{
				String tempResult = sendPost(m_Engine+"search/json?", tempParam);
				// An empty string is sendPost's failure signal. Up to two retries follow, each
				// after a 100 ms pause, and an interrupted sleep skips that retry. The listener is
				// called even if all three attempts come back empty.
				if(tempResult.equals(""))
				{
					try {
						long	time	=	100;
						Thread.sleep(time);
						tempResult = sendPost(m_Engine+"search/json?", tempParam);
					} catch (InterruptedException e) {
					}
				}
				if(tempResult.equals(""))
				{
					try {
						long	time	=	100;
						Thread.sleep(time);
						tempResult = sendPost(m_Engine+"search/json?", tempParam);
					} catch (InterruptedException e) {
					}
					
				}
				m_G2MSearchListener.onGetSearchResultPOI(new G2MSearchResult(tempResult, m_G2MSearchRequest));
			}
		}
	}

	/**
	 *GEOCODER&REGECODER检索
	 */
	public void geocode(G2MGeocoderRequest pGeocodeerRequest)
	{
		String tempParam = "";
		String tAPI = "";
		String tGeoType = pGeocodeerRequest.getSearchType();
		// Type "0" escapes address and city the same way search does; any type other than "0" or
		// "1" leaves both the path and the parameters empty.
		if(tGeoType.equals("0"))
		{
			tempParam = "addr=" + Coder.escape(pGeocodeerRequest.getAddress()) + "&city=" + Coder.escape(pGeocodeerRequest.getCity());
			tempParam = tempParam.replaceAll("%u", "%25u");
			tAPI = "geocoder/json?";
		}
		if(tGeoType.equals("1"))
		{
			tempParam = "points=" + pGeocodeerRequest.getLocationString() + "&type=" + pGeocodeerRequest.getLocationType();
			tAPI = "regeocoder/json?";
		}

		if(!pGeocodeerRequest.getClientId().equals(""))
		{
			tempParam = tempParam + "&clientid=" + pGeocodeerRequest.getClientId();
		}
		if(m_G2MSearchListener != null)
		{
			// Unlike search, a geocode reply is not retried; an empty result reaches
			// G2MGeocoderResult, which records "network error".
			String tempResult = sendPost(m_Engine+tAPI, tempParam);
			m_G2MSearchListener.onGetSearchResultGeocode(new G2MGeocoderResult(tempResult, pGeocodeerRequest));
		}
	}
	/**
	 *后台检索公交线路或者公交站点
	 */
	public void searchBusLineOrBusStop(G2MBusLineStopRequest pBusLineStopRequest)
	{
		
		// These values go into the body without escaping, and the service is told to use GBK.
		String tempParam = "what=" + pBusLineStopRequest.getWhat() + "&pageindex=" + pBusLineStopRequest.getPageIndex();
		tempParam = tempParam + "&pagesize=" + pBusLineStopRequest.getPageSize() + "&city="+pBusLineStopRequest.getCity()+ "&contenttype=GBK";
		if(!pBusLineStopRequest.getClientId().equals(""))
		{
			tempParam = tempParam + "&clientid=" + pBusLineStopRequest.getClientId();
		}
		String tAPI = "businfo/json?";
		if(m_G2MSearchListener != null)
		{
			String tempResult = HttpUtil.postData(m_Engine+tAPI, tempParam);
			System.out.println("2:"+tempResult);
			m_G2MSearchListener.onGetSearchResultBusLineOrBusStop(new G2MBusLineStopResult(tempResult, pBusLineStopRequest));
		}
	}
	/**
	 *后台检索公交线路详情，根据传入的公交线路LineID
	 */
	public void searchBusLineDetail(G2MBusLineDetaitRequest pBusLineDetaitRequest)
	{
		String tempParam = "lineid=" + pBusLineDetaitRequest.getLineId();
		if(!pBusLineDetaitRequest.getClientId().equals(""))
		{
			tempParam = tempParam + "&clientid=" + pBusLineDetaitRequest.getClientId();
		}
		String tAPI = "linedetail/json?";
		if(m_G2MSearchListener != null)
		{
			HttpUtil	tHttpUtil =	new	HttpUtil();
			String tempResult = HttpUtil.postData(m_Engine+tAPI, tempParam);
			System.out.println("query buslinedetail: " + tempResult);
			m_G2MSearchListener.onGetSearchResultBusLineDetail(new G2MBusLineDetailResult(tempResult, pBusLineDetaitRequest));
		}
	}




	/**
	 *向指定URL发送POST方法的请求
	 *@param String url, url
	 *@param String param, param
	 */
	private String sendPost(String url, String param)
	{
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		HttpURLConnection httpConn = null;
		try {
			// A random value from 0 to 9999 is appended so that repeated identical queries still
			// differ.
			int rand = (int) (10000.0 * Math.random());
			param = param + "&rand=" + rand;
			URL httpurl = new URL(url);
			httpConn = (HttpURLConnection) httpurl.openConnection();
			// Both timeouts are in milliseconds, so a slow server soon yields an IOException and
			// an empty or partial result.
			httpConn	.setConnectTimeout(800);
			httpConn	.setReadTimeout(800);
			httpConn.setRequestMethod("POST");
			System.out.println("the method is changed to post");
			System.out.println("the time is changed to 800 seconds");
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Content-Length", String.valueOf(param.length()));
			httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.connect();
			out = new PrintWriter(httpConn.getOutputStream());
			out.print(param);
			out.flush();
			out.close();
			in = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"GBK"));
			String line;
			while ((line = in.readLine()) != null) {
					result += line;
			}
			in.close();
			out.close();
			httpConn.disconnect();
			httpConn = null;
			System.out.println(url+param);
		} catch (IOException e) {
			System.out.println("sendPost（）函数出错:"+url+param);
			System.out.println(e);
			e.printStackTrace();
		} catch (Exception e) {
			httpConn.disconnect();
			httpConn = null;
			System.out.println("sendPost（）函数出错:"+url+param);
		}
		finally{
			// Disconnects when an exception left the connection open; the normal path has already
			// disconnected and cleared httpConn.
			if(httpConn != null)
			{

				httpConn.disconnect();
			}
		}
		return result;
	}
	/**
	 *返回检索对象
	 *@return G2MSearchRequest
	 */
	public G2MSearchRequest getSearchRequest()
	{
		return m_G2MSearchRequest;
	}
	private ArrayList<Marker> markers = null;

	
}

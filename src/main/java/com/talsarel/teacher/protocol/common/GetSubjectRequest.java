/*
 * Fetches a list of SubjectDict entries for one dictType and may answer from a cache. The type is
 * part of both the query URL and the cache key, so each type keeps its own cached entry.
 * getCacheByRule accepts a stored copy for up to CACHE_TIME days.
 */
package com.talsarel.teacher.protocol.common;

import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tbbj.framework.include.CacheData;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.utils.DateUtil;

public class GetSubjectRequest extends  BaseHttpRequest{
	/**
	 * Allowed age of a cached dictionary in differDay units, six times the five allowed for the
	 * school list.
	 */
	public final static int CACHE_TIME=30;
	public GetSubjectRequest(String type){
		setMethod(1);
		setCacheMethod(2);
		String uri = ProtocolDef.URL_COMMON_GET_DICT +"?dictType="+type;
		setAbsoluteURI(uri);
		cacheData=new CacheData();
		cacheData.url=ProtocolDef.URL_COMMON_GET_DICT +"?dictType="+type;
		// Only the query part is stored as the request key; for example, type "1" gives
		// "dictType=1".
		cacheData.request="dictType="+type;
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<SubjectDict>(SubjectDict.class);
	}
	
	@Override
	public int needCacheResponse() {
		return 1;
	}
	
	@Override
	public boolean getCacheByRule(CacheData oldData) {
		boolean dataRight=false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
		Date oldDate;
		try {
			oldDate = formatter.parse(oldData.createDate);
			// A difference of 30 still passes and 31 rejects the copy; a ParseException above also
			// leaves the result false.
			if(DateUtil.differDay(oldDate, curDate)<=GetSubjectRequest.CACHE_TIME){
				dataRight=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dataRight;
	}
}

/*
 * Requests the school list, reads the reply as a list of School entries, and may answer from a
 * cached copy. The constructor fills cacheData with the fixed school-list URL as both key fields.
 * needCacheResponse opts in to caching, and getCacheByRule accepts a stored copy only while its
 * age in days stays within CACHE_TIME.
 */
package com.talsarel.teacher.protocol.common;

import com.talsarel.teacher.entitys.gaojiao.School;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tbbj.framework.include.CacheData;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.utils.DateUtil;

public class GetSchoolListRequest extends BaseHttpRequest{
	/**
	 * Oldest cached copy, in the units DateUtil.differDay returns, that getCacheByRule still
	 * accepts.
	 */
	public final static int CACHE_TIME=5;
	
	public GetSchoolListRequest(){
		setMethod(1);
		setCacheMethod(2);
		setAbsoluteURI(ProtocolDef.URL_SCHOOL_LIST);
		// Both cacheData.url and cacheData.request hold the same URL because this request carries
		// no parameters.
		cacheData=new CacheData();
		cacheData.url=ProtocolDef.URL_SCHOOL_LIST;
		cacheData.request=ProtocolDef.URL_SCHOOL_LIST;
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<School>(School.class);
	}
	@Override
	public int needCacheResponse() {
		return 1;
	}
	
	@Override
	public boolean getCacheByRule(CacheData oldData) {
		// Starts false, so a createDate that fails to parse leaves the cached copy rejected.
		boolean dataRight=false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
		Date oldDate;
		try {
			oldDate = formatter.parse(oldData.createDate);
			// Inclusive bound: a difference of 5 accepts the old data and 6 rejects it.
			if(DateUtil.differDay(oldDate, curDate)<=GetSchoolListRequest.CACHE_TIME){
				dataRight=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dataRight;
	}
}

/*
 * Fetches the dictionary entries of one type, read as a list of Dict, and attaches a cache record
 * so that a stored reply can be reused. getCacheByRule decides from the age of the record's
 * createDate whether that record is still usable.
 */
package com.talsarel.teacher.protocol.common;

import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tbbj.framework.include.CacheData;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.utils.DateUtil;

/**
 * 根据类型获取字典
 * 
 */
public class GetDictRequest extends BaseHttpRequest {
	
	public GetDictRequest(String dictType) {
		setMethod(1);
		setCacheMethod(2);
		setAbsoluteURI(ProtocolDef.URL_COMMON_GET_DICT + "?dictType=" + dictType);
		
		// The cache url is the same string as the request URI, and request holds the query without
		// the leading question mark.
		cacheData = new CacheData();
		cacheData.url = ProtocolDef.URL_COMMON_GET_DICT + "?dictType=" + dictType;
		cacheData.request = "dictType=" + dictType;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Dict>(Dict.class);
	}
	
	public static final int CACHE_TIME = 30;	//缓存时间,天
	
	@Override
	public int needCacheResponse() {
		return 1;
	}
	
	@Override
	public boolean getCacheByRule(CacheData cacheData) {
		// createDate is parsed with the pattern below, and the record is kept when
		// DateUtil.differDay gives at most CACHE_TIME, so 30 is accepted and 31 rejected.
		boolean bRet = false;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:SS");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Date oldDate;
		try {
			oldDate = formatter.parse(cacheData.createDate);
			long diff = DateUtil.differDay(oldDate, curDate);
			if (diff <= CACHE_TIME)
				bRet = true;
		} catch (ParseException e) {
			e.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}

}

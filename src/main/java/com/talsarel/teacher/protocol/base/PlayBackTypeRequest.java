/*
 * Asks the configured video server for its menu of playback modes, using method code 1, and parses
 * the whole reply body into a PlayBackTypeBean.
 */
package com.talsarel.teacher.protocol.base;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.PlayBackTypeBean;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 回放类型请求类
 *
 */
public class PlayBackTypeRequest extends BaseHttpRequest {
	public PlayBackTypeRequest() {
		setMethod(1);
		System.out.println("老师端播放视频的方式" + SchoolApplication.VE_URL);
		// VE_URL must end with a slash, since the path is appended to it directly.
		String url = SchoolApplication.VE_URL + "webservices/app_qxkt.shtml"
				+ "?method=getMenu";
		setAbsoluteURI(url);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BasePlayBackTypeResponse<PlayBackTypeBean>(PlayBackTypeBean.class);
	}



}

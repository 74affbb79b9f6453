/*
 * Parses the reply through the generic base, with PlayBackTypeBean as the target class, and copies
 * the base's parsed object into the public data field for callers.
 */
package com.talsarel.teacher.net.protocol;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.entitys.PlayBackTypeBean;
import com.talsarel.teacher.protocol.base.BasePlayBackTypeResponse;

/**
 * 回放类型返回协议: the whole reply mapped to a PlayBackTypeBean, read as data.
 */
public class PlayBackTypeResponse extends BasePlayBackTypeResponse<PlayBackTypeBean> {

	public PlayBackTypeBean data;

	public PlayBackTypeResponse() {
		super(PlayBackTypeBean.class);
	}

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		super.extractBody(bodyElement);
		data = object;
		// True is returned whatever the base extraction reported.
		return true;
	}
}

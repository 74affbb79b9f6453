/*
 * Response for calls whose body carries no data: body parsing always succeeds and stores nothing.
 */
package com.talsarel.teacher.protocol.base;

import com.alibaba.fastjson.JSONObject;

import org.tbbj.framework.protocol.BaseJSONRsponse;

/**
 * 没有实体类返回协议的公共类
 *
 */
public class BaseResponse extends BaseJSONRsponse {
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		return true;
	}
}

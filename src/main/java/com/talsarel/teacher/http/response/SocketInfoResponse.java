package com.talsarel.teacher.http.response;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.entitys.Message;

import org.tbbj.framework.protocol.BaseJSONRsponse;

/**
 * 单个对象返回协议: {"status":"0","result":{...}}, "result" mapped to the request's class (an entity,
 * or String for a plain value). Screens of different generations read it under different names
 * (data, result, entity, info, pojoInfo, picInfo); all hold the same object, and message holds
 * it too when it is a chat Message. A missing "result" leaves them null.
 */
public class SocketInfoResponse<T> extends BaseJSONRsponse {

	private Class<T> clazz;

	public T data;
	public T result;
	public T entity;
	public T info;
	public T pojoInfo;
	public T picInfo;
	public Message message;

	public SocketInfoResponse(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		data = bodyElement.getObject("result", clazz);
		result = entity = info = pojoInfo = picInfo = data;
		if (data instanceof Message) {
			message = (Message) data;
		}
		return true;
	}
}

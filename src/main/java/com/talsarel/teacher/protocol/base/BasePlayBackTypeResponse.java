/*
 * Deserializes the whole body, not a nested member, into the class given at construction by
 * turning it into a JSON string and parsing that.
 */
package com.talsarel.teacher.protocol.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.tbbj.framework.protocol.BaseJSONRsponse;

/**
 * 视频回放类型公共类
 * @param <T>
 *
 */
public class BasePlayBackTypeResponse <T>extends BaseJSONRsponse {

	private Class<T> clazz;
	public BasePlayBackTypeResponse(Class<T> clazz) {
		super();
		this.clazz = clazz;
	}

	public T object;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {
			// The round trip maps every top-level body key onto the target's fields; if it throws,
			// object keeps its previous value, null on first use.
			object = JSON.parseObject(JSON.toJSONString(bodyElement), this.clazz);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return true;
	}

}

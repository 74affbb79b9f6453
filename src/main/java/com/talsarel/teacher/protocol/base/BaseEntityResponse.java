/*
 * Generic response that deserializes the body's result member into one instance of the class given
 * at construction, exposed as object.
 */
package com.talsarel.teacher.protocol.base;

import com.alibaba.fastjson.JSONObject;

import org.tbbj.framework.protocol.BaseJSONRsponse;

/**
 * 单个实体类返回协议的公共类
 * @param <T>
 *
 */
public class BaseEntityResponse <T>extends BaseJSONRsponse {

	private Class<T> clazz;
	public BaseEntityResponse(Class<T> clazz) {
		super();
		this.clazz = clazz;
	}

	public T object;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {
			// object becomes null when result is missing; on a conversion error the exception is
			// printed and true is still returned.
			object = bodyElement.getObject("result", this.clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

}

/*
 * Generic paged-list response: reads total and converts each element of the result array into the
 * given class, filling list in array order.
 */
package com.talsarel.teacher.protocol.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.protocol.BaseJSONRsponse;

public class BaseListResponse<T> extends BaseJSONRsponse {
	private Class<T> clazz;
	public List<T> list;
	public int total;
	public BaseListResponse(Class<T> clazz) {
		this.clazz = clazz;
	}
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {
			// total is the server's figure, 0 when absent, and need not equal the size of this
			// page.
			total = bodyElement.getIntValue("total");
			JSONArray jsonlist = bodyElement.getJSONArray("result");
			list = new ArrayList<T>();
			T object;
			JSONObject item;
			// If result is missing, jsonlist is null and this loop throws; because list was
			// already created, the catch leaves it as an empty ArrayList while true is still
			// returned.
			for (int i = 0; i < jsonlist.size(); i++) {
				item = jsonlist.getJSONObject(i);
				object = JSONObject.toJavaObject(item, clazz);
				list.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}

package com.talsarel.teacher.http.response;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.entitys.Message;

import org.tbbj.framework.protocol.BaseJSONRsponse;

/**
 * 列表返回协议: {"status":"0","total":n,"result":[{...},...]}, each item of "result" mapped to the
 * request's item class. Screens of different generations read the list and the total under
 * different names (list, items, dataList, data, messages, pojoInfo; total, totalCount); each
 * group names the same objects. A missing "result" leaves an empty list.
 * A few replies carry extra keys of their own: "groupId" (a created grouping), "ip" (live server),
 * "totalNum" and "totalScore" (an evaluation's evaluators and score).
 */
public class ListResponse<T> extends BaseJSONRsponse {

	private Class<T> clazz;

	public List<T> list;
	public List<T> items;
	public List<T> dataList;
	public List<T> data;
	/** the chat screens read the items as messages */
	public List<Message> messages;
	public List<T> pojoInfo;

	public int total;
	public int totalCount;

	public String groupId;
	public String ip;
	public String totalNum;
	public String totalScore;

	public ListResponse(Class<T> clazz) {
		this.clazz = clazz;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		list = new ArrayList<T>();
		JSONArray array = bodyElement.getJSONArray("result");
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				list.add(array.getObject(i, clazz));
			}
		}
		items = dataList = data = pojoInfo = list;
		messages = (List<Message>) (List<?>) list;
		total = totalCount = bodyElement.getIntValue("total");
		groupId = bodyElement.getString("groupId");
		ip = bodyElement.getString("ip");
		totalNum = bodyElement.getString("totalNum");
		totalScore = bodyElement.getString("totalScore");
		return true;
	}
}

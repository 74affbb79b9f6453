/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the online class and the live class,
 * over the store (seed rows in seed-onlineclass.json). Returns null for names it does not serve.
 *
 * The chat of an online class is the seed's chatMessages of the lesson and what was said in it over the classroom socket
 * (ClassroomSockets keeps it in the class's "chat"), as the message rows the chat screens read; the live class's details
 * name the classroom socket as the socket to join.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class OnlineClassEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		Store s = routes.store;
		switch (name) {
		case "getChatMessages":
		case "getChatMessagesByTime": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : chat(s, call.p("courseSchedId"))) {
				// by time: the messages after it
				if (!call.has("time") || m.getString("createDate").compareTo(call.p("time")) > 0) {
					rows.add(m);
				}
			}
			if (call.has("startRow")) {
				call.params.put("pageOffset", call.p("startRow"));
			}
			return Routes.page(call, Routes.sorted(rows, "createDate", true));
		}
		case "getResearchDetails": {
			JSONObject row = s.find("researchDetails", "timeTableId", call.p("timeTableId"));
			if (row == null) {
				return Reply.fail(Routes.NO_DATA, "暂无数据");
			}
			// the details are read from the top of the reply
			JSONObject env = Routes.copy(row);
			env.put("socketIp", "127.0.0.1");
			env.put("socketPort", String.valueOf(s.socketPort));
			if (!env.containsKey("teachTime")) {
				env.put("teachTime", row.getString("startTime") + "-" + row.getString("endTime"));
			}
			env.put("status", "0");
			env.put("message", "成功");
			env.put("result", new JSONArray());
			return Reply.json(env);
		}
		}
		return null;
	}

	/** the chat of a lesson as message rows: the seed's, then what the classroom socket carried */
	private static List<JSONObject> chat(Store s, String courseSchedId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : s.where("chatMessages", "courseSchedId", courseSchedId)) {
			JSONObject row = Routes.copy(m);
			row.put("message", m.getString("content"));
			row.put("userPic", m.getString("userPicUrl"));
			out.add(row);
		}
		JSONObject cls = s.find("classSockets", "gid", courseSchedId);
		JSONArray said = cls == null ? new JSONArray() : cls.getJSONArray("chat");
		for (int i = 0; i < said.size(); i++) {
			JSONObject m = said.getJSONObject(i);
			out.add(Routes.obj("id", courseSchedId + "-S" + i, "courseSchedId", courseSchedId, "userId", m.getString("USERID"),
					"sendUserId", m.getString("USERID"), "sendUserName", m.getString("USERNICKNAME"), "messageType", m.getString("CMD"),
					"message", m.getString("MESSAGE"), "content", m.getString("MESSAGE"), "userPic", m.getString("USERPICURL"),
					"userPicUrl", m.getString("USERPICURL"), "createDate", m.getString("sendDate"), "sendDate", m.getString("sendDate")));
		}
		return out;
	}
}

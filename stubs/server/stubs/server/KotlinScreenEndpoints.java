/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the Kotlin screens: chapter homework, picture wall, evaluation, mine info, environment control,
 * over the store (seed rows in seed-kotlin.json). Returns null for names it does not serve.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class KotlinScreenEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		Store s = routes.store;
		switch (name) {
		case "getChapterHomework": { // the course's homework (type 2), of one chapter if sectionId is given; 10 a page, offset = page
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject hw : s.where("homeworks", "courseId", call.p("courseId"))) {
				if (!"2".equals(hw.getString("type")) || call.has("sectionId") && !call.p("sectionId").equals(hw.getString("sectionId"))) continue;
				JSONObject row = Routes.copy(hw);
				JSONArray comments = new JSONArray();
				for (JSONObject cm : s.where("comments", "entryId", hw.getString("id"))) comments.add(0, cm);
				if (hw.getJSONArray("comments") != null) comments.addAll(hw.getJSONArray("comments"));
				row.put("comments", comments);
				rows.add(row);
			}
			call.params.put("pageOffset", String.valueOf(call.i("offset", 0) * 10));
			call.params.put("pageSize", "10");
			return Routes.page(call, Routes.sorted(rows, "createDate", true));
		}
		case "publishPictureWall": {
			JSONObject course = s.byId("courses", call.p("courseId"));
			if (course == null) return Reply.fail(Routes.REFUSED, "课程不存在");
			JSONObject row = Routes.obj("courseId", course.getString("id"), "courseNum", course.getString("courseNum"), "xqCode",
					course.getString("semesterId"), "teacherId", call.p("teacherId"), "title", call.p("title"), "endTime", call.p("endTime"),
					"count", 0, "createDate", Store.now());
			s.insert("pictureWalls", row);
			return Reply.json(Routes.obj("status", "0", "message", "成功", "STATUS", "1", "result", row));
		}
		case "getPictureWallPics":
			return Routes.page(call, Routes.sorted(s.where("pictureWallPics", "topicId", call.p("topicId")), "createDate", true));
		case "getRoomDevices": { // the room's devices in the app's shape: one object with the lights, curtains and air conditioners
			JSONArray lights = new JSONArray(), curtains = new JSONArray(), airs = new JSONArray();
			for (JSONObject d : s.where("envDevices", "roomId", call.p("roomId"))) {
				JSONObject o = Routes.obj("evnId", d.getString("id"), "deviceName", d.getString("name"), "deviceStatus", d.getString("state"));
				if ("air".equals(d.getString("type"))) {
					o.put("wenDuValue", d.getString("value"));
					o.put("device_model", d.getString("mode"));
					airs.add(o);
				} else if ("curtain".equals(d.getString("type"))) {
					curtains.add(o);
				} else {
					lights.add(o);
				}
			}
			if (lights.isEmpty() && curtains.isEmpty() && airs.isEmpty()) return Reply.fail(Routes.NO_DATA, "暂无数据");
			JSONArray one = new JSONArray();
			one.add(Routes.obj("dengguang", lights, "chuanglian", curtains, "kongtiaoControl", airs));
			return Reply.json(Routes.obj("status", "0", "message", "成功", "result", one, "total", 1));
		}
		case "controlLight":
		case "controlAir":
		case "controlCurtain":
			return control(s, name.substring(7).toLowerCase(), call);
		}
		return null;
	}

	/**
	 * A command to one device (evnId) or to all of its kind in the room (no evnId): light 1/3 on, 2/4 off; air 1/3 on, 2/4 off,
	 * 10 cold, 11 hot, 5/9 temperature (value); curtain 1/4 open, 2/5 close, 3/6 stop. The device rows keep the new state.
	 */
	private static Reply control(Store s, String kind, Call call) {
		String type = call.p("type");
		List<JSONObject> targets = new ArrayList<JSONObject>();
		for (JSONObject d : s.where("envDevices", "roomId", call.p("roomId"))) {
			if (kind.equals(d.getString("type")) && (!call.has("evnId") || call.p("evnId").equals(d.getString("id")))) targets.add(d);
		}
		if (targets.isEmpty()) return Reply.fail(Routes.REFUSED, "设备不存在");
		for (JSONObject d : targets) {
			if (kind.equals("curtain")) {
				d.put("state", type.matches("[14]") ? "0" : type.matches("[25]") ? "1" : "2");
			} else if (type.equals("10") || type.equals("11")) {
				d.put("mode", type.equals("10") ? "1" : "2");
			} else if (type.equals("5") || type.equals("9")) {
				d.put("value", call.p("value"));
			} else {
				d.put("state", type.equals("1") || type.equals("3") ? "1" : "0");
			}
			d.put("lastCommand", type);
		}
		return Reply.json(Routes.obj("status", "0", "message", "成功", "STATUS", "1"));
	}
}

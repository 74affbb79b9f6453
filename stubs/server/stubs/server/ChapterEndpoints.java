/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the chapter screens, the composers and the file picker,
 * over the store (seed rows in seed-chapter.json). Returns null for names it does not serve.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class ChapterEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		switch (name) {
		case "getSectionHomework": // a chapter's homework (type 2), 10 a page from pageIndex 0
			return chapterItems(routes, call, "2", call.i("pageIndex", 0));
		case "getChapterPreview": // a chapter's previews (type 1), 10 a page from page 0
			return chapterItems(routes, call, "1", call.i("page", 0));
		case "uploadHomework":
			// the chapter composers send the chapter as courseSchedId; the rest is WebServices' uploadHomework
			if (!call.has("sectionId") && call.has("courseSchedId")) {
				call.params.put("sectionId", call.p("courseSchedId"));
			}
			Reply reply = new WebServices(routes, call).answer(name);
			List<JSONObject> all = routes.store.table("homeworks");
			JSONObject hw = all.get(all.size() - 1);
			hw.put("is_fz", String.valueOf(call.i("isFz", 0)));
			hw.put("openStatus", "1");
			hw.put("pgNum", "0");
			hw.put("submitNum", "0");
			hw.put("notSubmitNum", String.valueOf(routes.store.where("enrolments", "courseId", call.p("courseId")).size()));
			return reply;
		}
		return null;
	}

	/** the course's items of a chapter, newest first, each with the students' submissions as tasks */
	private static Reply chapterItems(Routes routes, Call call, String type, int page) {
		Store s = routes.store;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject hw : s.where("homeworks", "sectionId", call.p("sectionId"))) {
			if (!type.equals(hw.getString("type")) || !call.p("courseId").equals(hw.getString("courseId"))) continue;
			List<JSONObject> submits = s.where("homeworkSubmits", "homeworkId", hw.getString("id"));
			JSONArray tasks = new JSONArray();
			for (JSONObject sub : submits) {
				tasks.add(Routes.obj("id", sub.getString("id"), "userId", sub.getString("stu_id"), "userNickName", sub.getString("stu_name"),
						"content", sub.getString("content"), "createDate", sub.getString("submit_time"), "courseId", hw.getString("courseId"),
						"documents", sub.containsKey("documents") ? sub.get("documents") : new JSONArray()));
			}
			JSONObject row = Routes.copy(hw);
			row.put("tasks", tasks);
			rows.add(row);
		}
		call.params.put("pageOffset", String.valueOf(page * 10));
		call.params.put("pageSize", "10");
		return Routes.page(call, Routes.sorted(rows, "createDate", true));
	}
}

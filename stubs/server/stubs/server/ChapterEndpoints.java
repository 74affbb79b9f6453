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
		case "getSectionNums": // a chapter's module counts (portionId: the chapter)
			return Reply.ok(sectionNums(routes.store, call.p("portionId")));
		}
		return null;
	}

	/** the counts of the chapter's previews, homework, coursewares, videos, notes and clips, as CourseDetailsNums reads them */
	private static JSONObject sectionNums(Store s, String sectionId) {
		int previews = 0, homework = 0, wares = 0, videos = 0;
		for (JSONObject hw : s.where("homeworks", "sectionId", sectionId)) {
			if ("1".equals(hw.getString("type"))) previews++;
			if ("2".equals(hw.getString("type"))) homework++;
		}
		for (JSONObject r : s.where("resources", "sectionId", sectionId)) {
			if ("video".equals(r.getString("kind"))) videos++;
			else wares++;
		}
		String notes = String.valueOf(s.where("notes", "sectionId", sectionId).size());
		return Routes.obj("prepare_num", String.valueOf(previews), "homework_num", String.valueOf(homework), "courseware_num",
				String.valueOf(wares), "video_num", String.valueOf(videos), "note_num", notes, "discuss_num", notes, "video_mini_num",
				String.valueOf(s.where("smallClasses", "sectionId", sectionId).size()));
	}

	/** the stored comments on an entry (a homework or a submission), newest first */
	private static List<JSONObject> comments(Store s, String entryId) {
		return Routes.sorted(s.where("comments", "entryId", entryId), "createDate", true);
	}

	/**
	 * The course's items of a chapter (of the whole course when no chapter is named), newest first, each with its comments and
	 * the students' submissions as tasks (each with its comments)
	 */
	private static Reply chapterItems(Routes routes, Call call, String type, int page) {
		Store s = routes.store;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> items = call.has("sectionId") ? s.where("homeworks", "sectionId", call.p("sectionId")) : s.where("homeworks", "courseId", call.p("courseId"));
		for (JSONObject hw : items) {
			if (!type.equals(hw.getString("type")) || !call.p("courseId").equals(hw.getString("courseId"))) continue;
			List<JSONObject> submits = s.where("homeworkSubmits", "homeworkId", hw.getString("id"));
			JSONArray tasks = new JSONArray();
			for (JSONObject sub : submits) {
				JSONObject stu = s.byId("users", sub.getString("stu_id"));
				List<JSONObject> said = comments(s, sub.getString("id"));
				tasks.add(Routes.obj("id", sub.getString("id"), "userId", sub.getString("stu_id"), "userNickName", sub.getString("stu_name"),
						"userPicUrl", stu == null ? "" : stu.getString("picUrl"), "content", sub.getString("content"), "createDate",
						sub.getString("submit_time"), "courseId", hw.getString("courseId"), "documents",
						sub.containsKey("documents") ? sub.get("documents") : new JSONArray(), "comments", said, "commentNum", String.valueOf(said.size())));
			}
			JSONObject row = Routes.copy(hw);
			row.put("tasks", tasks);
			row.put("comments", comments(s, hw.getString("id")));
			row.put("commentNum", String.valueOf(row.getJSONArray("comments").size()));
			rows.add(row);
		}
		call.params.put("pageOffset", String.valueOf(page * 10));
		call.params.put("pageSize", "10");
		return Routes.page(call, Routes.sorted(rows, "createDate", true));
	}
}

/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the course tools of modules/course/item, first half,
 * over the store (seed rows in seed-coursetool.json). Returns null for names it does not serve.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class CourseToolEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		Store s = routes.store;
		if ((name.equals("getDiscussList") || name.equals("getLessonNoteList") || name.equals("getEvaluateComments") || name.equals("getCommentList"))
				&& !call.has("pageOffset")) {
			call.params.put("pageOffset", call.p("offset")); // these lists page by "offset" (the last two: WebServices' lists)
		}
		if (name.equals("getHomeworkList") && !call.has("pageOffset")) {
			call.params.put("pageOffset", call.p("pageIndex")); // HomeWorkRequest pages by "pageIndex" (WebServices' list)
		}
		switch (name) {
		case "getDiscussList": // a course's discussions (the notes of its lessons and sections), newest first, each with its comments
			return Routes.page(call, withComments(s, Routes.sorted(routes.filter("notes", call, "courseId", "sectionId"), "createDate", true)));
		case "getLessonNoteList": {
			// a course's (a chapter's) notes of one type, newest first, each with its comments: type 1 课堂笔记, written by the end
			// of their lesson; type 2 课后笔记, written after it or with no lesson
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject n : Routes.sorted(routes.filter("notes", call, "courseId", "sectionId"), "createDate", true)) {
				JSONObject l = s.byId("lessons", n.getString("courseSchedId"));
				String end = l == null ? "" : l.getString("teachTime") + " " + l.getString("classEndTime") + ":59";
				boolean inClass = l != null && n.getString("createDate").compareTo(end) <= 0;
				if (inClass == "1".equals(call.p("type"))) rows.add(n);
			}
			return Routes.page(call, withComments(s, rows));
		}
		case "getEvaluateDetails": {
			// the template's score of each item, with the number of evaluators and the mean score ("4.5": stars)
			List<JSONObject> rows = s.where("evaluateDetails", "templateId", call.p("templateId"));
			if (rows.isEmpty()) return Reply.fail(Routes.NO_DATA, "暂无评分");
			double sum = 0;
			for (JSONObject d : rows) sum += Double.parseDouble(d.getString("score"));
			JSONObject env = Routes.obj("status", "0", "message", "成功", "result", rows, "total", rows.size(), "totalNum",
					String.valueOf(s.where("evaluateComments", "templateId", call.p("templateId")).size()), "totalScore",
					String.format("%.1f", sum / rows.size()));
			return Reply.json(env);
		}
		case "checkCourse": {
			// the new course's times (teachTime: [{beginTime, endTime, week: 1 = Monday}]) from its first day to its last (the
			// first only, for a single lesson) must not meet a lesson in the same classroom
			String from = Routes.appDay(call.p("courseBeginDate")), to = call.has("courseEndDate") ? Routes.appDay(call.p("courseEndDate")) : from;
			JSONArray times = JSON.parseArray(call.has("teachTime") ? call.p("teachTime") : "[]");
			for (JSONObject l : s.where("lessons", "classroomId", call.p("classroomIds"))) {
				if (l.getString("date").compareTo(from) < 0 || l.getString("date").compareTo(to) > 0) continue;
				for (int i = 0; i < times.size(); i++) {
					JSONObject t = times.getJSONObject(i);
					if (l.getString("weekDay").equals(t.getString("week")) && t.getString("beginTime").compareTo(l.getString("classEndTime")) < 0
							&& l.getString("classBeginTime").compareTo(t.getString("endTime")) < 0) {
						return Reply.fail(Routes.NO_DATA, "与其他课程冲突");
					}
				}
			}
			return null; // no clash: WebServices keeps the check
		}
		}
		return null;
	}

	/** copies of the notes with their comments and dates as the note lists read them ("yyyyMMdd HH:mm") */
	private static List<JSONObject> withComments(Store s, List<JSONObject> notes) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject n : notes) {
			JSONObject o = Routes.copy(n);
			o.put("createDate", Routes.appDate(n.getString("createDate")));
			o.put("comments", Routes.appDates(Routes.sorted(s.where("noteComments", "courseNoteId", n.getString("id")), "createDate", true),
					"createDate"));
			o.put("commentNum", String.valueOf(o.getJSONArray("comments").size()));
			rows.add(o);
		}
		return rows;
	}
}

/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the course tools of modules/course/item, second half,
 * over the store (seed rows in seed-courseitem.json). Returns null for names it does not serve.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class CourseItemEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		Store s = routes.store;
		switch (name) {
		case "getEvaluateStudents": {
			// the students of a lesson (the course's last lesson up to today when none is named), with the teacher's last evaluation of each
			String lesson = call.p("courseSchedId");
			if (s.byId("lessons", lesson) == null) {
				String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
				for (JSONObject l : Routes.sorted(s.where("lessons", "courseId", call.p("courseId")), "date", false)) {
					if (l.getString("date").compareTo(today) <= 0) lesson = l.getString("id");
				}
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject e : s.where("enrolments", "courseId", call.p("courseId"))) {
				JSONObject u = s.byId("users", e.getString("stuId"));
				JSONObject row = Routes.obj("id", u.getString("id"), "name", u.getString("realName"), "courseId", call.p("courseId"), "courseSchedId", lesson);
				for (JSONObject ev : s.where("studentEvaluations", "studentId", u.getString("id"))) {
					if (lesson.equals(ev.getString("courseSchedId"))) {
						row.putAll(Routes.obj("evaluateId", ev.getString("id"), "score", ev.getString("score"), "content", ev.getString("content"),
								"pics", ev.get("pics"), "videos", ev.get("videos"), "videoThumbs", ev.get("videoThumbs")));
					}
				}
				rows.add(row);
			}
			return Routes.page(call, rows);
		}
		case "getEvaluateRecord": {
			// the course's lessons in which students were evaluated, newest first, with the number of students evaluated
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject l : Routes.sorted(s.where("lessons", "courseId", call.p("courseId")), "date", true)) {
				java.util.Set<String> stus = new java.util.HashSet<String>();
				for (JSONObject ev : s.where("studentEvaluations", "courseSchedId", l.getString("id"))) stus.add(ev.getString("studentId"));
				if (stus.isEmpty()) continue;
				rows.add(Routes.obj("id", l.getString("id"), "courseSchedId", l.getString("id"), "stuNum", String.valueOf(stus.size()), "teachTime",
						l.getString("teachTime"), "weekDay", l.getString("weekDay"), "classBeginTime", l.getString("classBeginTime"), "classEndTime",
						l.getString("classEndTime")));
			}
			call.params.put("pageOffset", call.p("offset"));
			return Routes.page(call, rows);
		}
		case "getStudyInfo": {
			// per question sent in the course's lessons, newest first: how many answered it right and wrong; the ls counts as getStudyFinish counts
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject rec : Routes.sorted(s.where("questionRecords", "courseId", call.p("courseId")), "beginDate", true)) {
				JSONObject q = s.byId("questions", rec.getString("questionId"));
				if (q == null) continue;
				int right = 0, wrong = 0, lsWrong = 0;
				for (JSONObject a : s.where("answers", "questionRecordId", rec.getString("id"))) {
					if (q.getString("answer").equals(a.getString("answerContent"))) right++;
					else wrong++;
					// getStudyFinish counts as wrong only a choice among the question's options that isn't its answer
					String c = a.getString("answerContent");
					if (!q.getString("answer").equals(c) && c != null && c.length() == 1 && c.charAt(0) >= 'A'
							&& c.charAt(0) < 'A' + q.getJSONArray("options").size()) lsWrong++;
				}
				String share = String.valueOf(right + wrong == 0 ? 0 : right * 100 / (right + wrong));
				JSONObject point = s.byId("knowledgePoints", q.getString("zsdId"));
				rows.add(Routes.obj("id", rec.getString("id"), "zsdId", q.getString("zsdId"), "zsdName", point == null ? "" : point.getString("name"),
						"name", q.getString("name"), "questionType", q.getString("questionType"), "xtQuestionRecordId", rec.getString("id"),
						"xt_is_yes", String.valueOf(right), "xt_is_no", String.valueOf(wrong), "xt_is_bfb",
						share, "xt_is_count", String.valueOf(right + wrong),
						"lsQuestionRecordId", rec.getString("id"), "ls_is_yes", String.valueOf(right), "ls_is_no", String.valueOf(lsWrong), "ls_bfb",
						share, "ls_count", String.valueOf(right + wrong), "createDate", rec.getString("beginDate")));
			}
			return Routes.page(call, rows);
		}
		case "getWorks": {
			// the works of a course: the seed's, and the course's entries that carry a work name (submitTextWork's workName)
			List<JSONObject> rows = s.where("works", "courseId", call.p("courseId"));
			for (JSONObject h : s.where("homeworks", "courseId", call.p("courseId"))) {
				if (h.getString("name") != null && h.getString("name").length() > 0) rows.add(h);
			}
			call.params.put("pageOffset", call.p("pageIndex"));
			return Routes.page(call, Routes.sorted(rows, "createDate", true));
		}
		case "getStudentEvaluations":
			return Routes.page(call, routes.filter("studentEvaluateTemplates", call, "courseId", "teacherId"));
		case "getMessageList": {
			// the chat of a lesson, oldest first; marking 1 for my own messages, dates as "yyyyMMdd HH:mm:ss"
			JSONObject me = routes.me(call);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : Routes.sorted(s.where("chatMessages", "courseSchedId", call.p("courseSchedId")), "createDate", false)) {
				JSONObject o = Routes.copy(m);
				o.put("marking", me != null && me.getString("id").equals(m.getString("sendUserId")) ? 1 : 0);
				o.put("contentType", m.containsKey("contentType") ? m.get("contentType") : "4".equals(m.getString("messageType")) ? 2 : 1);
				o.put("sendDate", m.getString("createDate").replaceFirst("^(\\d{4})-(\\d{2})-(\\d{2})", "$1$2$3"));
				rows.add(o);
			}
			return Routes.page(call, rows);
		}
		case "getCreatedCourses":
		case "getJoinedCourses": {
			// the open courses (created: the teacher's own), cId naming the open course as the invitation screen matches it
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : s.table("openCourses")) {
				if (name.equals("getJoinedCourses") || !call.has("userId") || call.p("userId").equals(o.getString("teacherId"))
						|| (routes.me(call) != null && routes.me(call).getString("id").equals(o.getString("teacherId")))) {
					JSONObject row = Routes.copy(o);
					row.put("cId", o.getString("openCourseId"));
					rows.add(row);
				}
			}
			return Routes.page(call, rows);
		}
		case "getStudyFinish": {
			// how the students answered a question sent in class: per choice, who chose it
			JSONObject rec = s.byId("questionRecords", call.p("questionRecordId"));
			JSONObject q = rec == null ? null : s.byId("questions", rec.getString("questionId"));
			if (q == null) return Reply.fail(Routes.NO_DATA, "暂无数据");
			JSONArray choices = new JSONArray(), shares = new JSONArray();
			int wrong = 0;
			for (int i = 0; i < q.getJSONArray("options").size(); i++) {
				String choice = String.valueOf((char) ('A' + i));
				JSONArray stus = new JSONArray();
				for (JSONObject a : s.where("answers", "questionRecordId", rec.getString("id"))) {
					if (choice.equals(a.getString("answerContent"))) {
						stus.add(Routes.obj("id", a.getString("stuId"), "stuName", s.byId("users", a.getString("stuId")).getString("realName")));
						wrong += choice.equals(q.getString("answer")) ? 0 : 1;
					}
				}
				int all = s.where("answers", "questionRecordId", rec.getString("id")).size();
				shares.add(Routes.obj("optionName", choice, "bfb", String.valueOf(all == 0 ? 0 : stus.size() * 100 / all), "isRight", choice.equals(q.getString("answer")) ? "1" : "0"));
				choices.add(Routes.obj("choiceName", choice, "num", String.valueOf(stus.size()), "status", choice.equals(q.getString("answer")) ? "1" : "0", "stuList", stus));
			}
			return Reply.ok(java.util.Collections.singletonList(Routes.obj("questionId", q.getString("id"), "questionName", q.getString("name"),
					"questionType", q.getString("questionType"), "answerContetn", q.getString("answer"), "ls_is_no", String.valueOf(wrong),
					"optionNum", String.valueOf(choices.size()), "answerNames", choices, "optionNameBfb", shares)));
		}
		}
		return null;
	}
}

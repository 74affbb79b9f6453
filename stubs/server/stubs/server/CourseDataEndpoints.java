/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of grouping, statistics, barrage and small class,
 * over the store (seed rows in seed-coursedata.json). Returns null for names it does not serve.
 *
 * A grouping is a row of "groups" (its id is the groupId / groupMaxId the screens pass); each of its groups a row of
 * "groupStudents" (its id is the group's fzId, "groupId" its grouping, "stuList" its students). The statistics are
 * worked out from the course's enrolments, lessons and signs, question records and answers, exam records and
 * answers, homework and submissions; the weights of the usual grade are the course's row of "studyPercents".
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class CourseDataEndpoints {

	private static final String[] WEEK = { "", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	static Reply answer(Routes routes, String name, Call call) {
		Store s = routes.store;
		switch (name) {
		case "createGroup": {
			// type "1" random: the students dealt out in turn after a shuffle; "2" chosen by hand: the groups start empty
			List<JSONObject> students = students(s, call.p("courseId"));
			if ("1".equals(call.p("groupType"))) Collections.shuffle(students);
			int n = Math.max(1, call.i("groupNum", 1));
			JSONObject grouping = s.insert("groups", Routes.obj("courseId", call.p("courseId"), "groupName", call.p("groupName"), "groupNum",
					String.valueOf(n), "groupType", call.p("groupType"), "stuNum", String.valueOf(students.size()), "createDate", Store.now()));
			grouping.put("groupMaxId", grouping.getString("id"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; i < n; i++) {
				JSONArray list = new JSONArray();
				for (int k = i; "1".equals(call.p("groupType")) && k < students.size(); k += n) {
					list.add(Routes.obj("id", students.get(k).getString("id"), "name", students.get(k).getString("realName")));
				}
				JSONObject g = s.insert("groupStudents", Routes.obj("groupId", grouping.getString("id"), "courseId", call.p("courseId"), "groupNo",
						String.valueOf(i + 1), "groupType", call.p("groupType"), "stuNum", String.valueOf(list.size()), "stuList", list));
				g.put("fzId", g.getString("id"));
				rows.add(g);
			}
			return Reply.json(Routes.obj("status", "0", "message", "成功", "result", rows, "total", rows.size(), "groupId", grouping.getString("id")));
		}
		case "getGroupStudents":
			return Routes.page(call, Routes.sorted(s.where("groupStudents", "groupId", call.p("groupId")), "groupNo", false));
		case "getGroupAllStudents": {
			// every group of the grouping with its students, and (groupNo "0") the course's students in none
			JSONObject grouping = s.byId("groups", call.p("groupId"));
			if (grouping == null) return Reply.fail(Routes.NO_DATA, "暂无数据");
			Set<String> grouped = new LinkedHashSet<String>();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject g : Routes.sorted(s.where("groupStudents", "groupId", grouping.getString("id")), "groupNo", false)) {
				JSONArray list = new JSONArray();
				for (Object o : g.getJSONArray("stuList")) {
					JSONObject st = (JSONObject) o;
					grouped.add(st.getString("id"));
					list.add(Routes.obj("fzId", g.getString("fzId"), "stuId", st.getString("id"), "stuName", st.getString("name")));
				}
				rows.add(Routes.obj("fzId", g.getString("fzId"), "groupNo", g.getString("groupNo"), "groupList", list));
			}
			JSONArray rest = new JSONArray();
			for (JSONObject u : students(s, grouping.getString("courseId"))) {
				if (!grouped.contains(u.getString("id"))) rest.add(Routes.obj("fzId", "", "stuId", u.getString("id"), "stuName", u.getString("realName")));
			}
			if (!rest.isEmpty()) rows.add(0, Routes.obj("fzId", "", "groupNo", "0", "groupList", rest));
			return Routes.page(call, rows);
		}
		case "saveGroup": {
			// the students chosen (json: [{stuId, stuName}, ...]) move into the group groupId (an fzId) from the others of its grouping
			JSONObject target = s.byId("groupStudents", call.p("groupId"));
			JSONArray chosen;
			try {
				chosen = JSON.parseArray(call.p("json"));
			} catch (RuntimeException e) {
				chosen = null;
			}
			if (target == null || chosen == null || chosen.isEmpty()) return Reply.fail(Routes.REFUSED, "分组数据有误");
			Set<String> ids = new LinkedHashSet<String>();
			for (Object o : chosen) ids.add(((JSONObject) o).getString("stuId"));
			for (JSONObject g : s.where("groupStudents", "groupId", target.getString("groupId"))) {
				JSONArray keep = new JSONArray();
				for (Object o : g.getJSONArray("stuList")) {
					if (!ids.contains(((JSONObject) o).getString("id"))) keep.add(o);
				}
				g.put("stuList", keep);
			}
			for (Object o : chosen) {
				JSONObject x = (JSONObject) o;
				target.getJSONArray("stuList").add(Routes.obj("id", x.getString("stuId"), "name", x.getString("stuName")));
			}
			for (JSONObject g : s.where("groupStudents", "groupId", target.getString("groupId"))) {
				g.put("stuNum", String.valueOf(g.getJSONArray("stuList").size()));
			}
			return Reply.json(Routes.obj("status", "0", "message", "成功", "data", "1"));
		}
		case "getBarrageList": {
			// oldest first; "count" barrages already shown are skipped
			List<JSONObject> rows = Routes.sorted(s.where("barrages", "courseId", call.p("courseId")), "createDate", false);
			call.params.put("pageOffset", String.valueOf(Math.max(0, call.i("count", 0))));
			return Routes.page(call, rows);
		}
		case "getSmallClassList":
			// a course's clips, or (sectionId) a chapter's
			return Routes.page(call, Routes.sorted(routes.filter("smallClasses", call, "courseId", "sectionId"), "createDate", true));
		case "getCourseOverview":
			return overview(s, call.p("courseId"));
		case "getStudyDataList": {
			JSONObject p = percents(s, call.p("courseId"));
			JSONArray list = new JSONArray();
			for (JSONObject u : students(s, call.p("courseId"))) {
				JSONObject d = details(s, call.p("courseId"), u, p);
				list.add(Routes.obj("id", u.getString("id"), "stuId", u.getString("id"), "stuName", u.getString("realName"), "stuNum",
						u.getString("stuNum"), "classes", u.getString("className"), "courseId", call.p("courseId"), "signScore", d.get("signScore"),
						"questionScore", d.get("questionScore"), "examScore", d.get("examScore"), "workScore", d.get("workScore"), "totalScore",
						d.get("totalScore")));
			}
			JSONObject o = Routes.copy(p);
			o.put("stuScoreInfoList", list);
			return Reply.ok(o);
		}
		case "getStudyData": {
			JSONObject u = s.byId("users", call.p("studentId"));
			return u == null ? Reply.fail(Routes.NO_DATA, "暂无数据") : Reply.ok(details(s, call.p("courseId"), u, percents(s, call.p("courseId"))));
		}
		case "getErrorTopic": {
			// the student's wrong answers to the course's questions and exam questions
			JSONArray q = new JSONArray(), x = new JSONArray();
			for (JSONObject rec : s.where("questionRecords", "courseId", call.p("courseId"))) {
				for (JSONObject a : s.where("answers", "questionRecordId", rec.getString("id"))) {
					if (call.p("studentId").equals(a.getString("stuId")) && "0".equals(a.getString("isRight"))) {
						q.add(wrong(s.byId("questions", rec.getString("questionId")), a.getString("answerContent"), a.getString("createDate")));
					}
				}
			}
			for (JSONObject rec : s.where("examRecords", "courseId", call.p("courseId"))) {
				for (JSONObject a : s.where("examAnswers", "examRecordId", rec.getString("id"))) {
					if (!call.p("studentId").equals(a.getString("stuId"))) continue;
					for (Object o : a.getJSONArray("answers")) {
						JSONObject qa = (JSONObject) o;
						if ("0".equals(qa.getString("isRight"))) {
							x.add(wrong(s.byId("questions", qa.getString("questionId")), qa.getString("answer"), rec.getString("beginDate")));
						}
					}
				}
			}
			return Reply.ok(Routes.obj("questionWrongAnswer", q, "examWrongAnswer", x));
		}
		}
		return null;
	}

	private static JSONObject wrong(JSONObject question, String answer, String date) {
		return Routes.obj("questionContent", question == null ? "" : question.getString("name"), "contetn",
				question == null ? "" : question.getString("content"), "answer", answer, "dateData", date);
	}

	/** the users enrolled in a course */
	private static List<JSONObject> students(Store s, String courseId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject e : s.where("enrolments", "courseId", courseId)) {
			JSONObject u = s.byId("users", e.getString("stuId"));
			if (u != null) out.add(u);
		}
		return out;
	}

	/** the course's lessons up to today, oldest first */
	private static List<JSONObject> pastLessons(Store s, String courseId) {
		String today = Store.today().replace("-", "");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject l : Routes.sorted(s.where("lessons", "courseId", courseId), "date", false)) {
			if (l.getString("date").compareTo(today) <= 0) out.add(l);
		}
		return out;
	}

	private static JSONObject percents(Store s, String courseId) {
		JSONObject p = s.find("studyPercents", "courseId", courseId);
		return p != null ? p : Routes.obj("signPercent", "25", "questionPercent", "25", "examPercent", "25", "workPercent", "25");
	}

	/** part of whole in percent, rounded ("0" of nothing) */
	private static String rate(double part, double whole) {
		return whole <= 0 ? "0" : String.valueOf(Math.round(part * 100 / whole));
	}

	/** date, day of week and time of a "yyyy-MM-dd HH:mm:ss" moment */
	private static JSONObject when(String moment) {
		String m = moment == null ? "" : moment;
		String day = "";
		try {
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(m));
			day = WEEK[(c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1];
		} catch (java.text.ParseException e) {
			// no day
		}
		return Routes.obj("dateData", m.length() >= 10 ? m.substring(5, 10) : m, "dayData", day, "timeData", m.length() >= 16 ? m.substring(11, 16) : "");
	}

	/** a student's study details in a course: each lesson's sign-in, each question, exam and homework, and the scores */
	private static JSONObject details(Store s, String courseId, JSONObject u, JSONObject p) {
		String id = u.getString("id");
		JSONArray attendance = new JSONArray(), questions = new JSONArray(), exams = new JSONArray(), homework = new JSONArray();
		int signed = 0, answered = 0, right = 0, taken = 0, handedIn = 0;
		double examSum = 0, examRight = 0, examAll = 0;
		for (JSONObject l : pastLessons(s, courseId)) {
			boolean in = false;
			for (JSONObject g : s.where("signs", "courseSchedId", l.getString("id"))) {
				in |= id.equals(g.getString("stuId")) && g.getIntValue("signStatus") == 1;
			}
			signed += in ? 1 : 0;
			JSONObject a = when(l.getString("teachTime") + " " + l.getString("classBeginTime"));
			a.put("absenceState", in ? "1" : "0");
			attendance.add(a);
		}
		for (JSONObject rec : s.where("questionRecords", "courseId", courseId)) {
			String state = "2";
			for (JSONObject a : s.where("answers", "questionRecordId", rec.getString("id"))) {
				if (id.equals(a.getString("stuId"))) state = "1".equals(a.getString("isRight")) ? "1" : "0";
			}
			answered += state.equals("2") ? 0 : 1;
			right += state.equals("1") ? 1 : 0;
			JSONObject q = when(rec.getString("beginDate"));
			q.put("questionState", state);
			q.put("questionScore", state.equals("1") ? "100" : "0");
			questions.add(q);
		}
		for (JSONObject rec : s.where("examRecords", "courseId", courseId)) {
			JSONObject mine = null;
			for (JSONObject a : s.where("examAnswers", "examRecordId", rec.getString("id"))) {
				if (id.equals(a.getString("stuId"))) mine = a;
			}
			if (mine != null) {
				taken++;
				examSum += Routes.num(mine, "score");
				for (Object o : mine.getJSONArray("answers")) {
					examAll++;
					examRight += "1".equals(((JSONObject) o).getString("isRight")) ? 1 : 0;
				}
			}
			JSONObject e = when(rec.getString("beginDate"));
			e.put("examState", mine != null ? "1" : "0");
			e.put("examScore", mine != null ? mine.getString("score") : "0");
			exams.add(e);
		}
		List<JSONObject> works = s.where("homeworks", "courseId", courseId);
		for (JSONObject w : works) {
			boolean done = false;
			for (JSONObject h : s.where("homeworkSubmits", "homeworkId", w.getString("id"))) {
				done |= id.equals(h.getString("stu_id"));
			}
			handedIn += done ? 1 : 0;
			JSONObject h = when(w.getString("createDate"));
			h.put("completeState", done ? "1" : "0");
			homework.add(h);
		}
		int lessons = attendance.size();
		String signScore = rate(signed, lessons), questionScore = rate(right, questions.size()), workScore = rate(handedIn, works.size());
		String examScore = exams.isEmpty() ? "0" : String.valueOf(Math.round(examSum / exams.size()));
		long total = Math.round((Double.parseDouble(signScore) * Routes.num(p, "signPercent") + Double.parseDouble(questionScore)
				* Routes.num(p, "questionPercent") + Double.parseDouble(examScore) * Routes.num(p, "examPercent") + Double.parseDouble(workScore)
				* Routes.num(p, "workPercent")) / 100);
		return Routes.obj("stuId", id, "stuName", u.getString("realName"), "stuNum", u.getString("stuNum"), "picUrl", u.getString("picUrl"),
				"signScore", signScore, "questionScore", questionScore, "examScore", examScore, "workScore", workScore, "totalScore",
				String.valueOf(total), "realSignCount", String.valueOf(signed), "realNoSignCount", String.valueOf(lessons - signed), "questionCount",
				String.valueOf(answered), "questionTrue", String.valueOf(right), "questionRate", rate(right, answered), "examCount",
				String.valueOf(exams.size()), "examTrue", String.valueOf(taken), "examRate", rate(examRight, examAll), "homeworkCount",
				String.valueOf(works.size()), "homeworkTrue", String.valueOf(handedIn), "homeworkRate", rate(handedIn, works.size()),
				"attendanceData", attendance, "questionData", questions, "examData", exams, "homeworkData", homework);
	}

	/** the course's overview: classes, sign-in, questions, exams, resources, what the students did */
	private static Reply overview(Store s, String courseId) {
		JSONObject course = s.byId("courses", courseId);
		if (course == null) return Reply.fail(Routes.NO_DATA, "暂无数据");
		List<JSONObject> students = students(s, courseId);
		Set<String> classes = new LinkedHashSet<String>();
		for (JSONObject u : students) if (u.getString("className") != null) classes.add(u.getString("className"));
		int lessons = pastLessons(s, courseId).size(), signed = 0;
		for (JSONObject l : pastLessons(s, courseId)) {
			for (JSONObject g : s.where("signs", "courseSchedId", l.getString("id"))) signed += g.getIntValue("signStatus") == 1 ? 1 : 0;
		}
		List<JSONObject> questionRecords = s.where("questionRecords", "courseId", courseId);
		int answers = 0, right = 0;
		for (JSONObject rec : questionRecords) {
			for (JSONObject a : s.where("answers", "questionRecordId", rec.getString("id"))) {
				answers++;
				right += "1".equals(a.getString("isRight")) ? 1 : 0;
			}
		}
		List<JSONObject> examRecords = s.where("examRecords", "courseId", courseId);
		int examAnswers = 0, examRight = 0, examAll = 0;
		for (JSONObject rec : examRecords) {
			for (JSONObject a : s.where("examAnswers", "examRecordId", rec.getString("id"))) {
				examAnswers++;
				for (Object o : a.getJSONArray("answers")) {
					examAll++;
					examRight += "1".equals(((JSONObject) o).getString("isRight")) ? 1 : 0;
				}
			}
		}
		int coursewares = 0, videos = 0, stuNotes = 0, submits = 0;
		for (JSONObject r : s.where("resources", "courseId", courseId)) {
			coursewares += "res".equals(r.getString("kind")) ? 1 : 0;
			videos += "video".equals(r.getString("kind")) ? 1 : 0;
		}
		List<JSONObject> notes = s.where("notes", "courseId", courseId);
		for (JSONObject n : notes) stuNotes += "0".equals(n.getString("isTeacher")) ? 1 : 0;
		for (JSONObject w : s.where("homeworks", "courseId", courseId)) submits += s.where("homeworkSubmits", "homeworkId", w.getString("id")).size();
		return Reply.ok(Routes.obj("courseName", course.getString("courseName"), "classes", String.join("、", classes), "classSize",
				String.valueOf(students.size()), "signRate", rate(signed, (double) lessons * students.size()), "questionTimes",
				String.valueOf(questionRecords.size()), "questionAnswerRate", rate(answers, (double) questionRecords.size() * students.size()),
				"questionTrueRate", rate(right, answers), "examTimes", String.valueOf(examRecords.size()), "examAnswerRate",
				rate(examAnswers, (double) examRecords.size() * students.size()), "examTrueRate", rate(examRight, examAll), "coursewareCount",
				String.valueOf(coursewares), "videoCount", String.valueOf(videos), "noteCount", String.valueOf(notes.size()), "stuNoteCount",
				String.valueOf(stuNotes), "stuQuestionCount", String.valueOf(answers), "stuExamCount", String.valueOf(examAnswers),
				"stuHomeWorkCount", String.valueOf(submits)));
	}
}

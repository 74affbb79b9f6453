/*
 * Stand-in for the school platform's web services under SchoolApplication.VE_URL
 * ("webservices/app_qxkt.shtml?method=..."), and the classroom control host's "control" URL, answered by
 * the school server stand-in from its store. Most methods are a list of one table filtered by the
 * request's parameters (LIST), one row (ONE), or a write (ADD / SET / DEL); the rest are computed below.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class WebServices {

	/** method -> "KIND table param=field ..." (param=field: a filter; a bare name filters the field of that name) */
	static final Map<String, String> TABLE = new LinkedHashMap<String, String>();

	static {
		String[] t = {
				"getMajors", "LIST dicts type:priSubject",
				"getMyTests", "LIST exams userId=teacherId",
				"getBankQuestions", "LIST questions questionType testName~name",
				"getCourseBankQuestions", "LIST questions courseId teacherId questionType testName~name",
				"getChatMessagesByTime", "LIST chatMessages courseSchedId",
				"getChatMessages", "LIST chatMessages courseSchedId",
				"getMessageList", "LIST chatMessages courseSchedId",
				"getDocuments", "LIST documents meetingId=courseSchedId",
				"getSchoolYears", "LIST schoolYears",
				"getDeviceList", "LIST deviceLocations deviceLocation=pId",
				"getRoomDeviceList", "LIST deviceLocations classroomId=id deviceStatus=powerStatus",
				"getClassRoomDevices", "LIST devices classRoomId=classroom_id",
				"getClassroomVideo", "ONE classroomVideos roomId",
				"getPermissions", "ONE permissions",
				"getChapterList", "LIST chapters courseId=course_id",
				"getChapterHomework", "LIST homeworks courseId sectionId",
				"getChapterPreview", "LIST homeworks type:1 courseId sectionId",
				"getHomeworkList", "LIST homeworks courseId type",
				"getSectionHomework", "LIST homeworks courseId sectionId",
				"getWorks", "LIST homeworks courseId type",
				"getChapterHomeworkStudents", "LIST homeworkSubmits homeworkId",
				"getCommentList", "LIST comments entryId",
				"getDiscussList", "LIST notes courseId sectionId",
				"getCreatedCourses", "LIST openCourses userId=teacherId",
				"getJoinedCourses", "LIST openCourses",
				"getNetCourses", "LIST netCourses",
				"getNetCourseDetail", "ONE netCourses courseId=netCourseId",
				"getNetCourseStudents", "LIST netCourseStudents netCourseId",
				"getNetCourseVideos", "LIST resources type:video bjdm=courseId",
				"getCourseVideoPage", "LIST resources type:video courseId",
				"getCourseWares", "LIST resources type:res courseId",
				"getSectionCourseware", "LIST resources type:res sectionId",
				"getCourseGroups", "LIST groups courseId",
				"getSmallClassVideoAddress", "ONE smallClasses id",
				"getEvaluateComments", "LIST evaluateComments templateId",
				"getEvaluateDetails", "LIST evaluateDetails templateId",
				"getCourseNotices", "LIST courseNotices courseId",
				"getBlackDevices", "LIST blackDevices",
				"getQuickResponse", "LIST quickAnswers quickResponseId",
				"getFamousCourseVideos", "LIST famousVideos",
				"getCourseVideos", "LIST famousVideos",
				"getRoomDevices", "LIST envDevices roomId",
				"getPictureWall", "LIST pictureWalls courseNum",
				"getLoveCourses", "LIST loveCourses code=oneId",
				"getGoodCourses", "LIST courses",
				"getTeacherCourses", "LIST courses teacherId",
				"getResearchDetails", "LIST researchDetails timeTableId",
				"getStudyFinish", "LIST studyFinish questionRecordId",
				"reportLiveTime", "ADD liveTimes",
				"submitReport", "ADD repairs",
				"saveTestHtml", "ADD testHtmls",
				"shareTest", "ADD shares",
				"shareSmallClass", "ADD shares",
				"checkCourse", "ADD courseChecks",
				"updateCourseDesc", "SET openCourses openCourseId description=courseDesc",
				"updateGroupName", "SET groups groupId=groupMaxId name=groupName",
				"deletePictureWall", "DEL pictureWalls topicId=id",
				"deleteMedia", "DEL files mediaId=id",
				"controlAir", "SET envDevices evnId=id value=value type=state",
				"controlCurtain", "SET envDevices evnId=id type=state",
				"controlLight", "SET envDevices evnId=id type=state",
				"unlockDevice", "ADD deviceUnlocks",
		};
		for (int i = 0; i < t.length; i += 2) {
			TABLE.put(t[i], t[i + 1]);
		}
	}

	private final Routes r;
	private final Store s;
	private final Call c;

	WebServices(Routes routes, Call call) {
		r = routes;
		s = routes.store;
		c = call;
	}

	private String uid() {
		JSONObject u = r.me(c);
		return u != null ? u.getString("id") : c.has("userId") ? c.p("userId") : c.p("id");
	}

	/** a reply the app's StatusResponse classes read: status "0" and the named fields */
	private static Reply status(Object... kv) {
		JSONObject env = Routes.obj("status", "0", "message", "成功", "STATUS", "1");
		for (int i = 0; i + 1 < kv.length; i += 2) {
			env.put((String) kv[i], kv[i + 1]);
		}
		return Reply.json(env);
	}

	private static Reply one(JSONObject row) {
		return row == null ? Reply.fail(Routes.NO_DATA, "暂无数据") : Reply.ok(row);
	}

	Reply answer(String method) {
		if (method.equals("getMyQuestions") || method.equals("getClassRoomTests") || method.equals("getMyTests")
				|| method.equals("getBankQuestions") || method.equals("getCourseBankQuestions")) {
			// these count pageOffset from 1 (1, 11, 21 with pageSize 10)
			c.params.put("pageOffset", String.valueOf(Math.max(0, c.i("pageOffset", 1) - 1)));
		}
		if (method.equals("getBankQuestions") || method.equals("getCourseBankQuestions")) {
			// questionType 0: every type; courseId 0 (我的题库): the teacher's own questions of every course
			if ("0".equals(c.p("questionType"))) c.params.remove("questionType");
			if ("0".equals(c.p("courseId"))) {
				c.params.remove("courseId");
				c.params.put("teacherId", uid());
			}
		}
		String spec = TABLE.get(method);
		Reply custom = custom(method);
		if (custom != null || spec == null) {
			return custom;
		}
		String[] parts = spec.split(" ");
		String kind = parts[0], table = parts[1];
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : s.table(table)) {
			if (matches(row, parts)) {
				rows.add(row);
			}
		}
		switch (kind) {
		case "LIST":
			return Routes.page(c, Routes.sorted(rows, "createDate", true));
		case "ONE":
			return one(rows.isEmpty() ? null : rows.get(0));
		case "ADD": {
			JSONObject row = new JSONObject(true);
			row.putAll(c.params);
			row.put("userId", uid());
			row.put("createDate", Store.now());
			s.insert(table, row);
			return status("data", row.getString("id"), "flag", "1", "result", row);
		}
		case "SET": {
			if (rows.isEmpty()) return Reply.fail(Routes.REFUSED, "记录不存在");
			for (int i = 3; i < parts.length; i++) {
				String[] pf = parts[i].split("=");
				if (c.has(pf[0])) rows.get(0).put(pf.length > 1 ? pf[1] : pf[0], c.p(pf[0]));
			}
			return status("data", "1", "result", rows.get(0));
		}
		case "DEL":
			if (rows.isEmpty()) return Reply.fail(Routes.REFUSED, "记录不存在");
			s.table(table).remove(rows.get(0));
			return status("data", "1");
		}
		return null;
	}

	/** whether a row passes the filters of a spec: "type:v" a fixed value, "p=f" / "p" a parameter, "p~f" contains */
	private boolean matches(JSONObject row, String[] parts) {
		boolean filterOnly = parts[0].equals("LIST") || parts[0].equals("ONE");
		for (int i = 2; i < parts.length; i++) {
			String f = parts[i];
			if (f.contains(":")) {
				String[] kv = f.split(":");
				String field = kv[0].equals("type") ? (row.containsKey("dictType") ? "dictType" : row.containsKey("kind") ? "kind" : "type") : kv[0];
				if (!kv[1].equals(row.getString(field))) return false;
			} else if (f.contains("~")) {
				String[] pf = f.split("~");
				if (c.has(pf[0]) && !String.valueOf(row.getString(pf[1])).contains(c.p(pf[0]))) return false;
			} else {
				String[] pf = f.split("=");
				String param = pf[0], field = pf.length > 1 ? pf[1] : pf[0];
				if (!filterOnly && i > 2) break; // SET: the first pair finds the row, the others are values
				if (c.has(param) && !c.p(param).equals(row.getString(field))) return false;
				if (!filterOnly && !c.has(param)) return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------------------------------------

	private Reply custom(String m) {
		switch (m) {
		case "getClassRooms": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject x : c.has("parentId") ? s.where("classrooms", "teachBuildId", c.p("parentId")) : s.table("builds")) {
				rows.add(Routes.obj("id", x.getString("id"), "name", x.getString("name")));
			}
			return Routes.page(c, rows);
		}
		case "getTest": {
			// the test with its questions (questionIds resolved, in order)
			JSONObject x = s.byId("exams", c.p("examId"));
			if (x == null) return one(null);
			JSONObject o = Routes.copy(x);
			JSONArray questions = new JSONArray();
			JSONArray ids = x.getJSONArray("questionIds");
			for (int i = 0; ids != null && i < ids.size(); i++) {
				JSONObject q = s.byId("questions", ids.getString(i));
				if (q != null) {
					questions.add(Routes.obj("id", q.getString("id"), "name", q.getString("name"), "questionType", q.getString("questionType"),
							"createDate", q.getString("createDate"), "createTime", q.getString("createDate")));
				}
			}
			o.put("questionList", questions);
			return one(o);
		}
		case "getMyQuestions": {
			// the teacher's questions grouped by course ({id: the course's id, name, questionList}), which ListKnowledgeActivity opens
			List<JSONObject> groups = new ArrayList<JSONObject>();
			for (JSONObject co : s.table("courses")) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject q : s.where("questions", "courseId", co.getString("id"))) {
					if (uid().equals(q.getString("teacherId"))) rows.add(q);
				}
				if (!rows.isEmpty()) groups.add(Routes.obj("id", co.getString("id"), "name", co.getString("courseName"), "questionList",
						Routes.sorted(rows, "createDate", true)));
			}
			return Routes.page(c, groups);
		}
		case "getKnowledgeQuestions": {
			// a course's knowledge points (type 2) at the top (no zsdId), or under one point (zsdId, dept) its sub-points and its
			// questions (type 1)
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String dept = String.valueOf(c.i("dept", 0) + 1);
			for (JSONObject k : Routes.sorted(s.where("knowledgePoints", "courseId", c.p("courseId")), "id", false)) {
				if (c.p("zsdId").equals(k.getString("parentId"))) {
					rows.add(Routes.obj("id", k.getString("id"), "zsdId", k.getString("id"), "name", k.getString("name"), "dept", dept, "type", "2"));
				}
			}
			for (JSONObject q : c.has("zsdId") ? s.where("questions", "zsdId", c.p("zsdId")) : new ArrayList<JSONObject>()) {
				rows.add(Routes.obj("id", q.getString("id"), "zsdId", q.getString("zsdId"), "name", q.getString("name"), "dept", dept, "type", "1",
						"questionType", q.getString("questionType")));
			}
			return Routes.page(c, rows);
		}
		case "getClassRoomTests":
			return Routes.page(c, r.tagGroups("exams", uid(), "examList"));
		case "checkLivePermission": {
			JSONObject u = s.find("users", "userUUID", c.p("uuid"));
			if (u == null) u = s.byId("users", c.p("uuid"));
			return status("data", u != null && "2".equals(u.getString("userLevel")) ? "1" : "0");
		}
		case "getSubjects": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : s.where("dicts", "dictType", "subSubject")) {
				if (!c.has("kmId") || c.p("kmId").equals(d.getString("priCode"))) {
					JSONObject o = Routes.copy(d);
					o.put("courseId", d.getString("subCode"));
					o.put("courseName", d.getString("subName"));
					o.put("result", java.util.Collections.singletonList(Routes.obj("subCode", d.getString("subCode"), "subName", d.getString("subName"))));
					rows.add(o);
				}
			}
			return Routes.page(c, rows);
		}
		case "getPlatformName":
			return status("content", s.table("schools").isEmpty() ? "" : s.table("schools").get(0).getString("schoolName") + "教学平台");
		case "getServerTime":
			return status("time", Store.now(), "data", String.valueOf(System.currentTimeMillis()));
		case "getOnlineLessons":
		case "getLessonCourse":
		case "getCourseSections":
		case "getLessonList": {
			String courseId = c.has("courseId") ? c.p("courseId") : c.p("liveId");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject l : Routes.sorted(s.where("lessons", "courseId", courseId), "orderNum", false)) {
				JSONObject o = Routes.copy(l);
				JSONObject co = s.byId("courses", courseId);
				o.put("courseName", co == null ? "" : co.getString("courseName"));
				o.put("teacherName", co == null ? "" : co.getString("teacherName"));
				o.put("teacherPicUrl", co == null ? "" : co.getString("teacherPicUrl"));
				rows.add(o);
			}
			return Routes.page(c, rows);
		}
		case "getAnswerStudents": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : s.where("answers", "questionRecordId", c.p("tqCode"))) {
				JSONObject u = s.byId("users", a.getString("stuId"));
				rows.add(Routes.obj("id", a.getString("id"), "answer", a.getString("answerContent"), "head", u == null ? "" : u.getString("picUrl"),
						"isRead", a.containsKey("isRead") ? a.getString("isRead") : "0", "pics", picUrls(a.getJSONArray("pics")), "stuName",
						u == null ? "" : u.getString("realName")));
			}
			return Routes.page(c, rows);
		}
		case "readAnswer": {
			JSONObject a = s.byId("answers", c.p("answerId"));
			if (a == null) return Reply.fail(Routes.REFUSED, "回答不存在");
			a.put("isRead", "1");
			return status("data", "1");
		}
		case "getSchoolQuestions":
		case "getSchoolTests": {
			boolean tests = m.equals("getSchoolTests");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject q : s.table(tests ? "exams" : "questions")) {
				String code = c.has("subjectCode") ? c.p("subjectCode") : c.p("priSubject");
				if ((code.isEmpty() || code.equals(q.getString("priSubjectCode")) || code.equals(q.getString("subSubjectCode")))
						&& (!c.has("keywords") || q.getString("name").contains(c.p("keywords")))
						&& (!c.has("examName") || q.getString("name").contains(c.p("examName")))) {
					rows.add(q);
				}
			}
			if (tests) {
				return rows.isEmpty() ? Reply.fail(Routes.NO_DATA, "暂无数据")
						: Reply.ok(Routes.obj("priSubject", c.p("priSubject"), "subSubject", c.p("subSubject"), "examList", rows));
			}
			List<JSONObject> groups = new ArrayList<JSONObject>();
			if (!rows.isEmpty()) groups.add(Routes.obj("id", "G" + c.p("subjectCode"), "name", "校本题库", "questionList", rows));
			return Routes.page(c, groups);
		}
		case "saveTest": {
			JSONObject x = c.has("examId") ? s.byId("exams", c.p("examId")) : null;
			if (x == null) x = s.insert("exams", Routes.obj("teacherId", uid(), "createDate", Store.now()));
			x.put("name", c.p("examName"));
			if (!"0".equals(c.p("courseId")) || !x.containsKey("courseId")) x.put("courseId", c.p("courseId")); // "0": the test keeps its course
			for (String k : new String[] { "singleNum", "singleScore", "subjectiveNum", "subjectiveScore", "examTime", "allScore" }) {
				x.put(k, c.p(k));
			}
			x.put("checkboxNum", c.p("checkBoxNum"));
			x.put("checkboxScore", c.p("checkBoxScore"));
			JSONArray ids = new JSONArray();
			for (String k : new String[] { "singleIds", "checkBoxIds", "subjectiveIds" }) {
				for (String id : c.p(k).split(",")) if (!id.isEmpty()) ids.add(id);
			}
			x.put("questionIds", ids);
			return status("data", x.getString("id"));
		}
		case "getRoomIp": {
			JSONObject room = s.byId("classrooms", c.p("roomId"));
			if (room == null) return one(null);
			// the classroom's control host is this stand-in (its "control" URL)
			java.net.URI base = java.net.URI.create(s.baseUrl);
			return Reply.ok(Routes.obj("roomIp", base.getHost(), "roomPort", String.valueOf(base.getPort())));
		}
		case "CONTROL": {
			s.insert("deviceActions", Routes.obj("action", c.p("action"), "deviceType", c.p("deviceType"), "value", c.p("value"),
					"createDate", Store.now()));
			return status("data", "1");
		}
		case "getLiveSession":
		case "getAudioType":
		case "getDecodeFlag":
			return status("data", "1", "url", s.baseUrl + "live/index.html", "flag", "1");
		case "getLiveUrl": {
			// liveType 2: the room's recorders; else the room's teacher and courseware streams
			List<JSONObject> rows = s.where("liveUrls", "classRoomCode", c.p("classRoomCode"));
			if ("2".equals(c.p("liveType"))) return Routes.page(c, rows);
			JSONObject v = s.find("classroomVideos", "roomId", c.p("classRoomCode"));
			return v == null ? one(null) : Reply.ok(Routes.obj("id", v.getString("id"), "teacher_url", v.getString("teacher_url"),
					"student_url", v.getString("student_url"), "courseware_url", v.getString("courseware_url")));
		}
		case "getCourseNames": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			int n = 0;
			for (JSONObject co : s.table("courses")) {
				if (uid().equals(co.getString("teacherId"))) {
					rows.add(Routes.obj("id", co.getString("id"), "name", co.getString("courseName"), "moduleType", c.p("courseType"), "sortNum",
							String.valueOf(++n)));
				}
			}
			return Routes.page(c, rows);
		}
		case "evaluateStudent": {
			JSONObject u = r.me(c);
			JSONObject row = Routes.obj("userId", uid(), "userNickName", u == null ? "" : u.getString("nickName"), "userPicUrl",
					u == null ? "" : u.getString("picUrl"), "evaluateId", c.p("evaluateId"), "studentId", c.p("studentId"), "courseId",
					c.p("courseId"), "courseSchedId", c.p("courseSchedId"), "content", c.p("content"), "score", c.p("score"), "pics",
					r.pics(c.p("picIds")), "videos", files(c.p("videoIds")), "videoThumbs", r.pics(c.p("videoThumbIds")), "createDate", Store.now());
			if (!c.uploads.isEmpty()) {
				JSONObject f = s.putFile(c.uploads.get(0).filename, c.uploads.get(0).data, uid());
				row.put("voiceRecordUrl", s.fileUrl(f.getString("name")));
				row.put("voiceRecordTime", c.p("voiceTime"));
			}
			s.insert("studentEvaluations", row);
			return status("data", row.getString("id"));
		}
		case "getPlayUrl": {
			for (JSONObject v : s.table("resources")) {
				if ("video".equals(v.getString("kind")) && c.p("scheduleUuid").equals(v.getString("courseSchedId"))) {
					return status("url", v.getString("playUrl"), "data", v.getString("playUrl"));
				}
			}
			return Reply.fail(Routes.NO_DATA, "暂无数据");
		}
		case "getCoverImage": {
			// the picture the blackboard device (sequ) shows
			JSONObject board = s.find("blackDevices", "SEQU", c.p("sequ"));
			return board == null || !board.containsKey("picture") ? Reply.fail(Routes.NO_DATA, "暂无数据")
					: status("url", board.getString("picture"), "data", board.getString("picture"));
		}
		case "sign":
		case "signIn": {
			JSONObject l = s.byId("lessons", c.p("courseSchedId"));
			if (l == null) return Reply.fail(Routes.REFUSED, "没有这节课");
			JSONObject g = null;
			for (JSONObject x : s.where("signs", "courseSchedId", l.getString("id"))) {
				if (uid().equals(x.getString("stuId"))) g = x;
			}
			if (g == null) g = s.insert("signs", Routes.obj("courseSchedId", l.getString("id"), "stuId", uid()));
			g.put("signStatus", 1);
			g.put("signTime", Store.now());
			g.put("remark", c.p("remark"));
			g.put("macAddress", c.p("macAddress"));
			return m.equals("sign") ? Reply.ok(Routes.obj("stuSignId", g.getString("id"), "stuSignStatus", "1")) : status("data", "1");
		}
		case "getSignInStatus": {
			for (JSONObject x : s.where("signs", "courseSchedId", c.p("courseSchedId"))) {
				if (uid().equals(x.getString("stuId"))) return status("data", x.getString("signStatus"));
			}
			return status("data", "0");
		}
		case "getSignDetails":
		case "getCourseStudents": {
			// the course's students with their sign-ins: the count over its lessons, and whether each signed in to the course's
			// current lesson (its last up to today), which each row names
			List<JSONObject> rows = new ArrayList<JSONObject>();
			int signed = 0, count = 0;
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date()), current = "";
			for (JSONObject l : Routes.sorted(s.where("lessons", "courseId", c.p("courseId")), "date", false)) {
				if (l.getString("date").compareTo(today) <= 0) current = l.getString("id");
			}
			for (JSONObject e : s.where("enrolments", "courseId", c.p("courseId"))) {
				JSONObject u = s.byId("users", e.getString("stuId"));
				if (u == null) continue;
				int n = 0, now = 0;
				for (JSONObject l : s.where("lessons", "courseId", c.p("courseId"))) {
					for (JSONObject g : s.where("signs", "courseSchedId", l.getString("id"))) {
						if (u.getString("id").equals(g.getString("stuId")) && g.getIntValue("signStatus") == 1) {
							n++;
							now += current.equals(l.getString("id")) ? 1 : 0;
						}
					}
				}
				signed += n;
				count++;
				rows.add(Routes.obj("id", u.getString("id"), "stuId", u.getString("id"), "stuName", u.getString("realName"), "stuNum",
						u.getString("stuNum"), "stuPicUrl", u.getString("picUrl"), "className", u.getString("className"), "gradeName",
						u.getString("gradeName"), "courseSchedId", current, "signStatus", now > 0 ? 1 : 0, "signNum", String.valueOf(n)));
			}
			JSONObject env = Routes.obj("status", "0", "message", "成功", "result", rows, "total", rows.size(), "attendanceCount",
					String.valueOf(signed), "extraCount", String.valueOf(count));
			return rows.isEmpty() ? Reply.fail(Routes.NO_DATA, "暂无数据") : Reply.json(env);
		}
		case "getAttendanceRecord": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			int total = s.where("enrolments", "courseId", c.p("courseId")).size();
			for (JSONObject l : Routes.sorted(s.where("lessons", "courseId", c.p("courseId")), "date", true)) {
				if (l.getString("date").compareTo(today) > 0) continue;
				int real = 0;
				for (JSONObject g : s.where("signs", "courseSchedId", l.getString("id"))) real += g.getIntValue("signStatus") == 1 ? 1 : 0;
				rows.add(Routes.obj("id", l.getString("id"), "courseSchedId", l.getString("id"), "date", l.getString("teachTime"), "weekDay",
						l.getString("weekDay"), "jieciNum", l.getString("classNumBegin") + "-" + l.getString("classNumEnd"), "shouldArriveNum",
						String.valueOf(total), "realArriveNum", String.valueOf(real), "classBeginTime", l.getString("classBeginTime"),
						"classEndTime", l.getString("classEndTime")));
			}
			if (c.has("offset")) c.params.put("pageOffset", c.p("offset"));
			return Routes.page(c, rows);
		}
		case "getBarrageCount":
			return status("count", s.where("barrages", "courseId", c.p("courseId")).size(), "data",
					String.valueOf(s.where("barrages", "courseId", c.p("courseId")).size()));
		case "addTeacherComment":
		case "addWorkComment": {
			JSONObject u = r.me(c);
			JSONObject cm = Routes.obj("entryId", c.p("entryId"), "content", c.p("content"), "createDate", Store.now(), "commentUserId",
					uid(), "commentUserName", u == null ? "" : u.getString("nickName"), "commentUserPicUrl", u == null ? "" : u.getString("picUrl"),
					"type", m.equals("addTeacherComment") ? "1" : "2");
			s.insert("comments", cm);
			Routes.bump(s.byId("homeworks", c.p("entryId")), "commentNum", 1);
			return Reply.ok(cm);
		}
		case "deleteHomework": {
			boolean gone = s.remove("homeworks", c.p("homeworkId"));
			return gone ? Reply.ok("1") : Reply.fail(Routes.REFUSED, "作业不存在");
		}
		case "submitTextWork":
		case "uploadHomework":
		case "uploadWork":
		case "submitHomework":
		case "submitNote":
		case "submitDiscuss": {
			JSONObject u = r.me(c);
			JSONObject row = Routes.obj("userId", uid(), "userNickName", u == null ? "" : u.getString("nickName"), "userPicUrl",
					u == null ? "" : u.getString("picUrl"), "courseId", c.p("courseId"), "courseSchedId", c.p("courseSchedId"), "sectionId",
					c.p("sectionId"), "type", c.has("type") ? c.p("type") : c.p("isTeacher"), "content", c.p("content"), "createDate", Store.now(),
					"addTime", Store.now(), "openDate", c.p("openDate"), "endDate", c.has("endDate") ? c.p("endDate") : c.p("deadline"), "name",
					c.p("workName"), "commentNum", "0", "praiseNum", "0", "pics", r.pics(c.p("picIds")), "documents", files(c.p("documentIds")),
					"videos", files(c.p("videoIds")), "videoThumbs", r.pics(c.p("videoThumbIds")));
			if (!c.uploads.isEmpty()) {
				JSONObject f = s.putFile(c.uploads.get(0).filename, c.uploads.get(0).data, uid());
				row.put("voiceRecordUrl", s.fileUrl(f.getString("name")));
				row.put("voiceRecordTime", c.p("voiceTime"));
			}
			// submitNote publishes a 预习 (type 1) or 作业 (type 2) of the course: a homeworks row, as YuXiActivity lists them
			String table = m.equals("submitDiscuss") ? "notes" : m.equals("submitHomework") ? "homeworkSubmits"
					: m.equals("uploadWork") ? "works" : "homeworks";
			// the works and homework lists add a new comment to the row's list
			if (table.equals("works") || table.equals("homeworks")) row.put("comments", new JSONArray());
			if (table.equals("homeworkSubmits")) {
				row.put("homeworkId", c.has("homeworkId") ? c.p("homeworkId") : c.p("workId"));
				row.put("stu_id", uid());
				row.put("stu_name", u == null ? "" : u.getString("realName"));
				row.put("submit_time", Store.now());
			}
			s.insert(table, row);
			return status("data", row.getString("id"), "result", row);
		}
		case "uploadMedia":
		case "uploadPic":
		case "uploadRepairPic":
		case "uploadFile":
		case "sendChatMessage":
		case "sendMessage": {
			JSONObject f = c.uploads.isEmpty() ? null : s.putFile(c.has("fileName") ? c.p("fileName") : c.uploads.get(0).filename,
					c.uploads.get(0).data, uid());
			if (m.startsWith("send")) {
				JSONObject u = r.me(c);
				JSONObject msg = Routes.obj("sendUserId", uid(), "userId", uid(), "courseSchedId", c.p("courseSchedId"), "msgType",
						c.has("msgType") ? c.p("msgType") : c.p("messageType"), "messageType", c.p("messageType"), "content",
						f == null ? c.p("content") : s.fileUrl(f.getString("name")), "url", f == null ? "" : s.fileUrl(f.getString("name")),
						"voiceTime", c.p("voiceTime"), "sendUserName", u == null ? "" : u.getString("nickName"), "sendUserPic",
						u == null ? "" : u.getString("picUrl"), "createDate", Store.now(), "sendDate", Store.now());
				s.insert("chatMessages", msg);
				return Reply.ok(msg);
			}
			if (f == null) return Reply.fail(Routes.REFUSED, "没有收到文件");
			String url = s.fileUrl(f.getString("name"));
			return status("code", "0", "data", f.getString("id"), "url", url, "result", Routes.obj("id", f.getString("id"), "photoId",
					f.getString("id"), "url", url, "absultepath", url, "name", f.getString("originName")));
		}
		case "startQuickResponse": {
			JSONObject q = s.insert("quickResponses", Routes.obj("courseSchedId", c.p("courseSchedId"), "num", c.p("num"), "teacherId", uid(),
					"createDate", Store.now()));
			return status("data", q.getString("id"));
		}
		case "submitAnswer":
		case "submitAnswerScore": {
			JSONObject a = null;
			for (JSONObject x : s.where("answers", "questionRecordId", c.p("questionRecordId"))) {
				if (uid().equals(x.getString("stuId"))) a = x;
			}
			if (m.equals("submitAnswerScore")) {
				if (a == null) a = s.byId("answers", c.p("questionRecordId"));
				if (a == null) return Reply.fail(Routes.REFUSED, "回答不存在");
				a.put("score", c.p("score"));
				return status("data", "1");
			}
			if (a == null) a = s.insert("answers", Routes.obj("questionRecordId", c.p("questionRecordId"), "stuId", uid()));
			a.put("answerContent", c.p("answer"));
			a.put("pics", r.pics(c.p("attachmentIds")));
			a.put("createDate", Store.now());
			return status("data", "1");
		}
		case "submitScore":
			s.insert("lessonScores", Routes.obj("stuId", c.p("studentId"), "courseSchedId", c.p("courseSchedId"), "score", c.p("score"),
					"teacherId", c.p("teacherId"), "createDate", Store.now()));
			return status("data", "1");
		case "createCourse": {
			JSONObject u = s.find("users", "userUUID", c.p("userUuid"));
			JSONObject o = s.insert("openCourses", Routes.obj("openCourseId", c.p("openCourseId"), "courseName", c.p("courseName"), "courseDesc",
					c.p("content"), "dormName", c.p("place"), "peopleNum", c.p("listenCount"), "weekLoop", c.p("weekLoop"), "startDate",
					c.p("courseBeginDate"), "endDate", c.p("courseEndDate"), "teachTimeJson", c.p("teachTime"), "teacherId",
					u == null ? "" : u.getString("id"), "teacherName", u == null ? "" : u.getString("realName"), "inputTime", Store.now(),
					"audit_status", "0", "addNo", "0", "className", c.p("courseName")));
			if (!o.containsKey("openCourseId") || o.getString("openCourseId").isEmpty()) o.put("openCourseId", o.getString("id"));
			return status("data", o.getString("id"));
		}
		case "getCourseDetailsNums": {
			String courseId = c.has("courseId") ? c.p("courseId") : c.p("portionId");
			return Reply.ok(Routes.obj("note_num", String.valueOf(s.where("notes", "courseId", courseId).size()), "homework_num",
					String.valueOf(s.where("homeworks", "courseId", courseId).size()), "courseware_num",
					String.valueOf(s.where("resources", "courseId", courseId).size()), "notice_num",
					String.valueOf(s.where("courseNotices", "courseId", courseId).size()), "discuss_num", "0", "comment_num",
					String.valueOf(s.table("comments").size()), "absent_num", "0", "after_class_exam_num",
					String.valueOf(s.where("examRecords", "courseId", courseId).size()), "chat_num",
					String.valueOf(s.table("chatMessages").size()), "evaluate_num", "0", "individuality_teach_num", "0", "prepare_num", "0",
					"product_num", "0", "video_mini_num", String.valueOf(s.where("smallClasses", "courseId", courseId).size()), "video_num",
					String.valueOf(s.where("resources", "courseId", courseId).size())));
		}
		case "getNetCourseScore": {
			JSONObject n = s.find("netCourseStudents", "stuId", uid());
			return Reply.ok(Routes.obj("score", n == null ? "0" : n.getString("score")));
		}
		case "getStudentExams": {
			// the course's tests the student has not answered (examStatus "0") or has answered (else)
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject rec : s.where("examRecords", "courseId", c.p("courseId"))) {
				JSONObject mine = null;
				for (JSONObject a : s.where("examAnswers", "examRecordId", rec.getString("id"))) {
					if (c.p("studentId").equals(a.getString("stuId"))) mine = a;
				}
				if ((mine == null) != "0".equals(c.p("examStatus"))) continue;
				rows.add(Routes.obj("examId", rec.getString("examId"), "examName", rec.getString("examName"), "examRecordId", rec.getString("id"),
						"totalNum", "2", "correctNum", mine == null ? "0" : String.valueOf(Routes.num(mine, "score") / 50), "errorNum",
						mine == null ? "0" : String.valueOf(2 - Routes.num(mine, "score") / 50), "spaceNum", mine == null ? "2" : "0"));
			}
			return Routes.page(c, rows);
		}
		case "getCalendarTable": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONObject co = s.byId("courses", c.p("courseId"));
			if (co != null) {
				JSONArray weeks = new JSONArray();
				for (JSONObject l : Routes.sorted(s.where("lessons", "courseId", co.getString("id")), "date", false)) {
					weeks.add(Routes.obj("dateStr", l.getString("teachTime"), "times", l.getString("classBeginTime") + "-" + l.getString("classEndTime"),
							"weekDay", l.getString("weekDay")));
				}
				rows.add(Routes.obj("classes", co.getString("courseName"), "courseCode", co.getString("courseNum"), "weekInfo",
						java.util.Collections.singletonList(Routes.obj("week", "全部", "weekData", weeks))));
			}
			return Routes.page(c, rows);
		}
		case "getMyResources": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject t : s.table("tags")) {
				List<JSONObject> res = new ArrayList<JSONObject>();
				for (JSONObject v : s.where("resources", "teacherTagId", t.getString("id"))) {
					if (uid().equals(v.getString("operId"))) res.add(v);
				}
				if (!res.isEmpty()) rows.add(Routes.obj("id", t.getString("id"), "name", t.getString("name"), "resList", res));
			}
			if (c.has("offset")) c.params.put("pageOffset", c.p("offset"));
			return Routes.page(c, rows);
		}
		}
		return null;
	}

	/** picture addresses joined with "|", as ZGTDetailsActivity splits them */
	private static String picUrls(JSONArray pics) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; pics != null && i < pics.size(); i++) {
			b.append(b.length() > 0 ? "|" : "").append(pics.getJSONObject(i).getString("url"));
		}
		return b.toString();
	}

	private JSONArray files(String ids) {
		JSONArray out = new JSONArray();
		for (String id : ids.split(",")) {
			JSONObject f = s.byId("files", id.trim());
			if (f != null) out.add(Routes.obj("id", f.getString("id"), "url", s.fileUrl(f.getString("name")), "name", f.getString("originName")));
		}
		return out;
	}
}

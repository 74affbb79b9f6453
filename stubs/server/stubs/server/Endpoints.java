/*
 * Stand-in for the school platform's server (see StandInServer): what each endpoint reads, changes and
 * returns. One case an endpoint, named by its ProtocolDef constant (or the literal path's name in
 * Routes); replies are computed from the store and the request's parameters.
 */
package stubs.server;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class Endpoints {

	private final Routes r;
	private final Store s;
	private final Call c;

	private Endpoints(Routes routes, Call call) {
		r = routes;
		s = routes.store;
		c = call;
	}

	static Reply answer(Routes routes, String name, Call call) {
		Endpoints e = new Endpoints(routes, call);
		synchronized (routes.store) {
			Reply reply = Areas.answer(routes, name, call);
			if (reply == null) reply = e.account(name);
			if (reply == null) reply = e.classroom(name);
			if (reply == null) reply = e.social(name);
			if (reply == null) reply = e.questions(name);
			if (reply == null) reply = e.misc(name);
			if (reply == null) reply = Pages.answer(routes, name, call);
			return reply;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// small helpers

	private JSONObject me() {
		return r.me(c);
	}

	private String myId() {
		JSONObject u = me();
		return u == null ? c.p("id") : u.getString("id");
	}

	private static Reply ok(Object result) {
		return Reply.ok(result);
	}

	private static Reply done() {
		return Reply.ok(null);
	}

	private static Reply fail(String message) {
		return Reply.fail(Routes.REFUSED, message);
	}

	private static Reply none() {
		return Reply.fail(Routes.NO_DATA, "暂无数据");
	}

	private Reply page(List<JSONObject> rows) {
		return Routes.page(c, rows);
	}

	/** the public face of a user (no password) */
	private JSONObject face(JSONObject u) {
		JSONObject o = Routes.copy(u);
		if (o != null) {
			o.remove("password");
		}
		return o;
	}

	/** the author fields a note, comment or post carries */
	private void author(JSONObject row, JSONObject u, String idKey, String nameKey, String picKey) {
		row.put(idKey, u == null ? c.p("id") : u.getString("id"));
		row.put(nameKey, u == null ? "" : u.getString("nickName"));
		row.put(picKey, u == null ? "" : u.getString("picUrl"));
	}

	private JSONObject user(String id) {
		JSONObject u = s.byId("users", id);
		return u != null ? u : s.find("users", "userUUID", id);
	}

	private boolean isFriend(String a, String b) {
		for (JSONObject f : s.table("friends")) {
			if (a.equals(f.getString("userId")) && b.equals(f.getString("friendId"))) {
				return true;
			}
		}
		return false;
	}

	/** 0: none, 1: friends, 2: asked and waiting */
	private int friendStatus(String me, String other) {
		if (isFriend(me, other)) {
			return 1;
		}
		for (JSONObject m : s.table("messages")) {
			if ("2".equals(m.getString("msgType")) && me.equals(m.getString("sendUserId"))
					&& other.equals(m.getString("userId")) && !"1".equals(m.getString("processed"))) {
				return 2;
			}
		}
		return 0;
	}

	private JSONObject withFriendStatus(JSONObject u, String me) {
		JSONObject o = face(u);
		o.put("friendStatus", friendStatus(me, u.getString("id")));
		return o;
	}

	private List<JSONObject> friendsOf(String id, String level) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject f : s.table("friends")) {
			if (id.equals(f.getString("userId"))) {
				JSONObject u = s.byId("users", f.getString("friendId"));
				if (u != null && (level == null || level.equals(u.getString("userLevel")))) {
					JSONObject o = face(u);
					o.put("friendStatus", 1);
					o.put("remark", f.getString("remark"));
					out.add(o);
				}
			}
		}
		return out;
	}

	private void befriend(String a, String b, String remark) {
		if (!isFriend(a, b)) {
			s.insert("friends", Routes.obj("userId", a, "friendId", b, "remark", remark, "createDate", Store.now()));
		}
		if (!isFriend(b, a)) {
			s.insert("friends", Routes.obj("userId", b, "friendId", a, "createDate", Store.now()));
		}
	}

	/** the students of a course (its enrolments) */
	private List<JSONObject> studentsOf(String courseId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject e : s.where("enrolments", "courseId", courseId)) {
			JSONObject u = s.byId("users", e.getString("stuId"));
			if (u != null) {
				out.add(u);
			}
		}
		return out;
	}

	/** the courses a user teaches or attends */
	private List<JSONObject> coursesOf(String userId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject co : s.table("courses")) {
			if (userId.equals(co.getString("teacherId")) || s.find("enrolments", "stuId", userId) != null
					&& enrolled(co.getString("id"), userId)) {
				out.add(co);
			}
		}
		return out;
	}

	private boolean enrolled(String courseId, String stuId) {
		for (JSONObject e : s.where("enrolments", "courseId", courseId)) {
			if (stuId.equals(e.getString("stuId"))) {
				return true;
			}
		}
		return false;
	}

	/** the sign record of a student in a lesson (made "not signed" on first use) */
	private JSONObject signOf(String lessonId, String stuId) {
		for (JSONObject g : s.where("signs", "courseSchedId", lessonId)) {
			if (stuId.equals(g.getString("stuId"))) {
				return g;
			}
		}
		return s.insert("signs", Routes.obj("courseSchedId", lessonId, "stuId", stuId, "signStatus", 0, "signTime", ""));
	}

	/** Student rows of a lesson: every enrolled student with his sign status */
	private List<JSONObject> studentRows(JSONObject lesson) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (lesson == null) {
			return out;
		}
		for (JSONObject u : studentsOf(lesson.getString("courseId"))) {
			JSONObject g = signOf(lesson.getString("id"), u.getString("id"));
			out.add(Routes.obj("id", g.getString("id"), "stuSignId", g.getString("id"), "stuId", u.getString("id"),
					"stuName", u.getString("realName"), "stuNum", u.getString("stuNum"), "stuPicUrl", u.getString("picUrl"),
					"signStatus", g.getIntValue("signStatus"), "signTime", g.getString("signTime"), "courseSchedId",
					lesson.getString("id"), "courseId", lesson.getString("courseId"), "className", u.getString("className"),
					"gradeName", u.getString("gradeName"), "teachTime", lesson.getString("teachTime")));
		}
		return out;
	}

	private JSONObject lesson(String id) {
		return s.byId("lessons", id);
	}

	private JSONObject course(String id) {
		return s.byId("courses", id);
	}

	/** a lesson as the timetable's Lesson / LessonCourse rows show it, for one user */
	private JSONObject lessonRow(JSONObject l, String userId) {
		JSONObject o = Routes.copy(l);
		JSONObject co = course(l.getString("courseId"));
		if (co != null) {
			o.put("courseName", co.getString("courseName"));
			o.put("courseNum", co.getString("courseNum"));
			o.put("teacherName", co.getString("teacherName"));
			o.put("teacherPicUrl", co.getString("teacherPicUrl"));
			o.put("teacherId", co.getString("teacherId"));
		}
		JSONObject room = s.byId("classrooms", l.getString("classroomId"));
		if (room != null) {
			o.put("classroomName", room.getString("name"));
			o.put("classroomLongitude", room.getString("longitude"));
			o.put("classroomLatitude", room.getString("latitude"));
			JSONObject b = s.byId("builds", room.getString("teachBuildId"));
			o.put("teachBuildId", room.getString("teachBuildId"));
			o.put("teachBuildName", b == null ? "" : b.getString("name"));
		}
		JSONObject ev = null;
		for (JSONObject e : s.where("evaluates", "courseSchedId", l.getString("id"))) {
			if (e.getString("userId").equals(userId)) {
				ev = e;
			}
		}
		o.put("evaluateStatus", ev == null ? "0" : "1");
		o.put("evaluateScore", ev == null ? "" : ev.getString("score"));
		if (userId != null && !userId.equals(o.getString("teacherId"))) {
			JSONObject g = signOf(l.getString("id"), userId);
			o.put("signStatus", g.getString("signStatus"));
			o.put("stuSignId", g.getString("id"));
		} else {
			int signed = 0;
			for (JSONObject st : studentRows(l)) {
				signed += st.getIntValue("signStatus") == 1 ? 1 : 0;
			}
			o.put("signStatus", signed > 0 ? "1" : "0");
		}
		return o;
	}

	private List<JSONObject> lessonsOfCourse(String courseId) {
		return Routes.sorted(s.where("lessons", "courseId", courseId), "orderNum", false);
	}

	/** the lesson going on now (or next today) for a user */
	private JSONObject currentLesson(String userId, String courseId) {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		JSONObject best = null;
		for (JSONObject co : coursesOf(userId)) {
			if (courseId != null && !courseId.equals(co.getString("id"))) {
				continue;
			}
			for (JSONObject l : s.where("lessons", "courseId", co.getString("id"))) {
				if (today.equals(l.getString("date")) && now.compareTo(l.getString("classEndTime")) <= 0
						&& (best == null || l.getString("classBeginTime").compareTo(best.getString("classBeginTime")) < 0)) {
					best = l;
				}
			}
		}
		return best;
	}

	private String codeOf(String type, String code) {
		for (JSONObject d : s.where("dicts", "dictType", type)) {
			if (code != null && code.equals(d.getString("dictCode"))) {
				return d.getString("dictName");
			}
		}
		return "";
	}

	// ---------------------------------------------------------------------------------------------
	// account: school, verification, register, sign-in, SMS, profile

	private Reply account(String name) {
		switch (name) {
		case "URL_SCHOOL_LIST":
			return ok(s.table("schools"));
		case "URL_GET_ACADEMY_LIST":
			return ok(s.table("academies"));
		case "URL_COMMON_GET_DICT": {
			if ("subject".equals(c.p("dictType"))) {
				// the subjects grouped by main subject: [{priCode, result: [{subCode, subName}]}]
				List<JSONObject> groups = new ArrayList<JSONObject>();
				for (JSONObject pri : s.where("dicts", "dictType", "priSubject")) {
					JSONArray subs = new JSONArray();
					for (JSONObject sub : s.where("dicts", "dictType", "subSubject")) {
						if (pri.getString("dictCode").equals(sub.getString("priCode"))) {
							subs.add(Routes.obj("subCode", sub.getString("dictCode"), "subName", sub.getString("dictName")));
						}
					}
					groups.add(Routes.obj("priCode", pri.getString("dictCode"), "result", subs));
				}
				return groups.isEmpty() ? none() : ok(groups);
			}
			List<JSONObject> rows = r.filter("dicts", c, "dictType");
			return rows.isEmpty() ? none() : ok(rows);
		}
		case "URL_APPUPDATE": {
			JSONObject env = Routes.obj("status", "0", "message", "成功", "INFO", s.settings.getJSONObject("app"));
			return Reply.json(env);
		}
		case "URL_VALID_USER": {
			// the school's register of people: by level, academy, name and student/work number
			String level = c.p("userType");
			String num = "1".equals(level) ? c.p("stuNum") : c.p("phone");
			for (JSONObject u : s.table("users")) {
				if (level.equals(u.getString("userLevel")) && c.p("name").equals(u.getString("realName"))
						&& (num.equals(u.getString("stuNum")) || num.equals(u.getString("jobNum")))
						&& (!c.has("academyId") || c.p("academyId").equals(u.getString("academyId")))) {
					String validStr = Long.toHexString(System.nanoTime());
					u.put("validStr", validStr);
					return ok(Routes.obj("id", u.getString("id"), "userName", u.getString("realName"), "userLevel",
							u.getIntValue("userLevel"), "phone", u.getString("phone"), "validStatus",
							u.getString("password") != null ? 1 : 0, "validStr", validStr));
				}
			}
			return fail("验证失败：学校没有这位" + ("1".equals(level) ? "学生" : "老师") + "的信息");
		}
		case "URL_SEND_SMS": {
			String phone = c.p("phone");
			String type = c.p("smsType");
			JSONObject u = s.find("users", "phone", phone);
			// smsType 1: register, 2: find password, 3: change phone (as the app's screens send them)
			if ("2".equals(type) && u == null) {
				return fail("该手机号尚未注册");
			}
			if (("1".equals(type) || "3".equals(type)) && u != null && u.getString("password") != null) {
				return fail("该手机号已被注册");
			}
			r.sendSms(phone, type);
			return done();
		}
		case "URL_VALID_SMS":
			return r.smsValid(c.p("phone"), c.p("smsType"), c.p("validCode")) ? done() : fail("验证码错误");
		case "URL_REGISTER": {
			JSONObject u = s.byId("users", c.p("id"));
			if (u == null || !c.p("validStr").equals(u.getString("validStr"))) {
				return fail("请先完成身份验证");
			}
			if (!r.smsValid(c.p("phone"), null, c.p("validCode"))) {
				return fail("验证码错误");
			}
			if (c.has("confirmPassword") && !c.p("password").equals(c.p("confirmPassword"))) {
				return fail("两次输入的密码不一致");
			}
			JSONObject other = s.find("users", "phone", c.p("phone"));
			if (other != null && other != u) {
				return fail("该手机号已被注册");
			}
			u.put("phone", c.p("phone"));
			u.put("password", c.p("password"));
			if (c.has("username")) {
				u.put("nickName", c.p("username"));
			}
			JSONObject o = face(u);
			o.put("sessionId", r.newSession(u));
			return ok(o);
		}
		case "URL_LOGIN": {
			String login = c.p("phone");
			JSONObject u = null;
			for (JSONObject x : s.table("users")) {
				if (login.equals(x.getString("phone")) || login.equals(x.getString("jobNum")) || login.equals(x.getString("stuNum"))) {
					u = x;
				}
			}
			if (u == null || u.getString("password") == null) {
				return fail("账号不存在");
			}
			if (!u.getString("password").equals(c.p("password"))) {
				return fail("密码错误");
			}
			JSONObject o = face(u);
			o.put("sessionId", r.newSession(u));
			return ok(o);
		}
		case "URL_LOGINOUT":
			r.endSession(c);
			return done();
		case "URL_RESET_PWD": {
			JSONObject u = s.find("users", "phone", c.p("phone"));
			if (u == null) {
				return fail("该手机号尚未注册");
			}
			if (!r.smsValid(c.p("phone"), null, c.p("validCode"))) {
				return fail("验证码错误");
			}
			if (c.has("confirmPwd") && !c.p("newPassword").equals(c.p("confirmPwd"))) {
				return fail("两次输入的密码不一致");
			}
			u.put("password", c.p("newPassword"));
			return done();
		}
		case "URL_RESET_PHONE": {
			JSONObject u = me();
			if (u == null) {
				return fail("用户不存在");
			}
			if (!u.getString("password").equals(c.p("password"))) {
				return fail("密码错误");
			}
			if (!r.smsValid(c.p("phone"), null, c.p("validCode"))) {
				return fail("验证码错误");
			}
			JSONObject other = s.find("users", "phone", c.p("phone"));
			if (other != null && other != u) {
				return fail("该手机号已被注册");
			}
			u.put("phone", c.p("phone"));
			return done();
		}
		case "URL_ADD_APPEAL":
			s.insert("appeals", Routes.obj("phone", c.p("phone"), "userId", c.p("userId"), "content", c.p("content"),
					"createDate", Store.now()));
			return done();
		case "URL_GET_MYSELF_USER_INFO": {
			JSONObject u = me();
			return u == null ? none() : ok(face(u));
		}
		case "URL_GET_USER_INFO": {
			JSONObject u = user(c.p("userId"));
			return u == null ? none() : ok(withFriendStatus(u, myId()));
		}
		case "URL_UPD_USERINFO": {
			JSONObject u = me();
			if (u == null) return fail("用户不存在");
			if (c.has("nickName")) u.put("nickName", c.p("nickName"));
			if (c.has("realName")) u.put("realName", c.p("realName"));
			return done();
		}
		case "URL_UPLOAD_USER_PIC": {
			JSONObject u = me();
			JSONObject f = s.byId("files", c.p("photoId"));
			if (u == null || f == null) return fail("头像不存在");
			u.put("picUrl", s.fileUrl(f.getString("name")));
			return done();
		}
		case "URL_UPD_USER_AUTH": {
			JSONObject u = me();
			if (u == null) return fail("用户不存在");
			for (String k : new String[] { "friendAuth", "searchAuth", "noteAuth" }) {
				if (c.has(k)) u.put(k, c.i(k, 0));
			}
			return done();
		}
		case "URL_UPD_USER_PWD": {
			JSONObject u = me();
			if (u == null) return fail("用户不存在");
			if (!c.p("oldPassword").equals(u.getString("password"))) return fail("原密码错误");
			if (c.p("newPassword").isEmpty()) return fail("请输入新密码");
			u.put("password", c.p("newPassword"));
			return done();
		}
		case "URL_ADD_FEEDBACK":
			if (c.p("content").isEmpty()) return fail("请填写反馈内容");
			s.insert("feedbacks", Routes.obj("userId", myId(), "content", c.p("content"), "createDate", Store.now()));
			return done();
		case "URL_COMMON_UPLOAD_PIC": {
			if (c.uploads.isEmpty()) return fail("没有收到文件");
			JSONObject f = s.putFile(c.uploads.get(0).filename, c.uploads.get(0).data, myId());
			f.put("bisType", c.p("bisType"));
			String url = s.fileUrl(f.getString("name"));
			return ok(Routes.obj("id", f.getString("id"), "photoId", f.getString("id"), "url", url, "picUrl", url));
		}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// classroom: timetable, lessons, notes, comments, praise, students, sign-in, roll call, resources

	private Reply classroom(String name) {
		switch (name) {
		case "URL_GET_COURSE_SCHED_STU":
		case "URL_GET_COURSE_SCHED_TEACHER": {
			String uid = c.has("id") ? c.p("id") : myId();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject co : coursesOf(uid)) {
				for (JSONObject l : s.where("lessons", "courseId", co.getString("id"))) {
					if (!c.has("dateStr") || c.p("dateStr").equals(l.getString("date"))) {
						rows.add(lessonRow(l, uid));
					}
				}
			}
			return page(Routes.sorted(rows, "classBeginTime", false));
		}
		case "URL_GET_COURSE_CHARACTER":
		case "URL_GET_SIMPLE_COURSE_CHAR": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject l : lessonsOfCourse(c.p("courseId"))) {
				rows.add(lessonRow(l, myId()));
			}
			return page(rows);
		}
		case "URL_GET_COURSE_SCHED": {
			JSONObject l = lesson(c.p("courseSchedId"));
			return l == null ? none() : ok(lessonRow(l, myId()));
		}
		case "URL_GET_STU_LIST":
			return page(studentRows(lesson(c.p("courseSchedId"))));
		case "URL_GET_CLASSMATE_LIST":
		case "URL_GET_CLASSMATE_STU": {
			String me = myId();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			List<String> seen = new ArrayList<String>();
			for (JSONObject co : c.has("courseId") ? java.util.Collections.singletonList(course(c.p("courseId"))) : coursesOf(me)) {
				if (co == null) continue;
				for (JSONObject u : studentsOf(co.getString("id"))) {
					if (!u.getString("id").equals(me) && !seen.contains(u.getString("id"))) {
						seen.add(u.getString("id"));
						rows.add(withFriendStatus(u, me));
					}
				}
			}
			return page(rows);
		}
		case "URL_GET_STU_ATTENDANCE": {
			List<JSONObject> rows = studentRows(lesson(c.p("courseSchedId")));
			int signed = 0;
			for (JSONObject st : rows) {
				signed += st.getIntValue("signStatus") == 1 ? 1 : 0;
			}
			List<JSONObject> one = new ArrayList<JSONObject>();
			one.add(Routes.obj("totalNum", String.valueOf(rows.size()), "signedNum", String.valueOf(signed), "unsignedNum",
					String.valueOf(rows.size() - signed)));
			return ok(one);
		}
		case "URL_GET_PLAY_NUMBERS": {
			int plays = 0, downs = 0, signed = 0;
			for (JSONObject v : s.where("resources", "courseSchedId", c.p("courseSchedId"))) {
				plays += Routes.num(v, "playCount");
				downs += Routes.num(v, "downCount");
			}
			for (JSONObject st : studentRows(lesson(c.p("courseSchedId")))) {
				signed += st.getIntValue("signStatus") == 1 ? 1 : 0;
			}
			return ok(Routes.obj("playCount", String.valueOf(plays), "downResCount", String.valueOf(downs), "signCount",
					String.valueOf(signed)));
		}
		case "URL_GET_STU_SIGN_TIME": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject co : coursesOf(c.p("id"))) {
				for (JSONObject l : s.where("lessons", "courseId", co.getString("id"))) {
					if (!c.has("dateStr") || c.p("dateStr").equals(l.getString("date"))) {
						// the app parses these as yyyyMMdd HH:mm (AlarmManagerBroadcastReceiver, AutoSignBroadcastReceiver)
						rows.add(Routes.obj("id", l.getString("id"), "signBeginTime", l.getString("date") + " " + l.getString("classBeginTime"),
								"signEndTime", l.getString("date") + " " + l.getString("classEndTime")));
					}
				}
			}
			return page(rows);
		}
		case "URL_STU_AUTO_SIGN": {
			JSONObject l = lesson(c.p("courseSchedId"));
			if (l == null && s.byId("signs", c.p("courseSchedId")) != null) l = lesson(s.byId("signs", c.p("courseSchedId")).getString("courseSchedId"));
			if (l == null) return fail("没有这节课");
			JSONObject g = signOf(l.getString("id"), myId());
			g.put("signStatus", 1);
			g.put("signTime", Store.now());
			g.put("longitude", c.p("longitude"));
			g.put("latitude", c.p("latitude"));
			g.put("routerInfo", c.p("routerInfo"));
			return ok(Routes.obj("stuSignId", g.getString("id"), "stuSignStatus", "1"));
		}
		case "URL_TEACHER_ROLL_CALL": {
			JSONObject g = s.byId("signs", c.p("stuSignId"));
			if (g == null) return fail("没有这条签到记录");
			g.put("signStatus", c.i("rollCallStatus", 0));
			g.put("signTime", Store.now());
			return done();
		}
		case "URL_GRANT_SIGN": {
			JSONObject l = lesson(c.p("courseSchedId"));
			if (l == null) return fail("没有这节课");
			l.put("signAssistantId", c.p("signAssistantId"));
			return done();
		}
		case "URL_GET_SOCKET_INFO": {
			// the lesson in session now (or next today), of the course the request names if it names one;
			// courseSchedId "0" when there is none. The classroom socket is always named.
			String uid = c.has("id") ? c.p("id") : myId();
			JSONObject l = currentLesson(uid, c.has("courseId") ? c.p("courseId") : null);
			JSONObject row = l == null ? Routes.obj("courseSchedId", "0", "courseSchedUUId", "0", "courseId",
					c.has("courseId") ? c.p("courseId") : "") : lessonRow(l, uid);
			if (l != null) {
				JSONObject room = s.byId("classrooms", l.getString("classroomId"));
				row.put("courseSchedId", l.getString("id"));
				row.put("courseSchedUUId", l.getString("id"));
				row.put("classRoomName", row.getString("classroomName"));
				row.put("classRoomGateWay", room == null ? "" : room.getString("gateWay"));
				// here the times are full dates (yyyy-MM-dd HH:mm:ss): the callers cut MM-dd and HH:mm out of them
				row.put("classBeginTime", l.getString("teachTime") + " " + l.getString("classBeginTime") + ":00");
				row.put("classEndTime", l.getString("teachTime") + " " + l.getString("classEndTime") + ":00");
			}
			row.put("host", "127.0.0.1");
			row.put("port", s.socketPort);
			return ok(row);
		}
		case "URL_GET_COURSE_NOTE": {
			List<JSONObject> rows = r.filter("notes", c, "courseId", "courseSchedId");
			rows = "hot".equals(c.p("orderType")) ? Routes.sorted(rows, "praiseNum", true) : Routes.sorted(rows, "createDate", true);
			return page(noteRows(rows));
		}
		case "URL_GET_COURSE_NOTE_BY_COURSE_ID":
			return page(noteRows(Routes.sorted(r.filter("notes", c, "courseId"), "createDate", true)));
		case "URL_GET_USER_NOTE_LIST": {
			JSONObject owner = s.byId("users", c.p("userId"));
			if (owner != null && !owner.getString("id").equals(myId()) && owner.getIntValue("noteAuth") != 1) {
				return page(new ArrayList<JSONObject>()); // the owner keeps the notes private (noteAuth 1: public)
			}
		}
			return page(noteRows(Routes.sorted(r.filter("notes", c, "userId"), "createDate", true)));
		case "URL_ADD_COURSE_NOTE": {
			JSONObject u = me();
			JSONObject note = Routes.obj("courseId", c.p("courseId"), "courseSchedId", c.p("courseSchedId"), "content",
					c.p("content"), "createDate", Store.now(), "praiseNum", "0", "commentNum", "0", "noteType", "1");
			author(note, u, "userId", "userNickName", "userPicUrl");
			note.put("isTeacher", u != null && "2".equals(u.getString("userLevel")) ? "1" : "0");
			note.put("pics", r.pics(c.p("picIds")));
			if (!c.uploads.isEmpty()) {
				JSONObject f = s.putFile(c.uploads.get(0).filename, c.uploads.get(0).data, note.getString("userId"));
				note.put("voiceRecordUrl", s.fileUrl(f.getString("name")));
				note.put("voiceRecordTime", c.p("voiceTime"));
			}
			JSONObject co = course(c.p("courseId"));
			note.put("courseName", co == null ? "" : co.getString("courseName"));
			s.insert("notes", note);
			return ok(noteRow(note));
		}
		case "URL_DEL_COURSE_NOTE": {
			JSONObject n = s.byId("notes", c.p("courseNoteId"));
			if (n == null) return fail("笔记不存在");
			if (!myId().equals(n.getString("userId"))) return fail("只能删除自己的笔记");
			s.remove("notes", n.getString("id"));
			return done();
		}
		case "URL_ADD_NOTE_PRAISE": {
			JSONObject n = s.byId("notes", c.p("courseNoteId"));
			if (n == null) return fail("笔记不存在");
			for (JSONObject p : s.where("praises", "courseNoteId", n.getString("id"))) {
				if (myId().equals(p.getString("praiseUserId"))) return fail("您已经赞过了");
			}
			JSONObject p = Routes.obj("courseNoteId", n.getString("id"), "courseId", n.getString("courseId"), "addTime", Store.now());
			author(p, me(), "praiseUserId", "praiseUserName", "praiseUserPicUrl");
			s.insert("praises", p);
			Routes.bump(n, "praiseNum", 1);
			return done();
		}
		case "URL_GET_COURSE_NOTE_COMMENT_LIST":
			return page(Routes.appDates(Routes.sorted(r.filter("noteComments", c, "courseNoteId"), "createDate", true), "createDate"));
		case "URL_ADD_COURSE_NOTE_COMMENT": {
			JSONObject n = s.byId("notes", c.p("courseNoteId"));
			if (n == null) return fail("笔记不存在");
			JSONObject cm = Routes.obj("courseNoteId", n.getString("id"), "courseId", n.getString("courseId"), "courseSchedId",
					n.getString("courseSchedId"), "content", c.p("content"), "createDate", Store.now());
			author(cm, me(), "commentUserId", "commentUserName", "commentUserPicUrl");
			s.insert("noteComments", cm);
			Routes.bump(n, "commentNum", 1);
			return ok(Routes.appDates(java.util.Collections.singletonList(cm), "createDate").get(0));
		}
		case "URL_DEL_COURSE_NOTE_COMMENT": {
			JSONObject cm = s.byId("noteComments", c.p("courseNoteCommentId"));
			if (cm == null) return fail("评论不存在");
			s.remove("noteComments", cm.getString("id"));
			Routes.bump(s.byId("notes", cm.getString("courseNoteId")), "commentNum", -1);
			return done();
		}
		case "URL_ADD_EVALUATE": {
			JSONObject l = lesson(c.p("courseSchedId"));
			if (l == null) return fail("没有这节课");
			for (JSONObject e : s.where("evaluates", "courseSchedId", l.getString("id"))) {
				if (myId().equals(e.getString("userId"))) return fail("您已经评价过这节课");
			}
			s.insert("evaluates", Routes.obj("userId", myId(), "courseId", c.p("courseId"), "courseSchedId", l.getString("id"),
					"score", c.p("score"), "createDate", Store.now()));
			return ok(Routes.obj("courseSchedId", l.getString("id"), "evaluateScore", c.p("score")));
		}
		case "URL_GET_COURSE_VIDEO":
		case "URL_GET_COURSE_RES": {
			String kind = name.equals("URL_GET_COURSE_VIDEO") ? "video" : "res";
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject v : r.filter("resources", c, "courseId", "courseSchedId")) {
				if (kind.equals(v.getString("kind"))) rows.add(v);
			}
			return page(rows);
		}
		case "URL_TEA_OPEN_RES": {
			// the teacher opens the lesson's resources to the class
			JSONObject l = lesson(c.p("scheduleId"));
			if (l == null) return fail("没有这节课");
			l.put("resOpenTeacherId", c.p("teaId"));
			l.put("resOpenDate", Store.now());
			return ok(l.getString("id"));
		}
		case "URL_GET_TEACHER_COURSE":
		case "URL_GET_MY_COURSE": {
			String uid = c.has("userId") ? c.p("userId") : myId();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject co : coursesOf(uid)) {
				rows.add(courseRow(co, myId()));
			}
			return page(rows);
		}
		case "URL_GET_MY_COURSE_SIGN_DETAIL": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject l : lessonsOfCourse(c.p("courseId"))) {
				if (l.getString("date").compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) <= 0) {
					for (JSONObject st : studentRows(l)) {
						if (st.getString("stuId").equals(myId()) || myId().equals(course(c.p("courseId")).getString("teacherId"))) {
							st.put("teachTime", Routes.appDay(st.getString("teachTime")));
							rows.add(st);
						}
					}
				}
			}
			return page(rows);
		}
		case "URL_GET_TEACHER_RES": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject v : s.table("resources")) {
				if (c.p("userId").equals(v.getString("operId"))) rows.add(v);
			}
			return page(Routes.appDates(Routes.sorted(rows, "createDate", true), "createDate"));
		}
		case "URL_GET_CLASS_ROOM_LIST":
			return page(r.filter("classrooms", c, "teachBuildId"));
		case "URL_GET_CLASS_ROOM": {
			JSONObject room = s.byId("classrooms", c.p("classRoomId"));
			return room == null ? none() : ok(room);
		}
		case "URL_GET_TEACH_BUILD": {
			JSONObject b = s.byId("builds", c.p("teachBuildId"));
			return b == null ? none() : ok(b);
		}
		}
		return null;
	}

	private JSONObject courseRow(JSONObject co, String viewer) {
		JSONObject o = Routes.copy(co);
		o.put("beginDate", Routes.appDay(co.getString("beginDate")));
		o.put("endDate", Routes.appDay(co.getString("endDate")));
		List<JSONObject> ls = lessonsOfCourse(co.getString("id"));
		o.put("courseCharacters", String.valueOf(ls.size()));
		o.put("isMyCourse", viewer.equals(co.getString("teacherId")) || enrolled(co.getString("id"), viewer) ? "1" : "0");
		int noSign = 0;
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (JSONObject l : ls) {
			if (l.getString("date").compareTo(today) < 0 && enrolled(co.getString("id"), viewer)
					&& signOf(l.getString("id"), viewer).getIntValue("signStatus") != 1) {
				noSign++;
			}
		}
		o.put("myNoSignNum", String.valueOf(noSign));
		if (!ls.isEmpty()) {
			JSONObject room = s.byId("classrooms", ls.get(0).getString("classroomId"));
			o.put("classroomName", room == null ? "" : room.getString("name"));
		}
		return o;
	}

	private JSONObject noteRow(JSONObject n) {
		JSONObject o = Routes.copy(n);
		o.put("noteId", n.getString("id"));
		o.put("createDate", Routes.appDate(n.getString("createDate")));
		o.put("picNum", String.valueOf(n.getJSONArray("pics") == null ? 0 : n.getJSONArray("pics").size()));
		o.put("comments", Routes.appDates(Routes.sorted(s.where("noteComments", "courseNoteId", n.getString("id")), "createDate", true),
				"createDate"));
		return o;
	}

	private List<JSONObject> noteRows(List<JSONObject> rows) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject n : rows) {
			out.add(noteRow(n));
		}
		return out;
	}

	// ---------------------------------------------------------------------------------------------
	// social: friends, messages, public accounts, notices

	private Reply social(String name) {
		switch (name) {
		case "URL_GET_FRIENDS_LIST":
			return page(friendsOf(c.p("id"), null));
		case "URL_STU_GET_STU_FRIEND":
		case "URL_TEACHER_GET_STU_FRIEND":
			return page(friendsOf(c.p("id"), "1"));
		case "URL_STU_GET_TEACHER_FRIEND":
			return page(friendsOf(c.p("id"), "2"));
		case "URL_TEACHER_GET_TEACHER_FRIEND": {
			// every registered teacher of my school but me, friends or not (the share pickers and "add friends" list them)
			String me = c.has("id") ? c.p("id") : myId();
			JSONObject u = user(me);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject x : s.table("users")) {
				if ("2".equals(x.getString("userLevel")) && !x.getString("id").equals(me) && x.getString("password") != null
						&& (u == null || String.valueOf(u.getString("schoolCode")).equals(x.getString("schoolCode")))) {
					JSONObject o = withFriendStatus(x, me);
					for (JSONObject f : s.table("friends")) {
						if (me.equals(f.getString("userId")) && x.getString("id").equals(f.getString("friendId"))) {
							o.put("remark", f.getString("remark"));
						}
					}
					rows.add(o);
				}
			}
			return page(rows);
		}
		case "URL_TEACHER_GET_WORK_MATE": {
			// the teachers of my school, by academy
			JSONObject u = me();
			List<JSONObject> mates = new ArrayList<JSONObject>();
			for (JSONObject x : s.table("users")) {
				if ("2".equals(x.getString("userLevel")) && u != null && !x.getString("id").equals(u.getString("id"))) {
					JSONObject o = withFriendStatus(x, u.getString("id"));
					o.put("userId", x.getString("id"));
					mates.add(o);
				}
			}
			if (mates.isEmpty()) return none();
			JSONObject school = s.table("schools").isEmpty() ? new JSONObject() : s.table("schools").get(0);
			List<JSONObject> one = new ArrayList<JSONObject>();
			one.add(Routes.obj("school", Routes.obj("schoolName", school.getString("schoolName"), "picUrl",
					school.getString("picUrl")), "userList", mates));
			return ok(one);
		}
		case "URL_SEARCH_STU_USER":
		case "URL_SEARCH_TEACHER_USER": {
			String level = name.equals("URL_SEARCH_STU_USER") ? "1" : "2";
			String kw = c.p("keywords");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject x : s.table("users")) {
				if (level.equals(x.getString("userLevel")) && !x.getString("id").equals(myId()) && x.getIntValue("searchAuth") == 0
						&& (String.valueOf(x.getString("realName")).contains(kw) || String.valueOf(x.getString("nickName")).contains(kw)
								|| kw.equals(x.getString("phone")) || kw.equals(x.getString("stuNum")))) {
					rows.add(withFriendStatus(x, myId()));
				}
			}
			return page(rows);
		}
		case "URL_SEARCH_USER_PHONE_BOOK": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String phone : c.p("phoneStr").split("[,;]")) {
				JSONObject x = s.find("users", "phone", phone.trim());
				if (x != null && !x.getString("id").equals(myId())) rows.add(withFriendStatus(x, myId()));
			}
			return page(rows);
		}
		case "URL_FRIEND_SEARCH_NEAR_USER": {
			final double lon = parse(c.p("longitude")), lat = parse(c.p("latitude"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject x : s.table("users")) {
				if (x.containsKey("longitude") && !x.getString("id").equals(myId())) {
					JSONObject o = withFriendStatus(x, myId());
					o.put("distance", String.valueOf(Math.round(Geo.meters(lon, lat, parse(x.getString("longitude")),
							parse(x.getString("latitude"))))));
					rows.add(o);
				}
			}
			return page(Routes.sorted(rows, "distance", false));
		}
		case "URL_ADD_FRIEND":
		case "URL_ADD_WORK_MATE": {
			String to = name.equals("URL_ADD_FRIEND") ? c.p("acceptFriendsId") : c.p("acceptUserId");
			JSONObject target = user(to);
			if (target == null) return fail("用户不存在");
			String me = myId();
			if (isFriend(me, target.getString("id"))) return fail("你们已经是好友了");
			if (target.getIntValue("friendAuth") == 0) {
				// anyone may add this user: friends at once
				befriend(me, target.getString("id"), c.p("remark"));
				message(me, target.getString("id"), "1", "我们成为好友了，开始对话吧！", null);
			} else {
				message(me, target.getString("id"), "2", c.has("remark") ? c.p("remark") : "请求添加你为好友", null);
			}
			return done();
		}
		case "URL_COMMON_PROCESS_MSG": {
			String me = myId();
			JSONObject m = s.byId("messages", c.p("reqMsgId"));
			if (m == null) {
				for (JSONObject x : s.table("messages")) {
					if ("2".equals(x.getString("msgType")) && c.p("reqMsgId").equals(x.getString("sendUserId"))
							&& me.equals(x.getString("userId"))) {
						m = x;
					}
				}
			}
			if (m == null) return fail("请求不存在");
			m.put("processed", "1");
			if ("1".equals(c.p("processType"))) {
				befriend(me, m.getString("sendUserId"), null);
				message(me, m.getString("sendUserId"), "1", "我们成为好友了，开始对话吧！", null);
			}
			return done();
		}
		case "URL_DEL_FRIEND": {
			String me = myId();
			boolean gone = false;
			for (JSONObject f : new ArrayList<JSONObject>(s.table("friends"))) {
				if (me.equals(f.getString("userId")) && c.p("delUserId").equals(f.getString("friendId"))
						|| c.p("delUserId").equals(f.getString("userId")) && me.equals(f.getString("friendId"))) {
					s.table("friends").remove(f);
					gone = true;
				}
			}
			return gone ? done() : fail("你们还不是好友");
		}
		case "URL_TALK_GET_ALL_MSG": {
			// what has come for me and not been fetched yet
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : s.table("messages")) {
				if (myId().equals(m.getString("userId")) && !"1".equals(m.getString("fetched"))) {
					m.put("fetched", "1");
					rows.add(m);
				}
			}
			return page(rows);
		}
		case "URL_COMMON_MSG_DETAIL": {
			JSONObject m = s.byId("messages", c.p("msgId"));
			return m == null ? none() : ok(m);
		}
		case "URL_TALK_SEND_MSG": {
			String file = null;
			if (!c.uploads.isEmpty()) {
				JSONObject f = s.putFile(c.uploads.get(0).filename, c.uploads.get(0).data, myId());
				file = s.fileUrl(f.getString("name"));
			}
			// a chat message: msgType 1 (the app's message service keeps types 1-4 and 12-14 as conversations)
			// a picture message carries its address in content, where ChatMsgAdapter reads it
			JSONObject m = message(myId(), c.p("bisId"), "1", file != null ? file : c.p("talkContent"), file);
			m.put("bisType", c.p("bisType"));
			m.put("contentType", c.p("talkType"));
			return ok(m);
		}
		case "URL_GET_PUBLIC_ORG_LIST": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : s.table("publicOrgs")) {
				rows.add(orgRow(o));
			}
			return page(rows);
		}
		case "URL_GET_PUBLIC_ORG_INFO": {
			JSONObject o = s.byId("publicOrgs", c.p("publicOrgId"));
			return o == null ? none() : ok(orgRow(o));
		}
		case "URL_CREATE_PUBLIC_ORG": {
			if (c.p("name").isEmpty()) return fail("请填写公众号名称");
			if (s.find("publicOrgs", "name", c.p("name")) != null) return fail("该名称已被使用");
			s.insert("publicOrgs", Routes.obj("name", c.p("name"), "description", c.p("description"), "picUrl", c.p("picUrl"),
					"createUserId", myId(), "publicOrgType", "1", "createDate", Store.now()));
			return done();
		}
		case "URL_PUBLIC_ORG_FANS": {
			JSONObject o = s.byId("publicOrgs", c.p("publicOrgId"));
			if (o == null) return fail("公众号不存在");
			JSONObject fan = null;
			for (JSONObject f : s.where("fans", "publicOrgId", o.getString("id"))) {
				if (myId().equals(f.getString("userId"))) fan = f;
			}
			if (c.i("fansType", 1) == 1 && fan == null) {
				s.insert("fans", Routes.obj("publicOrgId", o.getString("id"), "userId", myId()));
			} else if (c.i("fansType", 1) == 2 && fan != null) {
				s.table("fans").remove(fan);
			}
			return done();
		}
		case "URL_GET_PUBLIC_ORG_MSG_LIST":
			return page(orgMsgRows(Routes.sorted(r.filter("publicOrgMsgs", c, "publicOrgId"), "createDate", true)));
		case "URL_GET_ALL_PUBLIC_ORG_MSG_LIST": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : s.table("publicOrgMsgs")) {
				JSONObject o = s.byId("publicOrgs", m.getString("publicOrgId"));
				if (o != null && (orgStatus(o) == 1 || myId().equals(o.getString("createUserId")))) rows.add(m);
			}
			return page(orgMsgRows(Routes.sorted(rows, "createDate", true)));
		}
		case "URL_ADD_PUBLIC_ORG_MSG": {
			JSONObject o = s.byId("publicOrgs", c.p("publicOrgId"));
			if (o == null) return fail("公众号不存在");
			if (!myId().equals(o.getString("createUserId"))) return fail("只有创建者可以发布");
			s.insert("publicOrgMsgs", Routes.obj("publicOrgId", o.getString("id"), "content", c.p("content"), "pics",
					r.pics(c.p("picIds")), "createUserId", myId(), "createDate", Store.now(), "commentNum", 0));
			return done();
		}
		case "URL_DEL_PUBLIC_ORG_MSG": {
			JSONObject m = s.byId("publicOrgMsgs", c.p("publicOrgMsgId"));
			if (m == null) return fail("消息不存在");
			if (!myId().equals(m.getString("createUserId"))) return fail("只能删除自己发布的消息");
			s.remove("publicOrgMsgs", m.getString("id"));
			return done();
		}
		case "URL_GET_PUBLIC_ORG_COMMENT_LIST":
			return page(Routes.appDates(Routes.sorted(r.filter("publicOrgComments", c, "publicOrgMsgId"), "createDate", true), "createDate"));
		case "URL_ADD_PUBLIC_ORG_MSG_COMMENT": {
			JSONObject m = s.byId("publicOrgMsgs", c.p("publicOrgMsgId"));
			if (m == null) return fail("消息不存在");
			JSONObject cm = Routes.obj("publicOrgId", m.getString("publicOrgId"), "publicOrgMsgId", m.getString("id"), "content",
					c.p("content"), "createDate", Store.now());
			author(cm, me(), "userId", "userNickName", "userPicUrl");
			s.insert("publicOrgComments", cm);
			Routes.bump(m, "commentNum", 1);
			return ok(cm);
		}
		case "URL_DEL_PUBLIC_ORG_COMMENT": {
			JSONObject cm = s.byId("publicOrgComments", c.p("publicOrgCommentId"));
			if (cm == null) return fail("评论不存在");
			s.remove("publicOrgComments", cm.getString("id"));
			Routes.bump(s.byId("publicOrgMsgs", cm.getString("publicOrgMsgId")), "commentNum", -1);
			return done();
		}
		case "URL_UPD_PUBLIC_ORG": {
			JSONObject o = s.byId("publicOrgs", c.p("publicOrgId"));
			if (o == null) return fail("公众号不存在");
			if (!myId().equals(o.getString("createUserId"))) return fail("只有创建者可以修改");
			if (c.has("name")) o.put("name", c.p("name"));
			if (c.has("description")) o.put("description", c.p("description"));
			return done();
		}
		case "URL_ARTICLE_LIST": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : Routes.sorted(s.table("articles"), "createDate", true)) {
				JSONObject o = Routes.copy(a);
				o.put("createDate", Routes.appDay(a.getString("createDate")));
				rows.add(o);
			}
			return page(rows);
		}
		}
		return null;
	}

	private JSONObject message(String from, String to, String msgType, String content, String url) {
		JSONObject u = s.byId("users", from);
		JSONObject m = Routes.obj("sendUserId", from, "userId", to, "msgType", msgType, "content", content, "url", url,
				"sendUserName", u == null ? "" : u.getString("nickName"), "sendUserPic", u == null ? "" : u.getString("picUrl"),
				"userPic", u == null ? "" : u.getString("picUrl"), "sendDate", new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date()),
				"createDate", Store.now());
		return s.insert("messages", m);
	}

	/** 0: not following, 1: following */
	private int orgStatus(JSONObject o) {
		for (JSONObject f : s.where("fans", "publicOrgId", o.getString("id"))) {
			if (myId().equals(f.getString("userId"))) return 1;
		}
		return 0;
	}

	private JSONObject orgRow(JSONObject o) {
		JSONObject x = Routes.copy(o);
		x.put("inPublicOrgStatus", orgStatus(o));
		x.put("fansNum", s.where("fans", "publicOrgId", o.getString("id")).size());
		return x;
	}

	private List<JSONObject> orgMsgRows(List<JSONObject> rows) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : rows) {
			JSONObject x = Routes.copy(m);
			JSONObject o = s.byId("publicOrgs", m.getString("publicOrgId"));
			x.put("publicOrgName", o == null ? "" : o.getString("name"));
			x.put("publicOrgPic", o == null ? "" : o.getString("picUrl"));
			x.put("createDate", Routes.appDate(m.getString("createDate")));
			x.put("comments", Routes.appDates(Routes.sorted(s.where("publicOrgComments", "publicOrgMsgId", m.getString("id")), "createDate",
					true), "createDate"));
			out.add(x);
		}
		return out;
	}

	// ---------------------------------------------------------------------------------------------
	// questions and tests: the bank, sending to a class, answers, records and results

	private Reply questions(String name) {
		switch (name) {
		case "URL_SUBMIT_CHOICE":
		case "URL_SUBMIT_SUBJECTIVE": {
			// a student's answer to the question sent to the class (questionCode = the question record)
			JSONObject rec = s.byId("questionRecords", c.p("questionCode"));
			if (rec == null) return fail("题目不存在");
			JSONObject q = s.byId("questions", rec.getString("questionId"));
			JSONObject a = null;
			for (JSONObject x : s.where("answers", "questionRecordId", rec.getString("id"))) {
				if (myId().equals(x.getString("stuId"))) a = x;
			}
			if (a == null) a = s.insert("answers", Routes.obj("questionRecordId", rec.getString("id"), "stuId", myId()));
			a.put("answerContent", c.p("answer"));
			a.put("isRight", q != null && c.p("answer").equalsIgnoreCase(q.getString("answer")) ? "1" : "0");
			a.put("pics", r.pics(c.p("picIds")));
			a.put("createDate", Store.now());
			return done();
		}
		case "URL_GET_COURSE_QUESTION": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject q : r.filter("questions", c, "courseId")) {
				rows.add(Routes.obj("questionId", q.getString("id"), "name", q.getString("name"), "questionType",
						q.getString("questionType")));
			}
			return page(rows);
		}
		case "URL_GET_COURSE_EXAM": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject x : r.filter("exams", c, "courseId")) {
				rows.add(Routes.obj("examId", x.getString("id"), "name", x.getString("name"), "questionType", "4"));
			}
			return page(rows);
		}
		case "URL_GET_QUESTION_BY_TAG":
		case "URL_GET_EXAM_BY_TAG":
			// these two count pageOffset from 1 (1, 11, 21 with pageSize 10)
			c.params.put("pageOffset", String.valueOf(Math.max(0, c.i("pageOffset", 1) - 1)));
			return page(name.equals("URL_GET_QUESTION_BY_TAG") ? r.tagGroups("questions", myId(), "questionList")
					: r.tagGroups("exams", myId(), "examList"));
		case "URL_GET_SCHOOL_QUESTION": {
			List<JSONObject> rows = r.filter("questions", c, "priSubject=priSubjectCode", "subSubject=subSubjectCode");
			if (rows.isEmpty()) return none();
			return ok(Routes.obj("priSubject", codeOf("priSubject", c.p("priSubject")), "subSubject", c.p("subSubject"),
					"questionList", slice(rows)));
		}
		case "URL_GET_SCHOOL_EXAM": {
			List<JSONObject> rows = r.filter("exams", c, "priSubject=priSubjectCode", "subSubject=subSubjectCode");
			if (rows.isEmpty()) return none();
			return ok(Routes.obj("priSubject", codeOf("priSubject", c.p("priSubject")), "subSubject", c.p("subSubject"),
					"examList", slice(rows)));
		}
		case "URL_TEACHER_SEND_QUESTION_ASK": {
			JSONObject q = s.byId("questions", c.p("questionId"));
			JSONObject l = lesson(c.p("courseSchedId"));
			if (q == null || l == null) return fail("题目或课程不存在");
			JSONObject rec = s.insert("questionRecords", Routes.obj("questionId", q.getString("id"), "questionName", q.getString("name"),
					"questionType", q.getString("questionType"), "courseId", l.getString("courseId"), "courseSchedId", l.getString("id"),
					"teacherId", myId(), "beginDate", Store.now()));
			return ok(Routes.obj("questionRecordId", rec.getString("id"), "questionType", q.getString("questionType")));
		}
		case "uRL_TEACHER_SEND_EXAM_ASK": {
			JSONObject x = s.byId("exams", c.p("examId"));
			JSONObject l = lesson(c.p("courseSchedId"));
			if (x == null || l == null) return fail("试卷或课程不存在");
			JSONObject rec = s.insert("examRecords", Routes.obj("examId", x.getString("id"), "examName", x.getString("name"),
					"courseId", l.getString("courseId"), "courseSchedId", l.getString("id"), "teacherId", myId(), "beginDate",
					Store.now(), "examTime", x.getString("examTime")));
			return ok(Routes.obj("examRecordId", rec.getString("id"), "examTime", x.getString("examTime")));
		}
		case "URL_GET_TESTNUMBER": {
			JSONObject rec = s.byId("examRecords", c.p("examRecordId"));
			if (rec == null) return none();
			int total = studentsOf(rec.getString("courseId")).size();
			List<JSONObject> one = new ArrayList<JSONObject>();
			one.add(Routes.obj("successNum", String.valueOf(s.where("examAnswers", "examRecordId", rec.getString("id")).size()),
					"totalNum", String.valueOf(total)));
			return ok(one);
		}
		case "URL_GET_QUESTION_ANSWER_LIST": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : r.filter("answers", c, "questionRecordId")) {
				JSONObject u = s.byId("users", a.getString("stuId"));
				JSONObject x = Routes.copy(a);
				x.put("stuName", u == null ? "" : u.getString("realName"));
				x.put("stuPicUrl", u == null ? "" : u.getString("picUrl"));
				rows.add(x);
			}
			return page(rows);
		}
		case "URL_COURSE_LIST4_QUESTION_RECORD":
		case "URL_GET_COURSE_LIST4_EXAM_RECORD": {
			String table = name.equals("URL_COURSE_LIST4_QUESTION_RECORD") ? "questionRecords" : "examRecords";
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject co : coursesOf(c.p("id"))) {
				int n = s.where(table, "courseId", co.getString("id")).size();
				if (n > 0) {
					rows.add(Routes.obj("courseId", co.getString("id"), "courseName", co.getString("courseName"), "courseNum",
							co.getString("courseNum"), "questionNum", String.valueOf(n)));
				}
			}
			return page(rows);
		}
		case "URL_GET_QUESTION_RECORD_BY_COURSE_ID": {
			JSONObject co = course(c.p("courseId"));
			if (co == null) return none();
			List<JSONObject> recs = new ArrayList<JSONObject>();
			for (JSONObject rec : Routes.sorted(s.where("questionRecords", "courseId", co.getString("id")), "beginDate", true)) {
				int right = 0, wrong = 0;
				for (JSONObject a : s.where("answers", "questionRecordId", rec.getString("id"))) {
					if ("1".equals(a.getString("isRight"))) right++; else wrong++;
				}
				int total = studentsOf(co.getString("id")).size();
				recs.add(Routes.obj("questionRecordId", rec.getString("id"), "questionName", rec.getString("questionName"),
						"beginDate", Routes.appDate(rec.getString("beginDate")), "rightNum", String.valueOf(right), "errorNum", String.valueOf(wrong),
						"spaceNum", String.valueOf(Math.max(0, total - right - wrong))));
			}
			return ok(Routes.obj("courseName", co.getString("courseName"), "questionRecordList", recs));
		}
		case "URL_GET_EXAM_RECORD_BY_COURSE_ID": {
			JSONObject co = course(c.p("courseId"));
			if (co == null) return none();
			List<JSONObject> recs = new ArrayList<JSONObject>();
			for (JSONObject rec : Routes.sorted(s.where("examRecords", "courseId", co.getString("id")), "beginDate", true)) {
				List<JSONObject> ans = s.where("examAnswers", "examRecordId", rec.getString("id"));
				double max = 0, min = ans.isEmpty() ? 0 : Double.MAX_VALUE, sum = 0;
				for (JSONObject a : ans) {
					double sc = parse(a.getString("score"));
					max = Math.max(max, sc);
					min = Math.min(min, sc);
					sum += sc;
				}
				JSONObject x = s.byId("exams", rec.getString("examId"));
				recs.add(Routes.obj("examRecordId", rec.getString("id"), "examName", rec.getString("examName"), "maxScore",
						fmt(max), "minScore", fmt(min), "avgScore", fmt(ans.isEmpty() ? 0 : sum / ans.size()), "questionNum",
						x == null ? "0" : String.valueOf(Routes.num(x, "singleNum") + Routes.num(x, "checkboxNum")
								+ Routes.num(x, "subjectiveNum"))));
			}
			return ok(Routes.obj("courseName", co.getString("courseName"), "examRecordList", recs));
		}
		case "URL_GET_QUESTION_RESULT_DETAIL": {
			// the answers grouped by what was answered, the class's students without an answer as "SPACE"
			JSONObject rec = s.byId("questionRecords", c.p("questionRecordId"));
			if (rec == null) return none();
			List<JSONObject> ans = s.where("answers", "questionRecordId", rec.getString("id"));
			java.util.Map<String, List<String>> byAnswer = new java.util.LinkedHashMap<String, List<String>>();
			java.util.Map<String, String> rightOf = new java.util.HashMap<String, String>();
			List<String> answered = new ArrayList<String>();
			for (JSONObject a : ans) {
				String k = String.valueOf(a.getString("answerContent"));
				if (!byAnswer.containsKey(k)) byAnswer.put(k, new ArrayList<String>());
				JSONObject u = s.byId("users", a.getString("stuId"));
				byAnswer.get(k).add(u == null ? "" : u.getString("realName"));
				rightOf.put(k, a.getString("isRight"));
				answered.add(a.getString("stuId"));
			}
			List<String> none = new ArrayList<String>();
			List<JSONObject> students = studentsOf(rec.getString("courseId"));
			for (JSONObject u : students) {
				if (!answered.contains(u.getString("id"))) none.add(u.getString("realName"));
			}
			if (!none.isEmpty()) {
				byAnswer.put("SPACE", none);
				rightOf.put("SPACE", "0");
			}
			int total = Math.max(students.size(), ans.size());
			List<JSONObject> detail = new ArrayList<JSONObject>();
			List<JSONObject> shares = new ArrayList<JSONObject>();
			for (java.util.Map.Entry<String, List<String>> e : byAnswer.entrySet()) {
				String n = String.valueOf(e.getValue().size());
				String ratio = total == 0 ? "0" : fmt(100.0 * e.getValue().size() / total);
				detail.add(Routes.obj("answerContent", e.getKey(), "stuNum", n, "isRight", rightOf.get(e.getKey()), "stuNames",
						String.join(",", e.getValue())));
				shares.add(Routes.obj("answerContent", e.getKey(), "stuNum", n, "ratio", ratio));
			}
			return ok(Routes.obj("abstr", Routes.obj("totalNum", String.valueOf(total), "stuQuestionData", shares), "detail", detail));
		}
		case "URL_GET_EXAM_RESULT_DETAIL": {
			JSONObject rec = s.byId("examRecords", c.p("examRecordId"));
			if (rec == null) return none();
			List<JSONObject> ans = s.where("examAnswers", "examRecordId", rec.getString("id"));
			int pass = 0;
			double max = 0, min = ans.isEmpty() ? 0 : Double.MAX_VALUE, sum = 0;
			String[] bands = { "more90info", "more80info", "more70info", "more60info", "less60info" };
			int[] lows = { 90, 80, 70, 60, 0 };
			JSONObject detail = new JSONObject(true);
			List<List<JSONObject>> inBand = new ArrayList<List<JSONObject>>();
			for (int i = 0; i < bands.length; i++) inBand.add(new ArrayList<JSONObject>());
			for (JSONObject a : ans) {
				double sc = parse(a.getString("score"));
				pass += sc >= 60 ? 1 : 0;
				max = Math.max(max, sc);
				min = Math.min(min, sc);
				sum += sc;
				JSONObject u = s.byId("users", a.getString("stuId"));
				for (int i = 0; i < bands.length; i++) {
					if (sc >= lows[i]) {
						inBand.get(i).add(Routes.obj("stuId", a.getString("stuId"), "stuName", u == null ? "" : u.getString("realName"),
								"stuPicUrl", u == null ? "" : u.getString("picUrl")));
						break;
					}
				}
			}
			for (int i = 0; i < bands.length; i++) {
				StringBuilder names = new StringBuilder();
				for (JSONObject st : inBand.get(i)) {
					names.append(names.length() > 0 ? "," : "").append(st.getString("stuName"));
				}
				detail.put(bands[i], Routes.obj("num", String.valueOf(inBand.get(i).size()), "stuNames", names.toString(), "stusInfo",
						inBand.get(i), "tag", bands[i]));
			}
			// per question of the test (in its order): how many students got it right
			JSONObject x = s.byId("exams", rec.getString("examId"));
			JSONArray qids = x == null || x.getJSONArray("questionIds") == null ? new JSONArray() : x.getJSONArray("questionIds");
			JSONArray perQuestion = new JSONArray();
			for (int i = 0; i < qids.size(); i++) {
				int right = 0;
				for (JSONObject a : ans) {
					JSONArray given = a.getJSONArray("answers");
					for (int k = 0; given != null && k < given.size(); k++) {
						JSONObject g = given.getJSONObject(k);
						right += qids.getString(i).equals(g.getString("questionId")) && "1".equals(g.getString("isRight")) ? 1 : 0;
					}
				}
				perQuestion.add(Routes.obj("questionOrder", String.valueOf(i + 1), "stuNum", String.valueOf(right)));
			}
			JSONObject abstr = Routes.obj("passNum", String.valueOf(pass), "noPassNum", String.valueOf(ans.size() - pass), "maxScore",
					fmt(max), "minScore", fmt(min), "avgScore", fmt(ans.isEmpty() ? 0 : sum / ans.size()), "xQuestionNum",
					String.valueOf(qids.size()), "yStuNum", String.valueOf(ans.size()), "stuQuestionNum", perQuestion);
			return ok(Routes.obj("abstr", abstr, "detail", detail));
		}
		case "URL_TEACHER_GET_STATUS": {
			// red when a third of the class doesn't follow, yellow when anyone doesn't, else green
			JSONObject l = lesson(c.p("courseSchedId"));
			int lost = 0, total = l == null ? 0 : studentsOf(l.getString("courseId")).size();
			for (JSONObject h : s.where("helps", "courseSchedId", c.p("courseSchedId"))) {
				lost += "0".equals(h.getString("understand")) ? 1 : 0;
			}
			String color = lost == 0 ? "green" : lost * 3 >= total ? "red" : "yellow";
			return Reply.json(Routes.obj("status", "0", "message", "成功", "color", color, "noUnderstandNum", lost));
		}
		case "URL_TEACHER_GET_HELP_DETAIL": {
			// after each help press, in time order: its time ("HH:mm") and how many students don't follow then (each student's last press)
			List<JSONObject> details = new ArrayList<JSONObject>();
			java.util.Map<String, String> state = new java.util.HashMap<String, String>();
			for (JSONObject h : Routes.sorted(s.where("helps", "courseSchedId", c.p("courseSchedId")), "createDate", false)) {
				state.put(h.getString("stuId"), h.getString("understand"));
				int lost = java.util.Collections.frequency(state.values(), "0");
				details.add(Routes.obj("timeStr", h.getString("createDate").replaceFirst("^.* (\\d{2}:\\d{2}).*$", "$1"), "currStus", String.valueOf(lost)));
			}
			return ok(Routes.obj("xInfo", "时间", "yInfo", "人数", "xDetail", details));
		}
		}
		return null;
	}

	private List<JSONObject> slice(List<JSONObject> rows) {
		int from = Math.max(0, c.i("pageOffset", 0)), size = c.i("pageSize", 0);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = from; i < rows.size() && (size <= 0 || out.size() < size); i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.1f", d);
	}

	// ---------------------------------------------------------------------------------------------
	// the rest: resources by tag and school, scores, location services, playback

	private Reply misc(String name) {
		switch (name) {
		case "URL_GET_RES_BY_TAG": {
			// my resources grouped by tag
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject t : s.table("tags")) {
				List<JSONObject> res = new ArrayList<JSONObject>();
				for (JSONObject v : s.where("resources", "teacherTagId", t.getString("id"))) {
					if (myId().equals(v.getString("operId"))) res.add(v);
				}
				if (!res.isEmpty()) rows.add(Routes.obj("id", t.getString("id"), "name", t.getString("name"), "resList", res));
			}
			return page(rows);
		}
		case "URL_GET_TAG":
			return page(r.filter("tags", c, "tagType"));
		case "URL_GET_SCHOOL_RES": {
			List<JSONObject> rows = r.filter("resources", c, "priSubject=priSubjectCode", "subSubject=subSubjectCode");
			if (rows.isEmpty()) return none();
			return ok(Routes.obj("priSubject", codeOf("priSubject", c.p("priSubject")), "subSubject", c.p("subSubject"), "resList",
					slice(rows)));
		}
		case "URL_MY_SCORE_INFO": {
			JSONObject u = me();
			if (u == null) return none();
			List<JSONObject> board = scoreBoard(u.getString("userLevel"));
			int sort = 0;
			for (int i = 0; i < board.size(); i++) {
				if (u.getString("id").equals(board.get(i).getString("userId"))) sort = i + 1;
			}
			int total = 0;
			for (JSONObject x : s.where("scores", "userId", u.getString("id"))) total += Routes.num(x, "integralScore");
			return ok(Routes.obj("score", String.valueOf(total), "totalScore", String.valueOf(total), "nowSort", String.valueOf(sort),
					"hisSort", String.valueOf(sort), "hasPub", s.find("publicOrgs", "createUserId", u.getString("id")) != null ? "1" : "0",
					"pubScore", "0", "pubId", ""));
		}
		case "URL_SCORE_ORDER":
			return page(scoreBoard(c.has("userType") ? c.p("userType") : null));
		case "URL_TODAY_SCORE_LIST": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String today = Store.today();
			for (JSONObject x : s.where("scores", "userId", myId())) {
				if (String.valueOf(x.getString("createDate")).startsWith(today) || x.getString("createDate") == null) rows.add(x);
			}
			return page(rows);
		}
		case "URL_GET_DUIBA_URL":
			return ok(s.baseUrl + "web/shop.html?uid=" + c.p("uid") + "&utype=" + c.p("utype") + "&businessType=" + c.p("businessType"));
		case "URL_GOOGLE":
			return Geo.cell(s, c);
		case "URL_SOGOU_REGEOCODER":
			return Geo.regeocode(s, c);
		case "URL_GLONLATTOSOGOU":
			return Geo.translate(c);
		case "LOCATION":
			return Geo.locate(s, c);
		case "CLASS_SOCKETS":
			// the stand-in's own view of the classroom socket: each class's state, or the one named by gid
			return page(r.filter("classSockets", c, "gid"));
		case "PLAYBACK_MENU": {
			JSONObject env = Routes.obj("status", "0", "message", "成功", "STATUS", "1", "result", s.settings.getJSONArray("playbackMenu"));
			return Reply.json(env);
		}
		case "PLAYBACK_URLS": {
			// by the recording's uuid, by lesson, or the latest recording of a course
			JSONObject l = lesson(c.p("course_id"));
			for (JSONObject v : Routes.sorted(s.table("resources"), "createDate", true)) {
				if ("video".equals(v.getString("kind")) && (c.p("course_id").equals(v.getString("uuid"))
						|| (l != null ? l.getString("id").equals(v.getString("courseSchedId")) : c.p("course_id").equals(v.getString("courseId"))))) {
					return ok(Routes.obj("id", v.getString("courseSchedId"), "courseware_url", v.getString("playUrl"), "teacher_url",
							v.getString("playUrl")));
				}
			}
			return none();
		}
		case "DOT_INFO":
			return page(r.filter("dots", c, "id=courseSchedId"));
		case "DOWNLOAD":
			return r.serveFile(c.p("f").replaceFirst("^.*/", ""));
		}
		return null;
	}

	private List<JSONObject> scoreBoard(String level) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject u : s.table("users")) {
			if (level != null && !level.equals(u.getString("userLevel"))) continue;
			int total = 0;
			for (JSONObject x : s.where("scores", "userId", u.getString("id"))) total += Routes.num(x, "integralScore");
			rows.add(Routes.obj("userId", u.getString("id"), "name", u.getString("realName"), "integralCount", String.valueOf(total)));
		}
		rows = Routes.sorted(rows, "integralCount", true);
		for (int i = 0; i < rows.size(); i++) rows.get(i).put("sort", String.valueOf(i + 1));
		return rows;
	}

	static Charset gbk() {
		return Charset.forName("GBK");
	}
}

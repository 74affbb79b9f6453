/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the course hub: the four course lists, the course and chapter screens,
 * over the store (seed rows in seed-course.json). Returns null for names it does not serve.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class CourseEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		Store s = routes.store;
		JSONObject me = routes.me(call);
		String uid = me != null ? me.getString("id") : call.p("userId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		switch (name) {
		case "getMyCourses":
			// type 1: the courses the user teaches, 2: those the user assists in, 3: the open courses created or joined
			if ("3".equals(call.p("type"))) {
				for (JSONObject o : s.table("openCourses")) {
					if (uid.equals(o.getString("teacherId")) || joined(s, o, uid)) {
						JSONObject x = Routes.copy(o);
						x.put("cId", o.getString("courseId"));
						x.put("courseNum", String.valueOf(lessonCount(s, o))); // the open course screens show it as the number of lessons
						rows.add(x);
					}
				}
				return Routes.page(call, Routes.sorted(rows, "inputTime", true));
			}
			for (JSONObject co : s.table("courses")) {
				boolean assists = false;
				for (JSONObject a : s.where("courseAssistants", "courseId", co.getString("id"))) {
					assists |= uid.equals(a.getString("teacherId"));
				}
				if ("2".equals(call.p("type")) ? assists : uid.equals(co.getString("teacherId"))) {
					rows.add(course(s, co));
				}
			}
			return Routes.page(call, rows);
		case "joinCourse": {
			JSONObject o = s.find("openCourses", "openCourseId", call.p("openCourseId"));
			if (o == null) return Reply.fail(Routes.REFUSED, "课程识别码不存在");
			if (uid.equals(o.getString("teacherId")) || joined(s, o, uid)) return Reply.fail(Routes.REFUSED, "已加入该课程");
			s.insert("courseJoins", Routes.obj("openCourseId", o.getString("openCourseId"), "userId", uid, "createDate", Store.now()));
			Routes.bump(o, "addNo", 1);
			return Reply.ok("1");
		}
		case "getCourseNames": {
			// the modules of a course: all (""), those of the course in chapter teaching ("1"), those of a chapter ("2"); right after
			// an open course's details (OpenTeacherCourseActivity asks in the same words) only those that screen opens
			JSONObject opened = s.find("courseScreens", "userId", uid);
			boolean openCourse = opened != null && !call.has("courseType") && s.table("courseScreens").remove(opened);
			for (JSONObject m : Routes.sorted(s.table("courseModules"), "sortNum", false)) {
				if (openCourse && "0".equals(m.getString("openCourse"))) continue;
				if (!call.has("courseType") || m.getString("moduleTypes").contains(call.p("courseType"))) {
					JSONObject x = Routes.copy(m);
					x.put("moduleType", call.p("courseType"));
					rows.add(x);
				}
			}
			return Routes.page(call, rows);
		}
		case "getCourseDetailsNums":
			// the open course screen names the open course as courseId: its module list follows (getCourseNames)
			s.table("courseScreens").removeAll(s.where("courseScreens", "userId", uid));
			if (s.find("openCourses", "openCourseId", call.p("courseId")) != null) s.insert("courseScreens", Routes.obj("userId", uid));
			// the course screens send the course's id as classId (courseId holds the teaching group)
			if (call.has("classId")) call.params.put("courseId", call.p("classId"));
			return null;
		case "getChapterList": {
			// the course screen asks by the course's number
			JSONObject co = s.find("courses", "courseNum", call.p("courseId"));
			if (co != null) call.params.put("courseId", co.getString("id"));
			return null;
		}
		case "getLoveCourseItems":
			return Routes.page(call, Routes.sorted(s.table("loveCourseItems"), "itemOrder", false));
		case "getCollegeRecords":
			return Routes.page(call, Routes.sorted(routes.filter("collegeRecords", call, "courseUUId=courseID", "xkhId", "xqCode"), "vDate", true));
		}
		return null;
	}

	private static boolean joined(Store s, JSONObject openCourse, String uid) {
		for (JSONObject j : s.where("courseJoins", "openCourseId", openCourse.getString("openCourseId"))) {
			if (uid.equals(j.getString("userId"))) return true;
		}
		return false;
	}

	/**
	 * the lessons of an open course: its course's, else the days from its first to its last that its teaching times
	 * (week 1 = Monday) meet
	 */
	static int lessonCount(Store s, JSONObject o) {
		String courseId = o.getString("courseId");
		if (courseId != null && !courseId.isEmpty()) return s.where("lessons", "courseId", courseId).size();
		int n = 0;
		try {
			java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd");
			java.time.LocalDate day = java.time.LocalDate.parse(Routes.appDay(o.getString("startDate")), f);
			String end = o.getString("endDate");
			java.time.LocalDate last = end == null || end.isEmpty() ? day : java.time.LocalDate.parse(Routes.appDay(end), f);
			com.alibaba.fastjson.JSONArray times = com.alibaba.fastjson.JSON.parseArray(o.getString("teachTimeJson"));
			for (; times != null && !day.isAfter(last); day = day.plusDays(1)) {
				for (int i = 0; i < times.size(); i++) {
					n += String.valueOf(day.getDayOfWeek().getValue()).equals(times.getJSONObject(i).getString("week")) ? 1 : 0;
				}
			}
		} catch (RuntimeException e) {
			// no first day, or a date of another form: no lessons counted
		}
		return n;
	}

	/** a course row as the app's Course reads it: its classroom from the timetable, its students and lessons counted */
	static JSONObject course(Store s, JSONObject co) {
		JSONObject o = Routes.copy(co);
		String id = co.getString("id"), today = Store.today().replace("-", "");
		List<JSONObject> times = s.where("timetable", "courseId", id);
		JSONObject room = times.isEmpty() ? null : s.byId("classrooms", times.get(0).getString("classroomId"));
		int lessons = 0, done = 0;
		for (JSONObject l : s.where("lessons", "courseId", id)) {
			lessons++;
			done += l.getString("date").compareTo(today) < 0 ? 1 : 0;
		}
		o.putAll(Routes.obj("course_id", id, "course_name", co.getString("courseName"), "course_type", "0", "course_pic",
				co.getString("teacherPicUrl"), "teacher_id", co.getString("teacherId"), "teacher_name", co.getString("teacherName"),
				"teacher_pic", co.getString("teacherPicUrl"), "course_brief", co.getString("courseDesc"), "course_beignDate",
				co.getString("beginDate"), "course_endDate", co.getString("endDate"), "fz_id", "", "registering_num",
				String.valueOf(s.where("enrolments", "courseId", id).size()), "jc_num", String.valueOf(lessons), "jc_num_studyed",
				String.valueOf(done), "course_address", room == null ? "" : room.getString("name"), "classroomLatitude",
				room == null ? "" : room.getString("latitude"), "classroomLongitude", room == null ? "" : room.getString("longitude")));
		return o;
	}
}

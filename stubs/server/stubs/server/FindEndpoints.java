/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the players, find and homepage screens,
 * over the store (seed rows in seed-find.json). Returns null for names it does not serve.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class FindEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		Store s = routes.store;
		switch (name) {
		case "getEvaluationList": {
			// the signed-in teacher's evaluation tasks: status 0 not evaluated yet, 1 evaluated
			JSONObject me = routes.me(call);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject e : s.where("pingjiaContents", "userId", me == null ? call.p("userId") : me.getString("id"))) {
				if (call.p("status").equals(e.getString("status"))) rows.add(e);
			}
			return Routes.page(call, rows);
		}
		case "getCourseVideos": {
			// a good course's videos (type 4): the course's video resources, in the famous-video shape
			JSONObject co = s.byId("courses", call.p("id"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject v : s.where("resources", "courseId", call.p("id"))) {
				if (!"video".equals(v.getString("kind"))) continue;
				rows.add(Routes.obj("uuid", v.getString("uuid"), "NAME", v.getString("name"), "famousCourseId", call.p("id"), "famousCourseName",
						co == null ? "" : co.getString("courseName"), "gk_person_id", v.getString("operId"), "gk_person_name", v.getString("operName"),
						"res_ext_name", v.getString("resExtName"), "play_url", v.getString("playUrl"), "res_url", v.getString("resUrl"), "clicks",
						v.getString("playCount"), "create_date", v.getString("createDate")));
			}
			return Routes.page(call, rows);
		}
		case "getTeacherCourses": {
			// 考勤统计: the teacher's courses of one term (classYear), with the room each is taught in and the classes of its students
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject co : s.where("courses", "teacherId", call.p("teacherId"))) {
				if (call.has("classYear") && !call.p("classYear").equals(co.getString("semesterId"))) continue;
				JSONObject t = s.find("timetable", "courseId", co.getString("id"));
				JSONObject room = t == null ? null : s.byId("classrooms", t.getString("classroomId"));
				JSONObject o = Routes.copy(co);
				o.put("course_address", room == null ? "" : room.getString("name"));
				java.util.Set<String> classes = new java.util.LinkedHashSet<String>();
				for (JSONObject e : s.where("enrolments", "courseId", co.getString("id"))) {
					JSONObject u = s.byId("users", e.getString("stuId"));
					if (u != null && u.getString("className") != null) classes.add(u.getString("className"));
				}
				o.put("classes", String.join("、", classes));
				rows.add(o);
			}
			return Routes.page(call, rows);
		}
		case "getServerTime":
			// the live player (SyncTimeRequest) reads "time" as the server clock in ms
			return Reply.json(Routes.obj("status", "0", "message", "成功", "time", String.valueOf(System.currentTimeMillis()), "data",
					String.valueOf(System.currentTimeMillis())));
		default:
			return null;
		}
	}
}

/*
 * Stand-in for the school platform's web pages (the ApiUrls pages, the VE_URL pages, the score rules and
 * notice pages of ProtocolDef): plain HTML built from the school server stand-in's store.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class Pages {

	static Reply answer(Routes r, String name, Call c) {
		Store s = r.store;
		switch (name) {
		case "USER_AGREEMENT_URL":
			return html("用户协议", p(s.settings.getString("userAgreement")));
		case "PRIVACY_POLICY_URL":
			return html("隐私政策", p(s.settings.getString("privacyPolicy")));
		case "URL_ARTICLE_DETAIL":
		case "NOTICE_DETAIL_URL": {
			JSONObject a = s.byId("articles", c.p("id"));
			if (a == null) return notFound("通知不存在");
			Routes.bump(a, "visitCount", 1);
			return html(a.getString("title"), "<p class=meta>" + esc(a.getString("createDate")) + " · 阅读 " + a.getString("visitCount")
					+ "</p>" + p(a.getString("content")));
		}
		case "NOTICE_PREVIEW_URL": {
			JSONObject n = s.byId("courseNotices", c.p("noticeId"));
			if (n == null) return notFound("公告不存在");
			return html(n.getString("title"), "<p class=meta>" + esc(n.getString("createDate")) + "</p>" + p(n.getString("content")));
		}
		case "NOTICE_EDIT_URL": {
			JSONObject n = c.has("noticeId") ? s.byId("courseNotices", c.p("noticeId")) : null;
			String refused = "";
			if ("POST".equals(c.method) && (!c.has("title") || !c.has("content"))) {
				refused = "<p class=meta>请填写标题和内容</p>"; // a blank title or content: the form again, nothing stored
			} else if ("POST".equals(c.method)) {
				// the form below posts back here: the notice is stored, and the page raises the alert PreviewNoticeActivity closes on
				if (n == null) {
					n = s.insert("courseNotices", Routes.obj("courseId", c.p("courseId"), "userId", c.p("userId"), "createDate", Store.now()));
				}
				n.put("title", c.p("title"));
				n.put("content", c.p("content"));
				return html(n.getString("title"), "<p class=meta>已保存</p>" + p(n.getString("content")) + "<script>alert('保存成功')</script>");
			}
			String action = "?userId=" + esc(c.p("userId")) + "&courseId=" + esc(c.has("courseId") ? c.p("courseId") : n == null ? "" : n.getString("courseId"))
					+ (n == null ? "" : "&noticeId=" + n.getString("id"));
			return html(n == null ? "发布公告" : "编辑公告", refused + "<form method=post action=\"" + action + "\">"
					+ "<p><input name=title placeholder=标题 value=\"" + esc(c.has("title") || n == null ? c.p("title") : n.getString("title")) + "\"></p>"
					+ "<p><textarea name=content rows=8 placeholder=内容>" + esc(c.has("content") || n == null ? c.p("content") : n.getString("content")) + "</textarea></p>"
					+ "<p><button type=submit>保存</button></p></form>");
		}
		case "TEMPLET_PREVIEW": {
			// SeeTemplateActivity: an evaluation template with the items it scores
			JSONObject t = s.byId("studentEvaluateTemplates", c.p("templet_id"));
			if (t == null) return notFound("评价模板不存在");
			StringBuilder b = new StringBuilder("<ol>");
			for (JSONObject d : s.where("evaluateDetails", "templateId", t.getString("id"))) b.append("<li>").append(esc(d.getString("kpiContent"))).append("</li>");
			return html(t.getString("templet_content"), b.append("</ol>").toString());
		}
		case "EVAL_STAT": {
			// CePingRecordActivity: who an evaluation activity's tasks evaluate, and how many are done
			List<JSONObject> tasks = s.where("pingjiaContents", "activityId", c.p("activity_id"));
			if (tasks.isEmpty()) return notFound("评价活动不存在");
			int done = 0;
			StringBuilder b = new StringBuilder("<ul>");
			for (JSONObject t : tasks) {
				done += "1".equals(t.getString("status")) ? 1 : 0;
				b.append("<li>").append(esc(t.getString("teacher_name"))).append(" · ").append(esc(t.getString("course_name"))).append(" · ")
						.append(esc(t.getString("class_name"))).append("：").append("1".equals(t.getString("status")) ? "已评价" : "未评价").append("</li>");
			}
			return html("评价统计", "<p class=meta>共 " + tasks.size() + " 项，已评价 " + done + " 项</p>" + b.append("</ul>"));
		}
		case "P1":
		case "QUESTION_DETAILS_URL":
		case "URL_TEACHER_GET_QUESTION_DETAIL": {
			JSONObject q = s.byId("questions", c.p("questionId"));
			if (q == null) return notFound("题目不存在");
			return html(q.getString("name"), question(q));
		}
		case "URL_TEACHER_GET_EXAM_DETAIL": {
			JSONObject x = s.byId("exams", c.p("examId"));
			if (x == null) return notFound("试卷不存在");
			StringBuilder b = new StringBuilder("<p class=meta>考试时长 " + esc(x.getString("examTime")) + " 分钟</p>");
			JSONArray ids = x.getJSONArray("questionIds");
			for (int i = 0; ids != null && i < ids.size(); i++) {
				JSONObject q = s.byId("questions", ids.getString(i));
				if (q != null) b.append("<h3>").append(i + 1).append(". ").append(esc(q.getString("name"))).append("</h3>").append(question(q));
			}
			return html(x.getString("name"), b.toString());
		}
		case "QUESTION_ANSWER_URL": {
			// the question sent to the class with its choices in a form (the app's commitQuesAnswer() posts it); the posted choice is
			// stored as the answer of the user (id), then the record's answers show
			JSONObject rec = s.byId("questionRecords", c.p("questionRecordId"));
			JSONObject q = rec == null ? null : s.byId("questions", rec.getString("questionId"));
			if (q == null) return notFound("题目不存在");
			if (!"POST".equals(c.method)) {
				return html(rec.getString("questionName"), "<form method=post action=\"" + esc(query(c)) + "\">" + choices(q, "answer")
						+ "<p><button type=submit>提交</button></p></form><script>function commitQuesAnswer(){document.forms[0].submit();}</script>");
			}
			String answer = chosen(q, "answer", c);
			JSONObject a = null;
			for (JSONObject x : s.where("answers", "questionRecordId", rec.getString("id"))) {
				if (c.p("id").equals(x.getString("stuId"))) a = x;
			}
			if (a == null) a = s.insert("answers", Routes.obj("questionRecordId", rec.getString("id"), "stuId", c.p("id"), "pics", new JSONArray()));
			a.put("answerContent", answer);
			a.put("isRight", answer.equals(q.getString("answer")) ? "1" : "0");
			a.put("createDate", Store.now());
			c.params.put("answer", answer);
		}
		// fall through: the record's answers
		case "QUESTION_RESULT_URL":
		case "ANSWER_RESULT_URL":
		case "QUESTION_RECORD_DETAILS_URL": {
			JSONObject rec = s.byId("questionRecords", c.has("questionRecordId") ? c.p("questionRecordId") : c.p("code"));
			if (rec == null) return notFound("答题记录不存在");
			StringBuilder b = new StringBuilder();
			List<JSONObject> ans = s.where("answers", "questionRecordId", rec.getString("id"));
			if (c.has("answer")) b.append("<p>你的答案：").append(esc(c.p("answer"))).append("</p>");
			b.append("<p class=meta>").append(ans.size()).append(" 人已作答</p><ul>");
			for (JSONObject a : ans) {
				JSONObject u = s.byId("users", a.getString("stuId"));
				b.append("<li>").append(esc(u == null ? "" : u.getString("realName"))).append("：").append(esc(a.getString("answerContent")))
						.append("1".equals(a.getString("isRight")) ? " ✔" : "").append("</li>");
			}
			return html(rec.getString("questionName"), b.append("</ul>").toString());
		}
		case "EXAM_URL": {
			// the test sent to the class, its questions in a form (the app's commitAnswer() posts it); the posted answers are marked
			// and stored as the user's (id), then the page goes to the saveResult link TestActivity opens the answer sheet from
			JSONObject rec = s.byId("examRecords", c.p("examRecordId"));
			JSONObject x = rec == null ? null : s.byId("exams", rec.getString("examId"));
			if (x == null) return notFound("考试记录不存在");
			JSONArray ids = x.getJSONArray("questionIds");
			if (!"POST".equals(c.method)) {
				StringBuilder b = new StringBuilder("<p class=meta>考试时长 " + esc(x.getString("examTime")) + " 分钟</p><form method=post action=\""
						+ esc(query(c)) + "\">");
				for (int i = 0; ids != null && i < ids.size(); i++) {
					JSONObject q = s.byId("questions", ids.getString(i));
					if (q != null) b.append("<h3>").append(i + 1).append(". ").append(esc(q.getString("name"))).append("</h3>").append(choices(q, "q" + i));
				}
				return html(rec.getString("examName"), b.append("<p><button type=submit>交卷</button></p></form><script>function commitAnswer(){"
						+ "document.forms[0].submit();}</script>").toString());
			}
			JSONArray given = new JSONArray();
			int score = 0;
			for (int i = 0; ids != null && i < ids.size(); i++) {
				JSONObject q = s.byId("questions", ids.getString(i));
				if (q == null) continue;
				String answer = chosen(q, "q" + i, c);
				boolean right = !q.getString("answer").isEmpty() && answer.equals(q.getString("answer"));
				String type = q.getJSONArray("options").isEmpty() ? "subjective" : "2".equals(q.getString("questionType")) ? "checkbox" : "single";
				score += right ? Routes.num(x, type + "Score") : 0;
				given.add(Routes.obj("questionId", q.getString("id"), "answer", answer, "isRight", right ? "1" : "0"));
			}
			for (JSONObject a : s.where("examAnswers", "examRecordId", rec.getString("id"))) {
				if (c.p("id").equals(a.getString("stuId"))) s.table("examAnswers").remove(a);
			}
			s.insert("examAnswers", Routes.obj("examRecordId", rec.getString("id"), "stuId", c.p("id"), "score", String.valueOf(score), "answers",
					given, "createDate", Store.now()));
			String done = "gaojiao://exam?action=saveResult&examRecordId=" + rec.getString("id") + "&stuId=" + c.p("id");
			return html(rec.getString("examName"), "<p>已交卷，得分 " + score + "</p><p><a href=\"" + esc(done) + "\">查看答题卡</a></p><script>"
					+ "location.href='" + done + "';</script>");
		}
		case "SHARE_COURSE_URL":
		case "OPEN_COURSE_URL": {
			JSONObject co = s.byId("courses", c.p("courseId"));
			StringBuilder b = new StringBuilder();
			if (co != null) {
				b.append("<p>").append(esc(co.getString("teacherName"))).append(" · ").append(esc(co.getString("courseNum"))).append("</p>");
				for (JSONObject v : s.where("resources", "courseId", co.getString("id"))) {
					b.append("<p><a href=\"").append(esc(v.getString("playUrl") != null ? v.getString("playUrl") : v.getString("resUrl")))
							.append("\">").append(esc(v.getString("name"))).append("</a></p>");
				}
			}
			return co == null ? notFound("课程不存在") : html(co.getString("courseName"), b.toString());
		}
		case "URL_SCORE_RULE": {
			StringBuilder b = new StringBuilder("<ul>");
			JSONArray rules = s.settings.getJSONArray("scoreRules");
			for (int i = 0; rules != null && i < rules.size(); i++) {
				JSONObject rule = rules.getJSONObject(i);
				if (!rule.containsKey("userType") || rule.getString("userType").equals(c.p("userType"))) {
					b.append("<li>").append(esc(rule.getString("text"))).append("</li>");
				}
			}
			return html("金币规则", b.append("</ul>").toString());
		}
		case "SHOP": {
			JSONObject u = s.byId("users", c.p("uid"));
			int total = 0;
			for (JSONObject x : s.where("scores", "userId", c.p("uid"))) total += Routes.num(x, "integralScore");
			return html("积分商城", "<p>" + esc(u == null ? "" : u.getString("realName")) + " 的金币：" + total + "</p>");
		}
		case "LIVE_URL": {
			StringBuilder b = new StringBuilder("<ul>");
			String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
			for (JSONObject l : s.where("lessons", "date", today)) {
				JSONObject co = s.byId("courses", l.getString("courseId"));
				b.append("<li>").append(esc(l.getString("classBeginTime"))).append(" ").append(esc(co == null ? "" : co.getString("courseName"))).append("</li>");
			}
			return html("直播课堂", b.append("</ul>").toString());
		}
		case "PAGE":
			if (c.path.startsWith("CheckEmail")) {
				JSONObject u = s.find("users", "userUUID", c.p("cpersonid"));
				if (u == null) return notFound("用户不存在");
				u.put("emailChecked", "1");
				return html("邮箱验证", "<p>" + esc(u.getString("realName")) + "，你的邮箱已验证。</p>");
			}
			JSONObject ev = s.byId("evaluations", c.p("detail_id"));
			if (ev == null) return notFound("评教不存在");
			return html(ev.getString("name"), p(ev.getString("content")));
		}
		return null;
	}

	private static String question(JSONObject q) {
		StringBuilder b = new StringBuilder(p(q.getString("content")));
		JSONArray opts = q.getJSONArray("options");
		for (int i = 0; opts != null && i < opts.size(); i++) {
			b.append("<p>").append((char) ('A' + i)).append(". ").append(esc(opts.getString(i))).append("</p>");
		}
		return b.toString();
	}

	/** a question's choices as form fields named after the key: one radio group, a checkbox each (多选), or a text box (no choices) */
	private static String choices(JSONObject q, String key) {
		StringBuilder b = new StringBuilder(p(q.getString("content")));
		JSONArray opts = q.getJSONArray("options");
		if (opts == null || opts.isEmpty()) return b.append("<p><textarea name=").append(key).append(" rows=4></textarea></p>").toString();
		for (int i = 0; i < opts.size(); i++) {
			char letter = (char) ('A' + i);
			boolean many = "2".equals(q.getString("questionType"));
			b.append("<p><label><input type=").append(many ? "checkbox" : "radio").append(" name=").append(many ? key + "_" + letter : key)
					.append(" value=").append(letter).append("> ").append(letter).append(". ").append(esc(opts.getString(i))).append("</label></p>");
		}
		return b.toString();
	}

	/** the answer posted in the fields choices() made: the text, or the letters chosen in order ("ABD") */
	private static String chosen(JSONObject q, String key, Call c) {
		StringBuilder b = new StringBuilder(c.p(key));
		JSONArray opts = q.getJSONArray("options");
		for (int i = 0; opts != null && i < opts.size(); i++) {
			b.append(c.p(key + "_" + (char) ('A' + i)));
		}
		return b.toString();
	}

	/** the request's own query string, for a form that posts back to its page */
	private static String query(Call c) {
		StringBuilder b = new StringBuilder();
		for (String k : new String[] { "id", "machineType", "questionRecordId", "examRecordId" }) {
			if (c.has(k)) b.append(b.length() == 0 ? "?" : "&").append(k).append("=").append(c.p(k));
		}
		return b.toString();
	}

	static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width\"><title>" + esc(title)
				+ "</title><style>body{font-family:sans-serif;margin:12px}.meta{color:#888}</style></head><body><h2>" + esc(title) + "</h2>" + body
				+ "</body></html>";
		return Reply.http(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Reply notFound(String what) {
		Reply r = html(what, "");
		r.code = 404;
		return r;
	}

	static String p(String text) {
		if (text == null) return "";
		StringBuilder b = new StringBuilder();
		for (String line : text.split("\n")) {
			b.append("<p>").append(esc(line)).append("</p>");
		}
		return b.toString();
	}

	static String esc(String t) {
		return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

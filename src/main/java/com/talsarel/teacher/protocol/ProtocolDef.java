/*
 * Keeps the client's server endpoints as public static strings that request classes read when they
 * are built; UpdateUserPwdRequest, for example, passes URL_UPD_USER_PWD to setAbsoluteURI in its
 * constructor. The class initializer fills the table through apply with an empty base, so from
 * load onward every field holds a bare relative path. setDomain, reached through the lazily made
 * getInstance, normalizes an address and rewrites the whole table through apply, then hands the
 * same string to ApiUrls and ServerConfig. Requests copy the string at construction, so setDomain
 * has to run before a request is created, and requests already built keep the address they
 * captured.
 */
package com.talsarel.teacher.protocol;

import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.ServerConfig;

/**
 * 协议地址: every URL the requests call, each a path on the school's server. No address is fixed
 * here: until setDomain is called (with the saved "SchoolServiceURL" setting or the default from
 * the string resources) the base is empty. setDomain re-bases every URL below, the third-party
 * services (cell location, reverse geocoding, coordinate translation) included, and the page and
 * file addresses of ApiUrls and ServerConfig.
 */
public class ProtocolDef {

	/**
	 * getInstance hands out only this object, made on first use. It holds no state of its own,
	 * because setDomain and apply only touch static fields.
	 */
	private static ProtocolDef instance;

	/** the base every URL hangs on, e.g. "http://127.0.0.1:18080/"; empty until setDomain */
	public static String DOMAIN = "";

	/**
	 * Each URL field below is non-final and apply overwrites it on every setDomain call. Code that
	 * needs the current address must read the field when it builds a request; copying it into a
	 * final field or constant freezes whatever base was set at that moment.
	 */
	public static String URL_ADD_APPEAL;
	public static String URL_ADD_COURSE_NOTE;
	public static String URL_ADD_COURSE_NOTE_COMMENT;
	public static String URL_ADD_EVALUATE;
	public static String URL_ADD_FEEDBACK;
	public static String URL_ADD_FRIEND;
	public static String URL_ADD_NOTE_PRAISE;
	public static String URL_ADD_PUBLIC_ORG_MSG;
	public static String URL_ADD_PUBLIC_ORG_MSG_COMMENT;
	public static String URL_ADD_WORK_MATE;
	public static String URL_APPUPDATE;
	public static String URL_ARTICLE_DETAIL;
	public static String URL_ARTICLE_LIST;
	public static String URL_COMMON_GET_DICT;
	public static String URL_COMMON_MSG_DETAIL;
	public static String URL_COMMON_PROCESS_MSG;
	public static String URL_COMMON_UPLOAD_PIC;
	public static String URL_COURSE_LIST4_QUESTION_RECORD;
	public static String URL_CREATE_PUBLIC_ORG;
	public static String URL_DEL_COURSE_NOTE;
	public static String URL_DEL_COURSE_NOTE_COMMENT;
	public static String URL_DEL_FRIEND;
	public static String URL_DEL_PUBLIC_ORG_COMMENT;
	public static String URL_DEL_PUBLIC_ORG_MSG;
	public static String URL_FRIEND_SEARCH_NEAR_USER;
	public static String URL_GET_ACADEMY_LIST;
	public static String URL_GET_ALL_PUBLIC_ORG_MSG_LIST;
	public static String URL_GET_CLASSMATE_LIST;
	public static String URL_GET_CLASSMATE_STU;
	public static String URL_GET_CLASS_ROOM;
	public static String URL_GET_CLASS_ROOM_LIST;
	public static String URL_GET_COURSE_CHARACTER;
	public static String URL_GET_COURSE_EXAM;
	public static String URL_GET_COURSE_LIST4_EXAM_RECORD;
	public static String URL_GET_COURSE_NOTE;
	public static String URL_GET_COURSE_NOTE_BY_COURSE_ID;
	public static String URL_GET_COURSE_NOTE_COMMENT_LIST;
	public static String URL_GET_COURSE_QUESTION;
	public static String URL_GET_COURSE_RES;
	public static String URL_GET_COURSE_SCHED;
	public static String URL_GET_COURSE_SCHED_STU;
	public static String URL_GET_COURSE_SCHED_TEACHER;
	public static String URL_GET_COURSE_VIDEO;
	public static String URL_GET_DUIBA_URL;
	public static String URL_GET_EXAM_BY_TAG;
	public static String URL_GET_EXAM_RECORD_BY_COURSE_ID;
	public static String URL_GET_EXAM_RESULT_DETAIL;
	public static String URL_GET_FRIENDS_LIST;
	public static String URL_GET_MYSELF_USER_INFO;
	public static String URL_GET_MY_COURSE;
	public static String URL_GET_MY_COURSE_SIGN_DETAIL;
	public static String URL_GET_PLAY_NUMBERS;
	public static String URL_GET_PUBLIC_ORG_COMMENT_LIST;
	public static String URL_GET_PUBLIC_ORG_INFO;
	public static String URL_GET_PUBLIC_ORG_LIST;
	public static String URL_GET_PUBLIC_ORG_MSG_LIST;
	public static String URL_GET_QUESTION_ANSWER_LIST;
	public static String URL_GET_QUESTION_BY_TAG;
	public static String URL_GET_QUESTION_RECORD_BY_COURSE_ID;
	public static String URL_GET_QUESTION_RESULT_DETAIL;
	public static String URL_GET_RES_BY_TAG;
	public static String URL_GET_SCHOOL_EXAM;
	public static String URL_GET_SCHOOL_QUESTION;
	public static String URL_GET_SCHOOL_RES;
	public static String URL_GET_SIMPLE_COURSE_CHAR;
	public static String URL_GET_SOCKET_INFO;
	public static String URL_GET_STU_ATTENDANCE;
	public static String URL_GET_STU_LIST;
	public static String URL_GET_STU_SIGN_TIME;
	public static String URL_GET_TAG;
	public static String URL_GET_TEACHER_COURSE;
	public static String URL_GET_TEACHER_RES;
	public static String URL_GET_TEACH_BUILD;
	public static String URL_GET_TESTNUMBER;
	public static String URL_GET_USER_INFO;
	public static String URL_GET_USER_NOTE_LIST;
	public static String URL_GLONLATTOSOGOU;
	public static String URL_GOOGLE;
	public static String URL_GRANT_SIGN;
	public static String URL_LOGIN;
	public static String URL_LOGINOUT;
	public static String URL_MY_SCORE_INFO;
	public static String URL_PUBLIC_ORG_FANS;
	public static String URL_REGISTER;
	public static String URL_RESET_PHONE;
	public static String URL_RESET_PWD;
	public static String URL_SCHOOL_LIST;
	public static String URL_SCORE_ORDER;
	public static String URL_SCORE_RULE;
	public static String URL_SEARCH_STU_USER;
	public static String URL_SEARCH_TEACHER_USER;
	public static String URL_SEARCH_USER_PHONE_BOOK;
	public static String URL_SEND_SMS;
	public static String URL_SOGOU_REGEOCODER;
	public static String URL_STU_AUTO_SIGN;
	public static String URL_STU_GET_STU_FRIEND;
	public static String URL_STU_GET_TEACHER_FRIEND;
	public static String URL_SUBMIT_CHOICE;
	public static String URL_SUBMIT_SUBJECTIVE;
	public static String URL_TALK_GET_ALL_MSG;
	public static String URL_TALK_SEND_MSG;
	public static String URL_TEACHER_GET_EXAM_DETAIL;
	public static String URL_TEACHER_GET_HELP_DETAIL;
	public static String URL_TEACHER_GET_QUESTION_DETAIL;
	public static String URL_TEACHER_GET_STATUS;
	public static String URL_TEACHER_GET_STU_FRIEND;
	public static String URL_TEACHER_GET_TEACHER_FRIEND;
	public static String URL_TEACHER_GET_WORK_MATE;
	public static String URL_TEACHER_ROLL_CALL;
	/**
	 * Spelled with a lowercase u, unlike its neighbours. Callers must use this exact name, and a
	 * search for the upper-case form will not find it.
	 */
	public static String uRL_TEACHER_SEND_EXAM_ASK;
	public static String URL_TEACHER_SEND_QUESTION_ASK;
	public static String URL_TEA_OPEN_RES;
	public static String URL_TODAY_SCORE_LIST;
	public static String URL_UPD_PUBLIC_ORG;
	public static String URL_UPD_USERINFO;
	public static String URL_UPD_USER_AUTH;
	public static String URL_UPD_USER_PWD;
	public static String URL_UPLOAD_USER_PIC;
	public static String URL_VALID_SMS;
	public static String URL_VALID_USER;

	static {
		// Runs once when the class loads, before any caller can read a field. So each URL is a
		// relative path such as "app/login.action" rather than null, even if setDomain is never
		// called.
		apply("");
	}

	/**
	 * synchronized so that threads racing on the first call all get the same object; later calls
	 * only pay for the lock and the null check.
	 */
	public static synchronized ProtocolDef getInstance() {
		if (instance == null) {
			instance = new ProtocolDef();
		}
		// Returns the same object on every call; nothing in the class replaces or resets it.
		return instance;
	}

	/**
	 * Re-bases every URL on the given server address (a trailing "/" is added when missing).
	 */
	public void setDomain(String domain) {
		// A null domain is treated like an empty one, so the trim below cannot throw and the table
		// falls back to bare paths such as "app/login.action".
		if (domain == null) {
			domain = "";
		}
		domain = domain.trim();
		// Only a non-empty base gets the slash. An empty one stays empty, so the URLs remain
		// relative ("app/...") instead of turning into root paths ("/app/..."). A base already
		// ending in "/" is kept as it is, and nothing collapses a doubled slash inside it.
		if (domain.length() > 0 && !domain.endsWith("/")) {
			domain = domain + "/";
		}
		// DOMAIN takes the normalized value, trailing slash included, before the table is rebuilt,
		// so it and the URL fields only agree again once apply returns.
		DOMAIN = domain;
		// This class's table is rebuilt first. ApiUrls and ServerConfig then receive the very same
		// normalized string, so after setDomain returns none of the three holds a different form
		// of the address.
		apply(domain);
		ApiUrls.setDomain(domain);
		ServerConfig.setDomain(domain);
	}

	/** the table of paths: one line a URL */
	private static void apply(String domain) {
		URL_ADD_APPEAL = domain + "app/addAppeal.action";
		URL_ADD_COURSE_NOTE = domain + "app/addCourseNote.action";
		URL_ADD_COURSE_NOTE_COMMENT = domain + "app/addCourseNoteComment.action";
		URL_ADD_EVALUATE = domain + "app/addEvaluate.action";
		URL_ADD_FEEDBACK = domain + "app/addFeedback.action";
		URL_ADD_FRIEND = domain + "app/addFriend.action";
		URL_ADD_NOTE_PRAISE = domain + "app/addNotePraise.action";
		URL_ADD_PUBLIC_ORG_MSG = domain + "app/addPublicOrgMsg.action";
		URL_ADD_PUBLIC_ORG_MSG_COMMENT = domain + "app/addPublicOrgMsgComment.action";
		URL_ADD_WORK_MATE = domain + "app/addWorkMate.action";
		URL_APPUPDATE = domain + "app/appupdate.action";
		URL_ARTICLE_DETAIL = domain + "app/articleDetail.action";
		URL_ARTICLE_LIST = domain + "app/articleList.action";
		URL_COMMON_GET_DICT = domain + "app/commonGetDict.action";
		URL_COMMON_MSG_DETAIL = domain + "app/commonMsgDetail.action";
		URL_COMMON_PROCESS_MSG = domain + "app/commonProcessMsg.action";
		URL_COMMON_UPLOAD_PIC = domain + "app/commonUploadPic.action";
		URL_COURSE_LIST4_QUESTION_RECORD = domain + "app/courseList4QuestionRecord.action";
		URL_CREATE_PUBLIC_ORG = domain + "app/createPublicOrg.action";
		URL_DEL_COURSE_NOTE = domain + "app/delCourseNote.action";
		URL_DEL_COURSE_NOTE_COMMENT = domain + "app/delCourseNoteComment.action";
		URL_DEL_FRIEND = domain + "app/delFriend.action";
		URL_DEL_PUBLIC_ORG_COMMENT = domain + "app/delPublicOrgComment.action";
		URL_DEL_PUBLIC_ORG_MSG = domain + "app/delPublicOrgMsg.action";
		URL_FRIEND_SEARCH_NEAR_USER = domain + "app/friendSearchNearUser.action";
		URL_GET_ACADEMY_LIST = domain + "app/getAcademyList.action";
		URL_GET_ALL_PUBLIC_ORG_MSG_LIST = domain + "app/getAllPublicOrgMsgList.action";
		URL_GET_CLASSMATE_LIST = domain + "app/getClassmateList.action";
		URL_GET_CLASSMATE_STU = domain + "app/getClassmateStu.action";
		URL_GET_CLASS_ROOM = domain + "app/getClassRoom.action";
		URL_GET_CLASS_ROOM_LIST = domain + "app/getClassRoomList.action";
		URL_GET_COURSE_CHARACTER = domain + "app/getCourseCharacter.action";
		URL_GET_COURSE_EXAM = domain + "app/getCourseExam.action";
		URL_GET_COURSE_LIST4_EXAM_RECORD = domain + "app/getCourseList4ExamRecord.action";
		URL_GET_COURSE_NOTE = domain + "app/getCourseNote.action";
		URL_GET_COURSE_NOTE_BY_COURSE_ID = domain + "app/getCourseNoteByCourseId.action";
		URL_GET_COURSE_NOTE_COMMENT_LIST = domain + "app/getCourseNoteCommentList.action";
		URL_GET_COURSE_QUESTION = domain + "app/getCourseQuestion.action";
		URL_GET_COURSE_RES = domain + "app/getCourseRes.action";
		URL_GET_COURSE_SCHED = domain + "app/getCourseSched.action";
		URL_GET_COURSE_SCHED_STU = domain + "app/getCourseSchedStu.action";
		URL_GET_COURSE_SCHED_TEACHER = domain + "app/getCourseSchedTeacher.action";
		URL_GET_COURSE_VIDEO = domain + "app/getCourseVideo.action";
		URL_GET_DUIBA_URL = domain + "app/getDuibaUrl.action";
		URL_GET_EXAM_BY_TAG = domain + "app/getExamByTag.action";
		URL_GET_EXAM_RECORD_BY_COURSE_ID = domain + "app/getExamRecordByCourseId.action";
		URL_GET_EXAM_RESULT_DETAIL = domain + "app/getExamResultDetail.action";
		URL_GET_FRIENDS_LIST = domain + "app/getFriendsList.action";
		URL_GET_MYSELF_USER_INFO = domain + "app/getMyselfUserInfo.action";
		URL_GET_MY_COURSE = domain + "app/getMyCourse.action";
		URL_GET_MY_COURSE_SIGN_DETAIL = domain + "app/getMyCourseSignDetail.action";
		URL_GET_PLAY_NUMBERS = domain + "app/getPlayNumbers.action";
		URL_GET_PUBLIC_ORG_COMMENT_LIST = domain + "app/getPublicOrgCommentList.action";
		URL_GET_PUBLIC_ORG_INFO = domain + "app/getPublicOrgInfo.action";
		URL_GET_PUBLIC_ORG_LIST = domain + "app/getPublicOrgList.action";
		URL_GET_PUBLIC_ORG_MSG_LIST = domain + "app/getPublicOrgMsgList.action";
		URL_GET_QUESTION_ANSWER_LIST = domain + "app/getQuestionAnswerList.action";
		URL_GET_QUESTION_BY_TAG = domain + "app/getQuestionByTag.action";
		URL_GET_QUESTION_RECORD_BY_COURSE_ID = domain + "app/getQuestionRecordByCourseId.action";
		URL_GET_QUESTION_RESULT_DETAIL = domain + "app/getQuestionResultDetail.action";
		URL_GET_RES_BY_TAG = domain + "app/getResByTag.action";
		URL_GET_SCHOOL_EXAM = domain + "app/getSchoolExam.action";
		URL_GET_SCHOOL_QUESTION = domain + "app/getSchoolQuestion.action";
		URL_GET_SCHOOL_RES = domain + "app/getSchoolRes.action";
		URL_GET_SIMPLE_COURSE_CHAR = domain + "app/getSimpleCourseChar.action";
		URL_GET_SOCKET_INFO = domain + "app/getSocketInfo.action";
		URL_GET_STU_ATTENDANCE = domain + "app/getStuAttendance.action";
		URL_GET_STU_LIST = domain + "app/getStuList.action";
		URL_GET_STU_SIGN_TIME = domain + "app/getStuSignTime.action";
		URL_GET_TAG = domain + "app/getTag.action";
		URL_GET_TEACHER_COURSE = domain + "app/getTeacherCourse.action";
		URL_GET_TEACHER_RES = domain + "app/getTeacherRes.action";
		URL_GET_TEACH_BUILD = domain + "app/getTeachBuild.action";
		URL_GET_TESTNUMBER = domain + "app/getTestnumber.action";
		URL_GET_USER_INFO = domain + "app/getUserInfo.action";
		URL_GET_USER_NOTE_LIST = domain + "app/getUserNoteList.action";
		// The three third-party paths sit under "thirdparty/" and have no ".action" suffix. They
		// hang on the same base as the app paths, so setDomain re-bases them with the rest.
		URL_GLONLATTOSOGOU = domain + "thirdparty/sogou/translate";
		URL_GOOGLE = domain + "thirdparty/google/loc/json";
		URL_GRANT_SIGN = domain + "app/grantSign.action";
		URL_LOGIN = domain + "app/login.action";
		URL_LOGINOUT = domain + "app/loginout.action";
		URL_MY_SCORE_INFO = domain + "app/myScoreInfo.action";
		URL_PUBLIC_ORG_FANS = domain + "app/publicOrgFans.action";
		URL_REGISTER = domain + "app/register.action";
		URL_RESET_PHONE = domain + "app/resetPhone.action";
		URL_RESET_PWD = domain + "app/resetPwd.action";
		URL_SCHOOL_LIST = domain + "app/schoolList.action";
		URL_SCORE_ORDER = domain + "app/scoreOrder.action";
		URL_SCORE_RULE = domain + "app/scoreRule.action";
		URL_SEARCH_STU_USER = domain + "app/searchStuUser.action";
		URL_SEARCH_TEACHER_USER = domain + "app/searchTeacherUser.action";
		URL_SEARCH_USER_PHONE_BOOK = domain + "app/searchUserPhoneBook.action";
		URL_SEND_SMS = domain + "app/sendSms.action";
		URL_SOGOU_REGEOCODER = domain + "thirdparty/sogou/regeocoder";
		URL_STU_AUTO_SIGN = domain + "app/stuAutoSign.action";
		URL_STU_GET_STU_FRIEND = domain + "app/stuGetStuFriend.action";
		URL_STU_GET_TEACHER_FRIEND = domain + "app/stuGetTeacherFriend.action";
		URL_SUBMIT_CHOICE = domain + "app/submitChoice.action";
		URL_SUBMIT_SUBJECTIVE = domain + "app/submitSubjective.action";
		URL_TALK_GET_ALL_MSG = domain + "app/talkGetAllMsg.action";
		URL_TALK_SEND_MSG = domain + "app/talkSendMsg.action";
		URL_TEACHER_GET_EXAM_DETAIL = domain + "app/teacherGetExamDetail.action";
		URL_TEACHER_GET_HELP_DETAIL = domain + "app/teacherGetHelpDetail.action";
		URL_TEACHER_GET_QUESTION_DETAIL = domain + "app/teacherGetQuestionDetail.action";
		URL_TEACHER_GET_STATUS = domain + "app/teacherGetStatus.action";
		URL_TEACHER_GET_STU_FRIEND = domain + "app/teacherGetStuFriend.action";
		URL_TEACHER_GET_TEACHER_FRIEND = domain + "app/teacherGetTeacherFriend.action";
		URL_TEACHER_GET_WORK_MATE = domain + "app/teacherGetWorkMate.action";
		URL_TEACHER_ROLL_CALL = domain + "app/teacherRollCall.action";
		uRL_TEACHER_SEND_EXAM_ASK = domain + "app/teacherSendExamAsk.action";
		URL_TEACHER_SEND_QUESTION_ASK = domain + "app/teacherSendQuestionAsk.action";
		URL_TEA_OPEN_RES = domain + "app/teaOpenRes.action";
		URL_TODAY_SCORE_LIST = domain + "app/todayScoreList.action";
		URL_UPD_PUBLIC_ORG = domain + "app/updPublicOrg.action";
		URL_UPD_USERINFO = domain + "app/updUserinfo.action";
		URL_UPD_USER_AUTH = domain + "app/updUserAuth.action";
		URL_UPD_USER_PWD = domain + "app/updUserPwd.action";
		URL_UPLOAD_USER_PIC = domain + "app/uploadUserPic.action";
		URL_VALID_SMS = domain + "app/validSms.action";
		URL_VALID_USER = domain + "app/validUser.action";
	}
}

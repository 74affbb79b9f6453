package com.talsarel.teacher.http;

/**
 * 网页与文件地址: the web pages the screens open and the prefixes of the server's relative file
 * paths, all on the school's server. ProtocolDef.setDomain re-bases them; until then the base is
 * empty. LIVE_URL alone is a path under SchoolApplication.VE_URL.
 */
public class ApiUrls {

	/** the school server's base, e.g. "http://127.0.0.1:18080/"; null until a domain is set */
	public static String baseUrl;

	/** prefixes of the relative file paths in the replies (pictures, videos, documents) */
	public static String FILE_URL;
	public static String FILE_SERVER_URL;
	public static String FILE_BASE_URL;
	public static String resourceBaseUrl;

	public static String USER_AGREEMENT_URL;
	public static String PRIVACY_POLICY_URL;
	public static String NOTICE_DETAIL_URL;
	public static String NOTICE_PREVIEW_URL;
	public static String NOTICE_EDIT_URL;
	/** a question as the class answers it */
	public static String P1;
	public static String QUESTION_DETAILS_URL;
	public static String QUESTION_RESULT_URL;
	public static String QUESTION_RECORD_DETAILS_URL;
	public static String ANSWER_RESULT_URL;
	public static String EXAM_URL;
	public static String SHARE_COURSE_URL;
	public static String OPEN_COURSE_URL;

	/** the live page, under SchoolApplication.VE_URL */
	public static final String LIVE_URL = "live/index.html";

	/** bar heights (out of 40) of the voice message's waveform */
	public static final int[] heights = { 12, 20, 28, 36, 40, 32, 24, 16, 22, 30, 38, 26, 18, 10 };

	static {
		setDomain("");
	}

	public static void setDomain(String domain) {
		baseUrl = domain.length() == 0 ? null : domain;
		FILE_URL = domain;
		FILE_SERVER_URL = domain;
		FILE_BASE_URL = domain;
		resourceBaseUrl = domain;
		USER_AGREEMENT_URL = domain + "web/userAgreement.html";
		PRIVACY_POLICY_URL = domain + "web/privacyPolicy.html";
		NOTICE_DETAIL_URL = domain + "web/noticeDetail.html";
		NOTICE_PREVIEW_URL = domain + "web/noticePreview.html";
		NOTICE_EDIT_URL = domain + "web/noticeEdit.html";
		P1 = domain + "web/question.html";
		QUESTION_DETAILS_URL = domain + "web/questionDetails.html";
		QUESTION_RESULT_URL = domain + "web/questionResult.html";
		QUESTION_RECORD_DETAILS_URL = domain + "web/questionRecordDetails.html";
		ANSWER_RESULT_URL = domain + "web/answerResult.html";
		EXAM_URL = domain + "web/exam.html";
		SHARE_COURSE_URL = domain + "web/shareCourse.html";
		OPEN_COURSE_URL = domain + "web/openCourse.html";
	}
}

package com.talsarel.teacher.http;

/**
 * 服务地址: the answer page of a class question, on the school's server; ProtocolDef.setDomain
 * re-bases it.
 */
public class ServerConfig {

	public static String QUESTION_ANSWER_URL;

	static {
		setDomain("");
	}

	public static void setDomain(String domain) {
		QUESTION_ANSWER_URL = domain + "web/questionAnswer.html";
	}
}

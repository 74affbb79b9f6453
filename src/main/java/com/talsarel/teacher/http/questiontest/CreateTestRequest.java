/*
 * Saves a test, new or existing, by sending its layout: counts, scores and id lists for single,
 * checkBox and subjective questions, with total score, time, name, exam id and course id. The
 * constructor stores the fifteen strings and fixes the URI; getPostParams sends them in the same
 * order when the framework builds the body, and the reply is a StatusResponse.
 */
package com.talsarel.teacher.http.questiontest;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 创建或编辑测验 (examId empty: a new test)
 */
public class CreateTestRequest extends BaseHttpRequest {

	private String userId;
	private String singleNum;
	private String singleScore;
	private String checkBoxNum;
	private String checkBoxScore;
	private String subjectiveNum;
	private String subjectiveScore;
	private String subjectiveIds;
	/**
	 * allScore is passed on as given; nothing here checks it against the counts and per-type
	 * scores.
	 */
	private String allScore;
	private String examTime;
	private String examName;
	private String singleIds;
	private String checkBoxIds;
	private String examId;
	private String courseId;

	/**
	 * All fifteen parameters are Strings, so the compiler cannot catch swapped arguments; this
	 * order is the order of the pairs sent, with singleIds and checkBoxIds after examName rather
	 * than beside their counts.
	 */
	public CreateTestRequest(String userId, String singleNum, String singleScore, String checkBoxNum, String checkBoxScore, String subjectiveNum, String subjectiveScore, String subjectiveIds, String allScore, String examTime, String examName, String singleIds, String checkBoxIds, String examId, String courseId) {
		this.userId = userId;
		this.singleNum = singleNum;
		this.singleScore = singleScore;
		this.checkBoxNum = checkBoxNum;
		this.checkBoxScore = checkBoxScore;
		this.subjectiveNum = subjectiveNum;
		this.subjectiveScore = subjectiveScore;
		this.subjectiveIds = subjectiveIds;
		this.allScore = allScore;
		this.examTime = examTime;
		this.examName = examName;
		this.singleIds = singleIds;
		this.checkBoxIds = checkBoxIds;
		this.examId = examId;
		this.courseId = courseId;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=saveTest");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("singleNum", singleNum));
		postList.add(new BasicNameValuePair("singleScore", singleScore));
		postList.add(new BasicNameValuePair("checkBoxNum", checkBoxNum));
		postList.add(new BasicNameValuePair("checkBoxScore", checkBoxScore));
		postList.add(new BasicNameValuePair("subjectiveNum", subjectiveNum));
		postList.add(new BasicNameValuePair("subjectiveScore", subjectiveScore));
		postList.add(new BasicNameValuePair("subjectiveIds", subjectiveIds));
		postList.add(new BasicNameValuePair("allScore", allScore));
		postList.add(new BasicNameValuePair("examTime", examTime));
		postList.add(new BasicNameValuePair("examName", examName));
		postList.add(new BasicNameValuePair("singleIds", singleIds));
		postList.add(new BasicNameValuePair("checkBoxIds", checkBoxIds));
		// examId goes into the body in every case; an empty value still produces a pair rather
		// than a missing field.
		postList.add(new BasicNameValuePair("examId", examId));
		postList.add(new BasicNameValuePair("courseId", courseId));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}

/*
 * Fetches school-exam data by posting form fields instead of building a query string. The
 * constructor stores five filters and sets method code 2 with the bare URL_GET_SCHOOL_EXAM
 * address, and getPostParams turns those fields into name-value pairs. BaseEntityResponse parses
 * the reply around a single SchoolExam object, not a list response.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.SchoolExam;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的校本课程优质课考试列表
 *
 */
public class GetSchoolExamRequest extends BaseHttpRequest {

	/**
	 * 用户id
	 */
	private String id;
	
	/**
	 * 分页起始条数
	 */
	private int pageOffset;
	/**
	 * 分页长度
	 */
	private int pageSize;
	
	/**
	 * 一级科目ID
	 */
	private String priSubject;
	
	/**
	 * 二级科目ID(专业Id)
	 */
	private String subSubject;

	 /**
	  * The fields are assigned only here, so each instance stands for one fixed page and subject
	  * filter.
	  */
	 public GetSchoolExamRequest (String id, int pageOffset, int pageSize,
			String priSubject, String subSubject) {
		 super();
		this.id = id;
		this.pageOffset = pageOffset;
		this.pageSize = pageSize;
		this.priSubject = priSubject;
		this.subSubject = subSubject;
		setMethod(2);
		this.setAbsoluteURI(ProtocolDef.URL_GET_SCHOOL_EXAM);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<SchoolExam>(SchoolExam.class);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// The pairs are rebuilt on every call in the order id, pageOffset, pageSize, priSubject,
		// subSubject. An offset of 40 and a size of 20 are sent as the text "40" and "20".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("pageOffset", pageOffset + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("priSubject", priSubject));
		params.add(new BasicNameValuePair("subSubject", subSubject));
		return params;
	}

}

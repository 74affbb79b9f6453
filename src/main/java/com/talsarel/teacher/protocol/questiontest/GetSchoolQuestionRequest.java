/*
 * Fetches school-question data by posting form fields, in the same way as the school exam request.
 * The constructor stores the user id, the paging values and two subject ids, then sets method code
 * 2 with the bare URL_GET_SCHOOL_QUESTION address. getPostParams turns those fields into pairs,
 * and BaseEntityResponse parses the reply around a single SchoolQuestion object.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.SchoolQuestion;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的校本课程优质课列表
 *
 */
public class GetSchoolQuestionRequest extends BaseHttpRequest {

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
	  * The fields are set only here and never changed afterwards, so each instance always posts
	  * the same five values.
	  */
	 public GetSchoolQuestionRequest (String id, int pageOffset, int pageSize,
			String priSubject, String subSubject) {
		 super();
		this.id = id;
		this.pageOffset = pageOffset;
		this.pageSize = pageSize;
		this.priSubject = priSubject;
		this.subSubject = subSubject;
		setMethod(2);
		this.setAbsoluteURI(ProtocolDef.URL_GET_SCHOOL_QUESTION);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<SchoolQuestion>(SchoolQuestion.class);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A fresh list is made on each call in the order id, pageOffset, pageSize, priSubject,
		// subSubject. The ints become decimal text, so offset 0 and size 10 are sent as "0" and
		// "10".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("pageOffset", pageOffset + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("priSubject", priSubject));
		params.add(new BasicNameValuePair("subSubject", subSubject));
		return params;
	}

}

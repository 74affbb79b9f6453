/*
 * Requests a student's exam answer records with method code 1 and parses the reply as a list of
 * TestNumber items.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.TestNumber;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学生考试答题记录
 * 
 */
public class TestnumberRequest extends BaseHttpRequest {

	public TestnumberRequest(String examRecordId, String id) {
		super();
		setMethod(1);
		// Unlike the other requests here, examRecordId comes first and id second; for example "r5"
		// and "u1" give "?examRecordId=r5&id=u1".
		this.setAbsoluteURI(ProtocolDef.URL_GET_TESTNUMBER + "?examRecordId="
				+ examRecordId + "&id=" + id);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<TestNumber>(TestNumber.class);
	}

}

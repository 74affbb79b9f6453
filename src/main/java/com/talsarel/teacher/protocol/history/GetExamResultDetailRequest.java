/*
 * Fetches the result detail of one exam record: the constructor writes id and examRecordId into
 * the query string, and createResponse parses the reply as a single ExamResultDetail.
 */
package com.talsarel.teacher.protocol.history;

import com.talsarel.teacher.entitys.ExamResultDetail;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 根据examRecordId获得考试界面的接口
 * <p/>
 */
public class GetExamResultDetailRequest extends BaseHttpRequest {

    public GetExamResultDetailRequest(String id, String examRecordId) {
        // With id "3" and examRecordId "12", the URI ends in "?id=3&examRecordId=12".
        setAbsoluteURI(ProtocolDef.URL_GET_EXAM_RESULT_DETAIL + "" + "?id=" + id + "&" + "examRecordId=" + examRecordId);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseEntityResponse<ExamResultDetail>(ExamResultDetail.class);

    }


}

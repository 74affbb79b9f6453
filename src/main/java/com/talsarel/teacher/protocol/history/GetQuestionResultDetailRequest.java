/*
 * Retrieves the detail of one question record: the constructor places id and questionRecordId into
 * the query string, and createResponse parses the reply as a single QuestionResultDetail.
 */
package com.talsarel.teacher.protocol.history;

import com.talsarel.teacher.entitys.QuestionResultDetail;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 根据questionRecordId获取答疑界面的接口
 * <p/>
 */
public class GetQuestionResultDetailRequest extends BaseHttpRequest {

    public GetQuestionResultDetailRequest(String id, String questionRecordId) {
        // With id "3" and questionRecordId "40", the URI ends in "?id=3&questionRecordId=40".
        setAbsoluteURI(ProtocolDef.URL_GET_QUESTION_RESULT_DETAIL + "" + "?id=" + id + "&" + "questionRecordId=" + questionRecordId);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseEntityResponse<QuestionResultDetail>(QuestionResultDetail.class);

    }


}

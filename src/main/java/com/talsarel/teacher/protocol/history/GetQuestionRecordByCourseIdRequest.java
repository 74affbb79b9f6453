/*
 * Fetches the question record of one course. The id and courseId are written into the query string
 * in that order, and the reply is parsed as one QuestionRecordByCourseId object rather than a
 * list.
 */
package com.talsarel.teacher.protocol.history;

import com.talsarel.teacher.entitys.QuestionRecordByCourseId;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 根据课程id获取答疑记录的接口协议
 * <p/>
 *
 */
public class GetQuestionRecordByCourseIdRequest extends BaseHttpRequest {

    public GetQuestionRecordByCourseIdRequest(String id, String courseId) {
        // Both arguments are joined in unconditionally, so a null courseId turns into
        // "courseId=null" instead of being dropped.
        setAbsoluteURI(ProtocolDef.URL_GET_QUESTION_RECORD_BY_COURSE_ID + "" + "?id=" + id + "&" + "courseId=" + courseId);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseEntityResponse<QuestionRecordByCourseId>(QuestionRecordByCourseId.class);

    }


}

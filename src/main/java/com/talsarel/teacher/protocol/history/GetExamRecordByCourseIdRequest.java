/*
 * Fetches the exam record of one course as a single entity rather than a list. Both the id and the
 * course id travel only in the query string.
 */
package com.talsarel.teacher.protocol.history;

import com.talsarel.teacher.entitys.ExamRecordByCourseId;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 根据课程id获取考试记录的接口协议
 * <p/>
 *
 */
public class GetExamRecordByCourseIdRequest extends BaseHttpRequest {

    public GetExamRecordByCourseIdRequest(String id, String courseId) {
        // The parameter order is fixed as id then courseId, so id "3" and courseId "9" give
        // "?id=3&courseId=9".
        setAbsoluteURI(ProtocolDef.URL_GET_EXAM_RECORD_BY_COURSE_ID + "" + "?id=" + id + "&" + "courseId=" + courseId);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseEntityResponse<ExamRecordByCourseId>(ExamRecordByCourseId.class);

    }


}

/*
 * Fetches the course list for question records by appending "?id=" and the id to a fixed endpoint,
 * then parses the reply into a list of CourseList4QuestionRecord.
 */
package com.talsarel.teacher.protocol.history;

import com.talsarel.teacher.entitys.CourseList4QuestionRecord;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetCourseList4QuestionRecordRequest extends BaseHttpRequest {

    public GetCourseList4QuestionRecordRequest(String id) {
        // A null id is concatenated as the text "null" rather than being left out of the query.
        setAbsoluteURI(ProtocolDef.URL_COURSE_LIST4_QUESTION_RECORD + "" + "?id=" + id);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseListResponse<CourseList4QuestionRecord>(CourseList4QuestionRecord.class);

    }


}

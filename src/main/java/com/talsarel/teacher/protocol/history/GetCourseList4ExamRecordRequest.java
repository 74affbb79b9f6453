/*
 * Requests the course list used for exam records: the id goes only into the query string of a
 * fixed URL, and the reply is parsed as a list of GetCourseList4ExamRecord.
 */
package com.talsarel.teacher.protocol.history;

import com.talsarel.teacher.entitys.GetCourseList4ExamRecord;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetCourseList4ExamRecordRequest extends BaseHttpRequest {

    public GetCourseList4ExamRecordRequest(String id) {
        // Everything this request sends is in this URI, because it neither calls setMethod nor
        // overrides getPostParams.
        setAbsoluteURI(ProtocolDef.URL_GET_COURSE_LIST4_EXAM_RECORD + "" + "?id=" + id);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseListResponse<GetCourseList4ExamRecord>(GetCourseList4ExamRecord.class);

    }


}

/*
 * Asks for a teacher's work-mate list by appending the id to a fixed endpoint as a query
 * parameter, then parses the reply as a list of TeacherGetWorkMate.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.entitys.TeacherGetWorkMate;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class TeacherGetWorkMateRequest extends BaseHttpRequest {

    public TeacherGetWorkMateRequest(String id) {
        // The id is concatenated as given, so id "7" yields the endpoint followed by "?id=7", and
        // a null id becomes the text "null".
        setAbsoluteURI(ProtocolDef.URL_TEACHER_GET_WORK_MATE + "" + "?id=" + id);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseListResponse<TeacherGetWorkMate>(TeacherGetWorkMate.class);

    }


}

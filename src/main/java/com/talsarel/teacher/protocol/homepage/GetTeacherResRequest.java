/*
 * Fetches a page of a teacher's resources by putting all five constructor arguments into the query
 * string, then parses the reply as a list of GetTeacherRes.
 */
package com.talsarel.teacher.protocol.homepage;

import com.talsarel.teacher.entitys.GetTeacherRes;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetTeacherResRequest extends BaseHttpRequest {

    public GetTeacherResRequest(String id, String pageOffset, String pageSize, String userId, String schoolCode) {

        // The query order differs from the constructor's argument order: id, userId, pageOffset,
        // pageSize, then schoolCode.
        setAbsoluteURI(ProtocolDef.URL_GET_TEACHER_RES +  "" + "?id=" + id + "&" + "userId=" + userId + "&" + "pageOffset=" + pageOffset
                + "&" + "pageSize=" + pageSize + "&" + "schoolCode=" + schoolCode);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseListResponse<GetTeacherRes>(GetTeacherRes.class);
    }
}

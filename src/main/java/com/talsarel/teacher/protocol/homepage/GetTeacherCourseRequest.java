/*
 * Pages through a teacher's courses. The constructor saves the id, offset, size and userId, then
 * sets method code 2 and a fixed URI with no query. getPostParams turns those four fields into
 * name-value pairs, and createResponse parses the reply as a list of TeacherCourse.
 */
package com.talsarel.teacher.protocol.homepage;

import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetTeacherCourseRequest extends BaseHttpRequest {
    private String id;
    /**
     * Offset and size are kept as text and sent unchanged, so a caller passing "0" and "20" gets
     * the pairs pageOffset=0 and pageSize=20.
     */
    private String pageOffset;
    private String pageSize;
    private String userId;

    public GetTeacherCourseRequest(String id, String pageOffset,
                                   String pageSize, String userId) {
        this.id = id;
        this.pageOffset = pageOffset;
        this.pageSize = pageSize;
        this.userId = userId;
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_GET_TEACHER_COURSE);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseListResponse<TeacherCourse>(TeacherCourse.class);
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        result.add(new BasicNameValuePair("id", id));
        result.add(new BasicNameValuePair("pageOffset", pageOffset));
        result.add(new BasicNameValuePair("pageSize", pageSize));
        result.add(new BasicNameValuePair("userId", userId));


        return result;
    }

}

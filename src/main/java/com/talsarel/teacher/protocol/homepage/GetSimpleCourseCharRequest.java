/*
 * Asks for the LessonCourse list of one course. The id and courseId are stored at construction,
 * the URI stays fixed with no query, and getPostParams returns the two values as pairs. Adding a
 * parameter therefore means adding a field and a matching pair in that method.
 */
package com.talsarel.teacher.protocol.homepage;

import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 根据课程id获取LessonCourse列表的接口协议
 *
 */
public class GetSimpleCourseCharRequest extends BaseHttpRequest {

    private String id;
    private String courseId;

    public GetSimpleCourseCharRequest(String id, String courseId) {

        this.id = id;
        this.courseId = courseId;
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_GET_SIMPLE_COURSE_CHAR);

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseListResponse<LessonCourse>(LessonCourse.class);
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        result.add(new BasicNameValuePair("id", id));
        result.add(new BasicNameValuePair("courseId", courseId));
        // The pairs keep insertion order: id first, then courseId.
        return result;
    }

}

/*
 * Pages through the notes of one course. The constructor keeps the id, the paging values and the
 * course id in fields, sets method code 2 and points the request at a fixed URL. getPostParams
 * later returns those fields as four named pairs, and the reply is parsed as a list of
 * StudentNote.
 */
package com.talsarel.teacher.protocol.homepage;

import com.talsarel.teacher.entitys.StudentNote;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetCourseNoteByCourseIdRequest extends BaseHttpRequest {

    private String id;
    /**
     * The paging values are held as strings and passed on unchanged; nothing here checks that they
     * are numeric or non-negative.
     */
    private String pageOffset;
    private String pageSize;
    private String courseId;

    public GetCourseNoteByCourseIdRequest (String id,String pageOffset,String pageSize,String courseId){
        this.id = id;
        this.pageOffset=pageOffset;
        this.pageSize=pageSize;
        this.courseId=courseId;
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_GET_COURSE_NOTE_BY_COURSE_ID);
    }
    @Override
    public BaseHttpResponse createResponse() {
        return new BaseListResponse<StudentNote>(StudentNote.class);

    }

    @Override
    public List<NameValuePair> getPostParams() {
        // A new list is built on every call, so a caller can change it without affecting later
        // calls.
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        result.add(new BasicNameValuePair("id",id));
        result.add(new BasicNameValuePair("pageOffset",pageOffset));
        result.add(new BasicNameValuePair("pageSize",pageSize));
        result.add(new BasicNameValuePair("courseId",courseId));


        return result;
    }

}

/*
 * Pages through one user's notes, keyed by userId. The constructor stores the values and fixes the
 * URI, getPostParams returns them as pairs, and the reply is parsed as a list of StudentNote.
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

/**
 * 我的笔记接口协议
 *
 */
public class GetUserNoteListRequest extends BaseHttpRequest {

    private String id;
    private String pageOffset;
    private String pageSize;
    private String userId;

    public GetUserNoteListRequest(String id, String pageOffset, String pageSize, String userId) {

        this.id = id;
        this.pageOffset = pageOffset;
        this.pageSize = pageSize;
        this.userId = userId;
        setMethod(2);
        // The URI carries no query string, so the four values reach the request only through
        // getPostParams.
        setAbsoluteURI(ProtocolDef.URL_GET_USER_NOTE_LIST);
    }

    @Override
    public BaseHttpResponse createResponse() {

        return new BaseListResponse<StudentNote>(StudentNote.class);
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        result.add(new BasicNameValuePair("id", id));
        result.add(new BasicNameValuePair("pageOffset", pageOffset));
        result.add(new BasicNameValuePair("pageSize", pageSize));
        result.add(new BasicNameValuePair("userId", userId));

        // Each call builds a new list from the current field values, in the order id, pageOffset,
        // pageSize, userId.
        return result;
    }

}

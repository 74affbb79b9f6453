/*
 * Builds a user search request. The id, keywords and type are stored at construction and handed
 * back as name-value pairs by getPostParams. The type also chooses which of two fixed endpoints is
 * used, and the reply is parsed as a list of User.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 与用户相关的请求协议
 * <p/>
 */
public class SearchUserRequest extends BaseHttpRequest {
    private String id;
    private String keywords;
    private int type = 1;

    public SearchUserRequest(String id, String keywords,int type) {
        this.id = id;
        this.keywords = keywords;
        this.type=type;
        setMethod(2);
        // Only type 1 selects the student search URL; any other value, such as 0 or 2, falls
        // through to the teacher search URL.
        if (type==1)
            setAbsoluteURI(ProtocolDef.URL_SEARCH_STU_USER);
        else
        setAbsoluteURI(ProtocolDef.URL_SEARCH_TEACHER_USER);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseListResponse<User>(User.class);

    }


    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        result.add(new BasicNameValuePair("id", id));
        result.add(new BasicNameValuePair("keywords", keywords));
        // The int is turned into its decimal text, so type 2 is sent as the value "2".
        result.add(new BasicNameValuePair("type", type+""));

        return result;
    }

}

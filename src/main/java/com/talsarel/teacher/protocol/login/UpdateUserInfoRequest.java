/*
 * Updates a user's names. The constructor keeps the given User, and getPostParams reads its id,
 * nick name and real name when the parameters are built, then posts them to the update endpoint.
 * The reply is read as a generic BaseResponse.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class UpdateUserInfoRequest extends BaseHttpRequest {
    
    /**
     * Held by reference and read only in getPostParams, so any edits made to this User before
     * sending are what get posted. It must be non-null at that point.
     */
    private User user = null;

    public UpdateUserInfoRequest(User user) {
        super();
        this.user = user;
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_UPD_USERINFO);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseResponse();
    }
    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", user.id));
        params.add(new BasicNameValuePair("nickName", user.getNickName()));
        params.add(new BasicNameValuePair("realName", user.getRealName()));
        
        return params;
    }

}

/*
 * Submits a user appeal. The constructor stores the phone, user id and appeal text and sets the
 * appeal endpoint, and getPostParams later turns those three fields into form parameters. The
 * reply is read only as a generic BaseResponse, with no entity payload.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 提交申诉请求
 */
public class AddAppealRequest extends BaseHttpRequest {

    private String phone;

    private String userId;

    private String content;

    public AddAppealRequest(String phone, String userId, String content) {
        super();
        this.phone = phone;
        this.userId = userId;
        this.content = content;
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_ADD_APPEAL);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseResponse();
    }

    /**
     * Builds a new list on each call, with keys phone, userId and content in that order, taken
     * from the values captured at construction.
     */
    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", this.phone));
        params.add(new BasicNameValuePair("userId", this.userId));
        params.add(new BasicNameValuePair("content", this.content));
        return params;
    }

}

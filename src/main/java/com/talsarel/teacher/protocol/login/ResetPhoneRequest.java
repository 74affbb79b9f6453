/*
 * Changes the phone number tied to an account. The constructor stores the account id, the phone,
 * the SMS validation code and the password, and getPostParams sends them as four form parameters
 * to the reset-phone endpoint. Only a generic BaseResponse is read back.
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
 * 重置手机号码
 */
public class ResetPhoneRequest extends BaseHttpRequest {

    private String id;

    private String phone;

    private String validCode;

    private String password;

    public ResetPhoneRequest(String id, String phone, String validCode, String password) {
        super();
        this.id = id;
        this.phone = phone;
        this.validCode = validCode;
        this.password = password;
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_RESET_PHONE);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseResponse();
    }

    @Override
    public List<NameValuePair> getPostParams() {
        // Keys are sent in the order id, phone, validCode and password, in a new list built on
        // each call from the values captured at construction.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", this.id));
        params.add(new BasicNameValuePair("phone", this.phone));
        params.add(new BasicNameValuePair("validCode", this.validCode));
        params.add(new BasicNameValuePair("password", this.password));

        return params;
    }

}

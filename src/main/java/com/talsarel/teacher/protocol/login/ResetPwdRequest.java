/*
 * Resets a password from a phone number and an SMS validation code, posting the new password to
 * the reset-password endpoint and reading back only a generic BaseResponse.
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
 * 重置用户密码请求
 */
public class ResetPwdRequest extends BaseHttpRequest {

    private String phone;

    private String validCode;

    private String newPassword;

    public ResetPwdRequest(String phone, String validCode, String newPassword) {
        super();
        this.phone = phone;
        this.validCode = validCode;
        this.newPassword = newPassword;
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_RESET_PWD);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseResponse();
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", this.phone));
        params.add(new BasicNameValuePair("validCode", this.validCode));
        params.add(new BasicNameValuePair("newPassword", this.newPassword));
        // confirmPwd has no separate input and repeats newPassword, so the two keys always carry
        // equal values: newPassword "x1" sends newPassword=x1 and confirmPwd=x1.
        params.add(new BasicNameValuePair("confirmPwd", this.newPassword));
        return params;
    }

}

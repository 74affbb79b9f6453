/*
 * Registers a new account. The constructor copies nine caller values into fields, and
 * getPostParams sends them, plus a confirmation field, as ten form parameters to the register
 * endpoint. The reply is parsed into a User entity. The fields start as empty strings, but the
 * constructor overwrites every one of them, so a null passed in still reaches the parameter list.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class RegisterRequest extends BaseHttpRequest {

    private String id = "";

    private String validStr = "";

    private String phone = "";

    private String password = "";

    private String confirmPassword = "";

    private String validCode = "";

    private String verificationType = "";

    private String verificationUrl = "";

    private String userLevel = "";

    private String username = "";

    public RegisterRequest(String id, String validStr, String phone, String password, String validCode,
            String verificationType, String verificationUrl, String userLevel, String username) {
        super();
        this.id = id;
        this.validStr = validStr;
        this.phone = phone;
        this.password = password;
        // confirmPassword has no constructor argument of its own. It is copied from password, so
        // the two keys always carry the same value: password "abc" sends password=abc and
        // confirmPassword=abc.
        this.confirmPassword = password;
        this.validCode = validCode;
        this.verificationType = verificationType;
        this.verificationUrl = verificationUrl;
        this.userLevel = userLevel;
        this.username = username;
        
        setMethod(2);
        setAutoRequest(true);
        setAbsoluteURI(ProtocolDef.URL_REGISTER);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new BaseEntityResponse<User>(User.class);
    }

    @Override
    public List<NameValuePair> getPostParams() {
        // Parameters follow the constructor order, with confirmPassword placed right after
        // password, and the list is rebuilt on every call.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", this.id));
        params.add(new BasicNameValuePair("validStr", this.validStr));
        params.add(new BasicNameValuePair("phone", this.phone));
        params.add(new BasicNameValuePair("password", this.password));
        params.add(new BasicNameValuePair("confirmPassword", this.confirmPassword));
        params.add(new BasicNameValuePair("validCode", this.validCode));
        params.add(new BasicNameValuePair("verificationType", this.verificationType));
        params.add(new BasicNameValuePair("verificationUrl", this.verificationUrl));
        params.add(new BasicNameValuePair("userLevel", this.userLevel));
        params.add(new BasicNameValuePair("username", this.username));
        
        return params;
    }

}

/*
 * Posts a student's or teacher's details to the user-validation endpoint and parses the reply into
 * a ValidInfo entity. The constructor stores the user type, academyId, name, subject code,
 * snsStatus and one identifying number. getPostParams sends the five common fields, then sends the
 * number under a key chosen by the user type.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.entitys.gaojiao.ValidInfo;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 验证学生或者老师是否合理
 * 
 */
public class ValidUserRequest extends BaseHttpRequest {

    private String academyId;

    private String name;

    private String priSubjectCode;

    // 1-学生，其他-老师
    private int userType = 1;

    private String snsStatus;

    // 如果是教师，是手机号码，如果是学生，是学号
    private String num;

    public ValidUserRequest(int userType, String academyId, String name, String priSubjectCode, String snsStatus, String num) {
        super();
        setMethod(2);
        this.userType = userType;
        this.academyId = academyId;
        this.name = name;
        this.priSubjectCode = priSubjectCode;
        this.snsStatus = snsStatus;
        this.num = num;
        setAbsoluteURI(ProtocolDef.URL_VALID_USER);
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The int userType is turned into its decimal text by string concatenation, so 1 is sent
        // as "1".
        params.add(new BasicNameValuePair("userType", userType + ""));
        params.add(new BasicNameValuePair("academyId", academyId));
        params.add(new BasicNameValuePair("name", this.name));
        params.add(new BasicNameValuePair("priSubjectCode", this.priSubjectCode));
        params.add(new BasicNameValuePair("snsStatus", this.snsStatus));
        // Only type 1 sends num under "stuNum", and any other value sends it under "phone", so
        // exactly one of the two keys appears. For example, userType 2 with num "123" posts
        // phone=123 and no stuNum.
        if (userType == 1) {
            params.add(new BasicNameValuePair("stuNum", this.num));
        } else {
            params.add(new BasicNameValuePair("phone", this.num));
        }
        return params;
    }

    @Override
    public BaseHttpResponse createResponse() {
        // Unlike the other login requests that read a bare BaseResponse, this one expects a
        // payload and maps it into ValidInfo.
        return new BaseEntityResponse<ValidInfo>(ValidInfo.class);
    }

}

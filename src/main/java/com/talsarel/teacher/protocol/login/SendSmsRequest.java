/*
 * Asks the server to send an SMS of a given type to a phone number, putting the phone, the type
 * and a signature in the query string.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;
import com.talsarel.teacher.utils.Md5Util;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class SendSmsRequest extends BaseHttpRequest {
    
    public SendSmsRequest(String phone,int smsType) {
        super();
        setMethod(1);
        // The signature is the MD5 digest of the phone with a fixed string appended, so it changes
        // with the phone but not with smsType.
        String sign = Md5Util.MD5Encode(phone + "SMS_SIGN_KEY_PLACEHOLDER");
        setAbsoluteURI(ProtocolDef.URL_SEND_SMS +"?phone=" +phone + "&smsType=" +smsType + "&sign="+sign);
    }
    
    @Override
    public BaseHttpResponse createResponse() {
        return new BaseResponse();
    }

}

/*
 * Checks an SMS validation code by putting the phone, the SMS type and the code in the validation
 * endpoint's query string, and reads a generic BaseResponse.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class ValidSmsRequest extends BaseHttpRequest {
    
    public ValidSmsRequest(String phone,int smsType,String validCode) {
        super();
        setMethod(1);
        // smsType is appended as its decimal text, so 2 becomes "smsType=2", and the other values
        // are joined as raw strings.
        setAbsoluteURI(ProtocolDef.URL_VALID_SMS +"?phone=" +phone + "&smsType=" +smsType + "&validCode="+validCode);
    }
    
    @Override
    public BaseHttpResponse createResponse() {
        return new BaseResponse();
    }

}

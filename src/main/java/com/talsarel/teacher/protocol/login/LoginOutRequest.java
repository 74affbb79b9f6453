/*
 * Logs out the user whose id is appended to the logout endpoint's query string, and checks the
 * reply only through the generic BaseResponse.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class LoginOutRequest extends BaseHttpRequest {
    
    public LoginOutRequest(String id) {
        super();
        setMethod(1);
        setAutoRequest(true);
        setAbsoluteURI(ProtocolDef.URL_LOGINOUT + "?id=" + id);
    }
    @Override
    public BaseHttpResponse createResponse() {
        // No payload is expected, so the plain BaseResponse is enough.
        return new BaseResponse();
    }

}

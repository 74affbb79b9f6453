/*
 * Fetches a user profile identified by two values, id and userId, both carried in the query
 * string, and parses the reply into a User entity.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetUserInfoRequest extends BaseHttpRequest {
    
    public GetUserInfoRequest(String id,String userId) {
        super();
        setMethod(1);
        setAutoRequest(true);
        // The values are joined as raw text, id first and then userId, so a null argument appears
        // as "null".
        setAbsoluteURI(ProtocolDef.URL_GET_USER_INFO + "?id=" + id + "&userId=" + userId);
    }
    
    @Override
    public BaseHttpResponse createResponse() {
        return new BaseEntityResponse<User>(User.class);
    }

}

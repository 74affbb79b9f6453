/*
 * Fetches the current user's own profile by appending the id to the self-info endpoint's query
 * string, and parses the reply into a User entity through BaseEntityResponse.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetMyselfUserInfoRequest extends BaseHttpRequest {
    
    public GetMyselfUserInfoRequest(String id) {
        super();
        setMethod(1);
        setAutoRequest(true);
        // The id is joined as raw text, so a null id becomes the word "null" in the query.
        setAbsoluteURI(ProtocolDef.URL_GET_MYSELF_USER_INFO + "?id=" + id);
    }
    
    @Override
    public BaseHttpResponse createResponse() {
        return new BaseEntityResponse<User>(User.class);
    }

}

/*
 * Associates a photo with a user by posting the user id and a photo id to the upload-picture
 * endpoint. This class supplies only those two identifiers as form parameters and reads back a
 * generic BaseResponse.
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

public class UploadUserPicRequest extends BaseHttpRequest {
    
    private String id;
    
    private String photoId;

    public UploadUserPicRequest(String id, String photoId) {
        super();
        this.id = id;
        this.photoId = photoId;
        setMethod(2);
        setAbsoluteURI(ProtocolDef.URL_UPLOAD_USER_PIC);
    }
    
    @Override
    public BaseHttpResponse createResponse() {
        return new BaseResponse();
    }

    @Override
    public List<NameValuePair> getPostParams() {
        // A new list is built on each call, with id first and then photoId, from the values
        // captured at construction.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", this.id));
        params.add(new BasicNameValuePair("photoId", this.photoId));
        
        return params;
    }
    
}

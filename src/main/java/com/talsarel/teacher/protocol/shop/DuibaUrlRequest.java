/*
 * Asks the server for a Duiba redirect. The uid, utype and businessType values are held in fields
 * and sent as form pairs from getPostParams rather than in the URL. The reply body is read as a
 * single String entity.
 */
package com.talsarel.teacher.protocol.shop;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 创建兑吧跳转
 */
public class DuibaUrlRequest extends BaseHttpRequest
{
    private String uid;
    private String utype;
    private String businessType = "0";

	public DuibaUrlRequest(String uid,String utype, String businessType)
	{
        this.uid = uid;
        this.utype = utype;
        this.businessType = businessType;
        setMethod(2);
        setAutoRequest(true);
        setAbsoluteURI((ProtocolDef.URL_GET_DUIBA_URL));
	}

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("utype", utype));
        params.add(new BasicNameValuePair("businessType", businessType));
        return params;
    }

    @Override
    public BaseHttpResponse createResponse()
	{
		return new BaseEntityResponse<String>(String.class);
	}
}

/*
 * Pages through resources of the whole school, narrowed by two subject values. Five constructor
 * arguments are stored and sent as form pairs. Unlike the tag list requests, the reply is a single
 * SchoolResource entity rather than a list.
 */
package com.talsarel.teacher.protocol.tag;

import com.talsarel.teacher.entitys.gaojiao.SchoolResource;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取全校资源
 */
public class GetSchoolResRequest extends BaseHttpRequest
{
    private String id;
    private int pageOffset;
    private int pageSize;
    private String priSubject;
    private String subSubject;

	public GetSchoolResRequest(String id, int pageOffset, int pageSize, String priSubject, String subSubject)
	{
        this.id = id;
        this.pageOffset = pageOffset;
        this.pageSize = pageSize;
        this.priSubject = priSubject;
        this.subSubject = subSubject;
        setMethod(2);
		// The endpoint and method code 2 are set after the fields, and setAutoRequest is never
		// called.
		setAbsoluteURI(ProtocolDef.URL_GET_SCHOOL_RES);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new BaseEntityResponse<SchoolResource>(SchoolResource.class);
	}

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Five pairs go in fixed order. The two int paging values become decimal text, while a
        // null priSubject or subSubject is passed through as a pair with a null value.
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("pageOffset", pageOffset + ""));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("priSubject", priSubject));
        params.add(new BasicNameValuePair("subSubject", subSubject));
        return params;
    }
}

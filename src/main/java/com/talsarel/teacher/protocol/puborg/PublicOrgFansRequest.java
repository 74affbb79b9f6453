/*
 * Sends a follow or unfollow of a public organisation as form fields. The constructor stores the
 * user id, organisation id and fansType, then sets method code 2 and the bare URL; getPostParams
 * later reads those stored fields back into name-value pairs. The reply is parsed as a plain
 * BaseResponse with no entity type.
 */
package com.talsarel.teacher.protocol.puborg;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 对公共组织关注或取消关注
 *
 */
public class PublicOrgFansRequest extends BaseHttpRequest {

	/**
	 * 用户id
	 */
	private String id;

	/**
	 * 公共组织id
	 */
	private String publicOrgId;

	/**
	 * 粉丝类型
	 */
	private int fansType;

	public PublicOrgFansRequest(String id, String publicOrgId, int fansType) {
		super();
		this.id = id;
		this.publicOrgId = publicOrgId;
		this.fansType = fansType;
		setMethod(2);
		this.setAbsoluteURI(ProtocolDef.URL_PUBLIC_ORG_FANS);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on each call in the order id, publicOrgId, fansType. fansType is
		// sent as its decimal text, so 1 becomes "1".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("publicOrgId", publicOrgId));
		params.add(new BasicNameValuePair("fansType", fansType + ""));
		return params;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}

}

/*
 * Fetches one page of comments on a public organisation message and parses the reply as a list of
 * Comment.
 */
package com.talsarel.teacher.protocol.puborg;

import com.talsarel.teacher.entitys.gaojiao.Comment;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetPublicOrgCommentListRequest extends BaseHttpRequest{
	
	public GetPublicOrgCommentListRequest(String id,String publicOrgMsgId,int pageOffset,int pageSize){
		setMethod(1);
		// Values are inserted as given. For example, id u1, publicOrgMsgId m7, offset 10 and size
		// 10 give ?id=u1&publicOrgMsgId=m7&pageOffset=10&pageSize=10.
		setAbsoluteURI(ProtocolDef.URL_GET_PUBLIC_ORG_COMMENT_LIST+"?id="+id+"&publicOrgMsgId="+publicOrgMsgId
				+"&pageOffset="+pageOffset+"&pageSize="+pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Comment>(Comment.class);
	}
}

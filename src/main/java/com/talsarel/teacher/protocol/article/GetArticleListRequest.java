/*
 * Requests one page of articles of a given type, with type, page size and offset as query
 * parameters, and parses the reply into a list of Article.
 */
package com.talsarel.teacher.protocol.article;

import com.talsarel.teacher.entitys.Article;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetArticleListRequest extends BaseHttpRequest {

	public GetArticleListRequest(String type, int pageSize,int pageOffset) {
		setMethod(1);
		// For example, type "3", pageSize 10 and pageOffset 20 give URL_ARTICLE_LIST followed by
		// ?id=3&pageSize=10&pageOffset=20.
		String url = ProtocolDef.URL_ARTICLE_LIST + "?id=" + type + "&pageSize=" + pageSize
				+ "&pageOffset=" + pageOffset;
		setAbsoluteURI(url);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Article>(Article.class);
	}

}

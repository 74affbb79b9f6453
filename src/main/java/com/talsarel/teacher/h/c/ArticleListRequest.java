/*
 * Builds the request for one page of notices, with id, page size and offset in the query of
 * ProtocolDef.URL_ARTICLE_LIST.
 */
package com.talsarel.teacher.h.c;

import com.talsarel.teacher.entitys.Article;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.protocol.ProtocolDef;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取通知公告, one page
 */
public class ArticleListRequest extends BaseHttpRequest {

	public ArticleListRequest(String id, int pageSize, int pageOffset) {
		setMethod(1);
		// The query opens with '?' straight after the constant; size comes before offset here, the
		// reverse of MyQuestionsRequest, and both being ints means a swap still compiles.
		setAbsoluteURI(ProtocolDef.URL_ARTICLE_LIST
				+ "?id=" + id + "&pageSize=" + pageSize + "&pageOffset=" + pageOffset);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<Article>(Article.class);
	}
}

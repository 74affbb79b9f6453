/*
 * Generic query for the operations tabs: it builds a webservices URL from a method name plus
 * alternating name and value strings, and chooses the reply parser from two constructor flags.
 * With list true the reply becomes a ListResponse of the given class; otherwise it becomes a
 * single object held by a SocketInfoResponse.
 */
package com.talsarel.teacher.modules.operations;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 运维页签的查询: webservices 的 method 加参数 (名, 值, 名, 值 ...), 回一个列表或一个对象.
 */
public class OperationsRequest extends BaseHttpRequest {

	/**
	 * Element type the reply parser fills in, used for both the list and the single-object case.
	 */
	private final Class<?> clazz;
	private final boolean list;

	public OperationsRequest(Class<?> clazz, boolean list, String method, String... params) {
		this.clazz = clazz;
		this.list = list;
		StringBuilder url = new StringBuilder(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=" + method);
		// Parameters are read in pairs, so ("roomId", "12", "x") adds "&roomId=12" and the
		// unpaired trailing "x" is ignored.
		for (int i = 0; i + 1 < params.length; i += 2) {
			try {
				// Only the value is URL-encoded as UTF-8; the name is appended as given.
				url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		setMethod(1);
		setAbsoluteURI(url.toString());
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public BaseHttpResponse createResponse() {
		// The raw constructors are needed because clazz has a wildcard type, hence the suppressed
		// warnings.
		return list ? new ListResponse(clazz) : new SocketInfoResponse(clazz);
	}
}

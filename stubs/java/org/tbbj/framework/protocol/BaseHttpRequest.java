/*
 * Stand-in for the org.tbbj.framework HTTP framework, which is not in the tree and no registry serves:
 * a replacement written from its callers (see README). One request: its URL, method, form fields or body,
 * extra headers, and the response object that parses its reply.
 */
package org.tbbj.framework.protocol;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.tbbj.framework.include.CacheData;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.CustomMultiPartEntity;
import org.tbbj.framework.net.INetStateListener;

public abstract class BaseHttpRequest {

	/** 0: POST when the request has form fields or writes its own body, else GET */
	public static final int METHOD_AUTO = 0;
	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	private String absoluteURI;
	private int method = METHOD_AUTO;
	private boolean autoRequest;
	private int cacheMethod;
	private CustomMultiPartEntity.ProgressListener progressListener;

	protected CacheData cacheData;

	/** length of the reply's body, -1 while unknown; the response classes set it */
	public int contentLength = -1;

	public BaseHttpRequest() {
	}

	public abstract BaseHttpResponse createResponse();

	public void setAbsoluteURI(String absoluteURI) {
		this.absoluteURI = absoluteURI;
	}

	public String getAbsoluteURI() {
		return absoluteURI;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public int getMethod() {
		return method;
	}

	/** form fields of a POST; null for none */
	public List<NameValuePair> getPostParams() {
		return null;
	}

	/** rows of {name, value} sent as request headers */
	public String[][] getExtraHeaders() {
		return null;
	}

	public String getEncoding() {
		return "UTF-8";
	}

	public String getCharset() {
		return "UTF-8";
	}

	public void setAutoRequest(boolean autoRequest) {
		this.autoRequest = autoRequest;
	}


	public void setCacheMethod(int cacheMethod) {
		this.cacheMethod = cacheMethod;
	}


	/** 1 when the reply may be cached */
	public int needCacheResponse() {
		return 0;
	}

	/** whether a cached reply made at oldData.createDate may still be used */
	public boolean getCacheByRule(CacheData oldData) {
		return false;
	}

	public void setProgressListener(CustomMultiPartEntity.ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public CustomMultiPartEntity.ProgressListener getProgressListener() {
		return progressListener;
	}

	/** the form fields, URL-encoded in getCharset(); null values are sent empty */
	public String getFormBody() throws IOException {
		List<NameValuePair> params = getPostParams();
		if (params == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(p.getName(), getCharset())).append('=');
			sb.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), getCharset()));
		}
		return sb.toString();
	}

	/** whether this request is sent with a body */
	public boolean isPost() {
		if (method != METHOD_AUTO) {
			return method == METHOD_POST;
		}
		try {
			if (getPostParams() != null) return true;
			return getClass().getMethod("fillOutputStream", ControlRunnable.class, OutputStream.class,
					INetStateListener.class).getDeclaringClass() != BaseHttpRequest.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/** writes the request body to the connection; by default the URL-encoded form fields */
	public void fillOutputStream(ControlRunnable currentThread, OutputStream os, INetStateListener stateReceiver)
			throws IOException {
		String form = getFormBody();
		if (form != null) {
			os.write(form.getBytes(getCharset()));
		}
	}
}

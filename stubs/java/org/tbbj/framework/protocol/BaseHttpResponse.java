/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): the object that parses one request's reply.
 */
package org.tbbj.framework.protocol;

import java.io.IOException;
import java.io.InputStream;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;

public interface BaseHttpResponse extends BaseResponse {

	/** the reply's text, where the response keeps it */
	String getResponseContent();

	InputStream getInputStream();

	int getLength();

	/** parses the reply; null on success, else the error to report */
	ErrorResponse parseInputStream(ControlRunnable runnable, BaseHttpRequest request, InputStream inputStream,
			int dataLen, INetStateListener netStateListener) throws IOException;

	ErrorResponse parseInputStream(ControlRunnable runnable, BaseHttpRequest request, String data, int dataLen,
			INetStateListener netStateListener) throws IOException;
}

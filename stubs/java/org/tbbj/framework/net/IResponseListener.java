/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): receives the parsed reply, on the main thread.
 */
package org.tbbj.framework.net;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public interface IResponseListener {
	void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable);
}

/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): receives a failed request, on the main thread.
 */
package org.tbbj.framework.net;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.ErrorResponse;

public interface IErrorListener {
	void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable);
}

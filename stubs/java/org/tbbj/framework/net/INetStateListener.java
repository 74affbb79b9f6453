/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): the stages of one request, in this order:
 * onStartConnect, onConnected, [onStartSend, onSend, onSendFinish], onStartRecv, (onRecv from the response
 * itself), onRecvFinish; onNetError on a network failure, onCancel on cancel.
 */
package org.tbbj.framework.net;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.ErrorResponse;

public interface INetStateListener {
	void onStartConnect(BaseHttpRequest request, ControlRunnable currentThread);

	void onConnected(BaseHttpRequest request, ControlRunnable currentThread);

	void onStartSend(BaseHttpRequest request, ControlRunnable currentThread, int totalLen);

	void onSend(BaseHttpRequest request, ControlRunnable currentThread, int len);

	void onSendFinish(BaseHttpRequest request, ControlRunnable currentThread);

	void onStartRecv(BaseHttpRequest request, ControlRunnable currentThread, int totalLen);

	void onRecv(BaseHttpRequest request, ControlRunnable currentThread, int len);

	void onRecvFinish(BaseHttpRequest request, ControlRunnable currentThread);

	void onCancel(BaseHttpRequest request, ControlRunnable currentThread);

	void onNetError(BaseHttpRequest request, ControlRunnable currentThread, ErrorResponse errorInfo);
}

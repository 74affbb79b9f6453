/*
 * Stand-in for the org.tbbj.framework HTTP framework, which is not in the tree and no registry serves:
 * a replacement written from its callers (see README). Sends requests over HttpURLConnection on worker
 * threads and hands the replies to the listeners on the main thread; keeps the signed-in user's name,
 * password and session id (sent as the JSESSIONID cookie with every later request).
 */
package org.tbbj.framework.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseResponse;

public class ClientSession {

	private static ClientSession instance;

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ClientSession");
			t.setDaemon(true);
			return t;
		}
	});
	private String userName;
	private String password;
	private String sessionId;

	public static synchronized ClientSession getInstance() {
		if (instance == null) {
			instance = new ClientSession();
		}
		return instance;
	}

	public ControlRunnable asynGetResponse(BaseHttpRequest request, IResponseListener responseListener) {
		return asynGetResponse(request, responseListener, null, null);
	}

	public ControlRunnable asynGetResponse(BaseHttpRequest request, IResponseListener responseListener,
			IErrorListener errorListener) {
		return asynGetResponse(request, responseListener, errorListener, null);
	}

	public ControlRunnable asynGetResponse(BaseHttpRequest request, IResponseListener responseListener,
			IErrorListener errorListener, INetStateListener netStateListener) {
		ControlRunnable runnable = new ControlRunnable(request, responseListener, errorListener, netStateListener);
		executor.execute(runnable);
		return runnable;
	}

	/** sends the request on the calling thread: the parsed response, or an ErrorResponse */
	public BaseResponse syncGetResponse(BaseHttpRequest request, INetStateListener netStateListener) {
		return new ControlRunnable(request, null, null, netStateListener).execute();
	}

	public void cancel(ControlRunnable runnable) {
		if (runnable != null) {
			runnable.cancel();
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}

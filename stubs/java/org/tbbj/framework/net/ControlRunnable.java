/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): carries one request on a worker thread,
 * from connecting to handing the parsed reply or the error to the listeners on the main thread.
 */
package org.tbbj.framework.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import android.os.Handler;
import android.os.Looper;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.BaseResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class ControlRunnable implements Runnable {

	private static final int TIMEOUT = 20000;

	private final BaseHttpRequest request;
	private final IResponseListener responseListener;
	private final IErrorListener errorListener;
	private final INetStateListener stateListener;
	private final Handler mainHandler;
	private volatile boolean cancelled;
	private volatile boolean finished;
	private volatile HttpURLConnection connection;

	ControlRunnable(BaseHttpRequest request, IResponseListener responseListener, IErrorListener errorListener,
			INetStateListener stateListener) {
		this.request = request;
		this.responseListener = responseListener;
		this.errorListener = errorListener;
		this.stateListener = stateListener;
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void run() {
		final BaseResponse result = execute();
		if (cancelled) {
			return;
		}
		post(new Runnable() {
			public void run() {
				finished = true;
				if (cancelled) return;
				if (result instanceof ErrorResponse) {
					if (errorListener != null) {
						errorListener.onError((ErrorResponse) result, request, ControlRunnable.this);
					}
				} else if (responseListener != null) {
					responseListener.onResponse((BaseHttpResponse) result, request, ControlRunnable.this);
				}
			}
		});
	}

	/** sends the request and parses the reply: the parsed response, or an ErrorResponse */
	BaseResponse execute() {
		HttpURLConnection conn = null;
		try {
			notifyState(0, 0);
			conn = (HttpURLConnection) new URL(escape(request.getAbsoluteURI())).openConnection();
			connection = conn;
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			boolean post = request.isPost();
			conn.setRequestMethod(post ? "POST" : "GET");
			String sessionId = ClientSession.getInstance().getSessionId();
			if (sessionId != null && sessionId.length() > 0) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			}
			boolean contentType = false;
			String[][] headers = request.getExtraHeaders();
			if (headers != null) {
				for (String[] h : headers) {
					if (h == null || h.length < 2) continue;
					conn.setRequestProperty(h[0], h[1]);
					contentType |= "Content-Type".equalsIgnoreCase(h[0]);
				}
			}
			if (post) {
				if (!contentType) {
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=" + request.getCharset());
				}
				conn.setDoOutput(true);
				conn.connect();
				notifyState(1, 0);
				String form = request.getFormBody();
				notifyState(2, form == null ? -1 : form.length());
				OutputStream os = conn.getOutputStream();
				request.fillOutputStream(this, os, stateListener);
				try {
					os.close();
				} catch (IOException alreadyClosed) {
					// the multipart writers close the stream themselves
				}
				notifyState(3, 0);
			} else {
				conn.connect();
				notifyState(1, 0);
			}
			int code = conn.getResponseCode();
			if (cancelled) return new ErrorResponse(100007);
			if (code < 200 || code >= 300) {
				return new ErrorResponse(100004, "服务器返回异常(HTTP " + code + ")");
			}
			int length = conn.getContentLength();
			notifyState(4, length);
			BaseHttpResponse response = request.createResponse();
			ErrorResponse error;
			InputStream in = conn.getInputStream();
			try {
				error = response.parseInputStream(this, request, in, length, stateListener);
			} finally {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			notifyState(5, 0);
			return error != null ? error : response;
		} catch (SocketTimeoutException e) {
			return netError(new ErrorResponse(100003));
		} catch (ConnectException e) {
			return netError(new ErrorResponse(100001));
		} catch (UnknownHostException e) {
			return netError(new ErrorResponse(100001));
		} catch (IOException e) {
			return netError(new ErrorResponse(cancelled ? 100007 : 100002));
		} catch (RuntimeException e) {
			return new ErrorResponse(100004, "请求处理失败: " + e);
		} finally {
			if (conn != null) conn.disconnect();
			connection = null;
		}
	}

	private ErrorResponse netError(final ErrorResponse error) {
		if (stateListener != null && !cancelled) {
			post(new Runnable() {
				public void run() {
					stateListener.onNetError(request, ControlRunnable.this, error);
				}
			});
		}
		return error;
	}

	/** 0 start connect, 1 connected, 2 start send, 3 send finished, 4 start receive, 5 receive finished */
	private void notifyState(final int stage, final int len) {
		if (stateListener == null) return;
		post(new Runnable() {
			public void run() {
				if (cancelled) return;
				switch (stage) {
				case 0: stateListener.onStartConnect(request, ControlRunnable.this); break;
				case 1: stateListener.onConnected(request, ControlRunnable.this); break;
				case 2:
					stateListener.onStartSend(request, ControlRunnable.this, len);
					if (len > 0) stateListener.onSend(request, ControlRunnable.this, len);
					break;
				case 3: stateListener.onSendFinish(request, ControlRunnable.this); break;
				case 4: stateListener.onStartRecv(request, ControlRunnable.this, len); break;
				default: stateListener.onRecvFinish(request, ControlRunnable.this); break;
				}
			}
		});
	}

	/** stops the request; a finished one is left alone */
	void cancel() {
		if (cancelled || finished) return;
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) conn.disconnect();
		if (stateListener != null) {
			post(new Runnable() {
				public void run() {
					stateListener.onCancel(request, ControlRunnable.this);
				}
			});
		}
	}

	/** percent-encodes what may not stand in a URL as it is (spaces, Chinese text), as Android's client does */
	static String escape(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xff;
			if (c <= ' ' || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^' || c == '`'
					|| c == '{' || c == '|' || c == '}') {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private void post(Runnable r) {
		mainHandler.post(r);
	}
}

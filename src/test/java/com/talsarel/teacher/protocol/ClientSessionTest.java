/*
 * Starts a JDK HttpServer on the loopback address at a port the system picks. The server answers
 * every path with the current reply string and records each request URI. send gives a
 * PlayBackUrlRequest to ClientSession's asynchronous call, stores either the response or the
 * ErrorResponse in a single AtomicReference, and waits until that reference is set. The tests then
 * cast the stored value to the type they expect.
 */
package com.talsarel.teacher.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.live.PlayBackUrlRequest;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/** A request class of protocol/ sent through ClientSession to a server on 127.0.0.1, its reply parsed by the app's responses. */
@RunWith(RobolectricTestRunner.class)
public class ClientSessionTest {

	private HttpServer server;
	/**
	 * Set by the test thread before each send and read on the server's thread, so it is volatile.
	 */
	private volatile String reply;
	/**
	 * Written on the server's thread and read by the test after send returns.
	 */
	private volatile String lastQuery;
	/**
	 * Holds either a BaseHttpResponse or an ErrorResponse. It is not cleared by send itself, so a
	 * second send in one test needs a reset first.
	 */
	private final AtomicReference<Object> result = new AtomicReference<>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and a backlog of 0 leaves the queue length to
		// the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			lastQuery = ex.getRequestURI().toString();
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The length is the exact UTF-8 byte count of the reply, so the body is sent with a
			// fixed length.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void send(BaseHttpRequest request) throws InterruptedException {
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			public void onResponse(BaseHttpResponse response, BaseHttpRequest req, ControlRunnable runnable) {
				result.set(response);
			}
		}, new IErrorListener() {
			public void onError(ErrorResponse error, BaseHttpRequest req, ControlRunnable runnable) {
				result.set(error);
			}
		});
		// Returns once either listener has stored its value, or after 10 s.
		TestSupport.waitFor(() -> result.get() != null, 10000);
	}

	private String base() {
		// The port is read from the bound address because it was chosen at startup.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Test
	public void entityReplyIsParsedIntoTheResponseObject() throws Exception {
		reply = "{\"status\":\"0\",\"result\":{\"id\":\"7\",\"teacher_url\":\"rtmp://t\",\"courseware_url\":\"rtmp://c\"}}";
		send(new PlayBackUrlRequest(base(), "42"));
		// Course id 42 becomes the course_id query parameter on the playback path.
		assertEquals("/app/playback/get_playback_urls.action?course_id=42", lastQuery);
		@SuppressWarnings("unchecked")
		LiveUrl url = ((BaseEntityResponse<LiveUrl>) result.get()).object;
		assertEquals("7", url.getId());
		assertEquals("rtmp://t", url.getTeacher_url());
	}

	@Test
	public void entityReplyWithoutResultStillSucceeds() throws Exception {
		reply = "{\"status\":\"0\"}";
		send(new PlayBackUrlRequest(base(), "1"));
		// A status of 0 with no result field is still a success, and its object is null.
		assertNull(((BaseEntityResponse<?>) result.get()).object);
	}

	@Test
	public void errorStatusReachesTheErrorListenerWithCodeAndText() throws Exception {
		reply = "{\"status\":\"110\",\"message\":\"登录已过期\"}";
		send(new PlayBackUrlRequest(base(), "1"));
		ErrorResponse error = (ErrorResponse) result.get();
		// A non-zero status goes to the error listener: 110 becomes the error type, and message
		// becomes its description.
		assertEquals(110, error.getErrorType());
		assertEquals("登录已过期", error.getErrorDesc());
	}

	@Test
	public void unreadableReplyAndDeadServerAreErrors() throws Exception {
		reply = "<html>oops</html>";
		send(new PlayBackUrlRequest(base(), "1"));
		// A body that is not JSON gives error type 100004.
		assertEquals(100004, ((ErrorResponse) result.get()).getErrorType());

		// Reset so that the wait in send cannot pass on the previous error.
		result.set(null);
		// With the server stopped, the connection fails, and any code from 100001 to 100003 is
		// accepted.
		server.stop(0);
		send(new PlayBackUrlRequest(base(), "1"));
		int code = ((ErrorResponse) result.get()).getErrorType();
		assertTrue("network error code " + code, code >= 100001 && code <= 100003);
	}
}

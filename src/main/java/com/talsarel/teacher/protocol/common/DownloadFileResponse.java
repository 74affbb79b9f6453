/*
 * Reads an HTTP body into an in-memory buffer one byte at a time, reports progress to a listener
 * every 100 bytes, and returns the result through getBytes. parseInputStream must run first,
 * because until then getBytes throws IllegalStateException.
 */
package com.talsarel.teacher.protocol.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class DownloadFileResponse implements BaseHttpResponse {

	private InputStream inputStream = null;
	private ByteArrayOutputStream memoryStream;

	@Override
	public String getResponseContent() {
		return null;
	}

	@Override
	public InputStream getInputStream() {
		return this.inputStream;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable runnable, BaseHttpRequest request, InputStream inputStream, int dataLen, INetStateListener netStateListener) throws IOException {

		this.inputStream = inputStream;
		// Records the length sent by the server on the request before reading.
		request.contentLength = dataLen;

		int len = 0;
		int every = 100;
		int cur_len = 0;
		synchronized (this) {
			// the length is unknown when the server sends none
			if (dataLen >= 0) {
				// A non-negative length presizes the buffer. A length of 0 still works, because
				// the buffer grows as needed.
				memoryStream = new ByteArrayOutputStream(dataLen);
			} else {
				memoryStream = new ByteArrayOutputStream();
			}
			while (true) {
				len = inputStream.read();
				if (len == -1) {
					if (cur_len != 0 && netStateListener != null) {
						netStateListener.onRecv(request, runnable, cur_len);
					}
					break;
				}

				memoryStream.write(len);
				cur_len++;
				// Each full block of 100 bytes is reported and the counter starts again, so a
				// 230-byte body is reported as 100, then 100, then 30.
				if (cur_len == every && netStateListener != null) {
					netStateListener.onRecv(request, runnable, cur_len);
					cur_len = 0;
				}
			}
		}
		return null;
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable runnable, BaseHttpRequest request, String data, int datalen, INetStateListener netStateListener) throws IOException {
		return null;
	}

	/**
	 * Returns a copy of every byte read into the buffer.
	 */
	public final byte[] getBytes() {
		if (memoryStream == null) {
			throw new IllegalStateException("you can't call this method until getting response!");
		}
		return memoryStream.toByteArray();
	}

}

/*
 * Downloads a body either into a file at a given path or, when no path is set, into a memory
 * buffer. parseInputStream reads in chunks of up to 100 bytes, writes each chunk to the chosen
 * target and reports progress to the listener. getBytes serves the memory case, and
 * getFilePathString serves the file case.
 */
package com.talsarel.teacher.protocol.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class DownloadPicResponse implements BaseHttpResponse {

	private InputStream inputStream = null;
	private ByteArrayOutputStream memoryStream;
	private FileOutputStream fileOutputStream;
	private String filePathString;

	public DownloadPicResponse(String filePathString) {
		this.filePathString = filePathString;
	}

	@Override
	public String getResponseContent() {
		return null;
	}

	@Override
	public InputStream getInputStream() {
		return this.inputStream;
	}

	@Override
	public
	ErrorResponse parseInputStream(ControlRunnable runnable, BaseHttpRequest request, InputStream inputStream, int dataLen, INetStateListener netStateListener) throws IOException {

		this.inputStream = inputStream;
		request.contentLength = dataLen;

		int len = 0;

		int total = 0;
		int everySize = 100;
		int stepToNotify = everySize;
		synchronized (this) {
			if (filePathString != null) {
				// When a path is set, memoryStream stays null, so getBytes throws afterwards and
				// getFilePathString is how to reach the result.
				fileOutputStream = new FileOutputStream(filePathString);
			} else if (dataLen != -1) {
				memoryStream = new ByteArrayOutputStream(dataLen);
			} else {
				memoryStream = new ByteArrayOutputStream();
			}

			// Each read fills at most 100 bytes and may return fewer, so only the first len bytes
			// of b are written.
			byte[] b = new byte[100];

			try {
			while (true) {
				len = inputStream.read(b);
				if (len == -1) {
					if (total != 0 && netStateListener != null) {
						netStateListener.onRecv(request, runnable, total);
					}
					break;
				}
				if (filePathString != null) {
					fileOutputStream.write(b, 0, len);
				} else {
					memoryStream.write(b, 0, len);
				}
				total += len;

				// Progress is reported once the running total reaches 100, and the total is then
				// reset, so two reads of 60 bytes give a single report of 120.
				if (total >= stepToNotify && netStateListener != null) {
					netStateListener.onRecv(request, runnable, total);
					total = 0;
				}
			}
			} finally {
				// The file is closed even when a read or write throws, while the memory buffer
				// needs no closing.
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
		}
		return null;
	}

	public final byte[] getBytes() {
		if (memoryStream == null) {
			throw new IllegalStateException("you can't call this method until getting response!");
		}
		return memoryStream.toByteArray();
	}

	public final String getFilePathString() {
		// Returns the path only if a file exists there when this is called, otherwise null.
		if (filePathString != null) {
			File file = new File(filePathString);
			if (file.exists())
				return filePathString;
			else
				return null;
		} else {
			return null;
		}
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable runnable, BaseHttpRequest request, String data, int datalen, INetStateListener netStateListener) throws IOException {
		return null;
	}

}

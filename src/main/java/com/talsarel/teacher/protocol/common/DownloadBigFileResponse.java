/*
 * Streams a downloaded body straight into a file under GaoJiao/Download on external storage
 * instead of keeping it in memory. parseInputStream stores the stream and records the length on
 * the request, then calls saveFile. saveFile copies the stored stream one byte at a time and
 * reports progress to the listener in steps of 100 bytes. The method returns true only after the
 * whole body has been written and closed.
 */
package com.talsarel.teacher.protocol.common;

import android.os.Environment;

import com.talsarel.teacher.utils.DownloadHandouts;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class DownloadBigFileResponse implements BaseHttpResponse {

	/**
	 * Set by parseInputStream before saveFile runs; getInputStream returns it.
	 */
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
	public int getLength() {
		return 0;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable runnable, BaseHttpRequest request, InputStream inputStream, int dataLen, INetStateListener netStateListener) throws IOException {

		this.inputStream = inputStream;
		// The length from the caller is copied onto the request before any bytes are read.
		request.contentLength = dataLen;

		// The file name is read from DownloadHandouts.fileName when the download runs. A failed
		// save is reported as an IOException; on success this method returns null.
		if (!this.saveFile(runnable, request, inputStream, netStateListener, DownloadHandouts.fileName))
			throw new IOException("Saving the downloaded file failed");
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable runnable, BaseHttpRequest request, String data, int datalen, INetStateListener netStateListener) throws IOException {
		return null;
	}

	public final byte[] getBytes() {
		if (memoryStream == null) {
			throw new IllegalStateException("you can't call this method until getting response!");
		}
		return memoryStream.toByteArray();
	}

	/**
	 * Resolved on the first saveFile call and reused by later calls on the same instance.
	 */
	private File fileDir;

	/**
	 * 保存文件
	 * 
	 * @param runnable
	 * @param request
	 * @param inputStream
	 * @param netStateListener
	 * @param fileName
	 *            文件名
	 */
	public boolean saveFile(ControlRunnable runnable, BaseHttpRequest request, InputStream inputStream, INetStateListener netStateListener, String fileName) {
		if (fileDir == null)
			fileDir = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");
		// Creates the directory, with any missing parents, when it is not yet a directory.
		if (!fileDir.exists() || !fileDir.isDirectory())
			fileDir.mkdirs();
		File file = new File(fileDir, fileName);
		// An existing file with the same name is deleted first, so each download replaces the
		// earlier copy.
		if (file.exists())
			file.delete();

		try {
			// If the file cannot be created, saveFile returns false, and parseInputStream turns
			// that into an IOException.
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);

			synchronized (this) {
				BufferedOutputStream bos = new BufferedOutputStream(out);
				// Progress is sent every 100 bytes and once more for the remainder, so a 250-byte
				// body gives the listener 100, then 100, then 50.
				int every = 100;
				int len = 0, cur_len = 0;
				while (true) {
					// reads from the stream stored by parseInputStream
					len = this.inputStream.read();
					if (len == -1) {
						// When the length is an exact multiple of 100, cur_len is 0 here and no
						// final call is made.
						if (cur_len != 0 && netStateListener != null) {
							netStateListener.onRecv(request, runnable, cur_len);
						}
						break;
					}
					bos.write(len);
					cur_len++;
					if (cur_len == every && netStateListener != null) {
						netStateListener.onRecv(request, runnable, cur_len);
						cur_len = 0;
					}
				}

				// The buffer is flushed before it is closed so that the last partial block reaches
				// the file.
				bos.flush();
				bos.close();
			}

			out.flush();
			out.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

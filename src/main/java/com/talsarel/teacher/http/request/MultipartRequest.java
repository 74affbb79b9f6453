package com.talsarel.teacher.http.request;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.CustomMultiPartEntity;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;

/**
 * 上传请求的公共类: a POST whose body is multipart/form-data. The subclass adds its text fields and
 * files in its constructor; the text is sent as UTF-8, each file is streamed from disk. A null or
 * empty value, or a file path that is empty, leaves its part out. The progress listener, when set,
 * hears the number of file bytes sent so far.
 */
public abstract class MultipartRequest extends BaseHttpRequest {

	private final String end = "\r\n";
	private final String twoHyphens = "--";
	private final String boundary = "----WebKitFormBoundaryp1S7vQTfEe5JAKzH";

	/** rows of {name, value} */
	private final List<String[]> fields = new ArrayList<String[]>();
	/** rows of {name, path, content type} */
	private final List<String[]> files = new ArrayList<String[]>();

	public MultipartRequest(String url) {
		setAbsoluteURI(url);
		setMethod(2);
	}

	protected void addField(String name, String value) {
		if (!TextUtils.isEmpty(value)) {
			fields.add(new String[] { name, value });
		}
	}

	protected void addFile(String name, String path, String contentType) {
		if (!TextUtils.isEmpty(path)) {
			files.add(new String[] { name, path, contentType });
		}
	}

	protected void addFile(String name, File file, String contentType) {
		if (file != null) {
			addFile(name, file.getAbsolutePath(), contentType);
		}
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread, OutputStream os, INetStateListener stateReceiver)
			throws IOException {
		DataOutputStream ds = new DataOutputStream(os);
		for (String[] field : fields) {
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"" + field[0] + "\"" + end);
			ds.writeBytes(end);
			ds.write(field[1].getBytes("UTF-8"));
			ds.writeBytes(end);
		}
		CustomMultiPartEntity.ProgressListener listener = getProgressListener();
		long sent = 0;
		byte[] buffer = new byte[1024];
		for (String[] file : files) {
			ds.writeBytes(twoHyphens + boundary + end);
			ds.write(("Content-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
					+ new File(file[1]).getName() + "\"" + end).getBytes("UTF-8"));
			ds.writeBytes("Content-Type: " + file[2] + end);
			ds.writeBytes(end);
			FileInputStream in = new FileInputStream(file[1]);
			try {
				int length;
				while ((length = in.read(buffer)) != -1) {
					if (currentThread != null && currentThread.isCancelled()) {
						throw new IOException("上传已取消");
					}
					ds.write(buffer, 0, length);
					sent += length;
					if (listener != null) {
						listener.transferred(sent);
					}
				}
			} finally {
				in.close();
			}
			ds.writeBytes(end);
		}
		ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
		ds.flush();
	}

	@Override
	public String[][] getExtraHeaders() {
		return new String[][] { { "Connection", "Keep-Alive" }, { "Charset", "UTF-8" },
				{ "Content-Type", "multipart/form-data;boundary=" + boundary } };
	}
}

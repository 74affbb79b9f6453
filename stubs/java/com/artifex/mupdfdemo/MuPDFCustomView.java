/*
 * Stand-in for the app's MuPDF document view (com.artifex.mupdfdemo.MuPDFCustomView). It renders no
 * pages: it opens the file, checks that it is a PDF and counts its pages, then shows a plain placeholder
 * with the document's name and "page n / count". A missing, empty or non-PDF file is reported to the
 * OnInfoListener.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCustomView extends FrameLayout {

	public interface OnInfoListener {
		void onDocumentInfo(Throwable e);
	}

	// a page object's dictionary: /Type /Page, but not /Pages
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnInfoListener onInfoListener;
	private String name;
	private int pageCount;
	private int page;

	public MuPDFCustomView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MuPDFCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void initPDF(Uri uri) {
		release();
		try {
			byte[] data = read(uri);
			String text = new String(data, StandardCharsets.ISO_8859_1);
			if (!text.startsWith("%PDF-")) {
				throw new IOException("不是PDF文档: " + uri);
			}
			int count = 0;
			Matcher m = PAGE.matcher(text);
			while (m.find()) {
				count++;
			}
			if (count == 0) {
				throw new IOException("文档没有页面: " + uri);
			}
			name = uri.getLastPathSegment();
			pageCount = count;
			page = 1;
		} catch (IOException | RuntimeException e) {
			if (onInfoListener != null) {
				onInfoListener.onDocumentInfo(e);
			}
		}
		invalidate();
	}

	/** Goes to a page, counted from 1; out-of-range pages are clamped. */
	public void setPage(int page) {
		if (pageCount > 0) {
			this.page = Math.max(1, Math.min(page, pageCount));
			invalidate();
		}
	}

	public void release() {
		name = null;
		pageCount = 0;
		page = 0;
		invalidate();
	}

	private byte[] read(Uri uri) throws IOException {
		InputStream in;
		String scheme = uri.getScheme();
		if ("content".equals(scheme)) {
			in = getContext().getContentResolver().openInputStream(uri);
		} else {
			File file = new File("file".equals(scheme) ? uri.getPath() : uri.toString());
			if (!file.isFile() || file.length() == 0) {
				throw new IOException("文档为空或不存在: " + uri);
			}
			in = new FileInputStream(file);
		}
		if (in == null) {
			throw new IOException("无法打开: " + uri);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xF5, 0xF5, 0xF5));
		if (pageCount == 0) {
			return;
		}
		float w = getWidth(), h = getHeight();
		paint.setColor(Color.WHITE);
		canvas.drawRect(w * 0.1f, h * 0.05f, w * 0.9f, h * 0.95f, paint);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(30);
		canvas.drawText(name == null ? "文档" : name, w / 2, h / 2, paint);
		canvas.drawText("第 " + page + " / " + pageCount + " 页", w / 2, h / 2 + 40, paint);
	}
}

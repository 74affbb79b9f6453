/*
 * Fetches a PDF over HTTP on a new thread into a .tmp file beside the target. The file is renamed
 * into place only when it is non-empty, and the outcome is reported to the listener on the main
 * thread. Each download call starts its own thread.
 */
package com.talsarel.teacher.modules.classroom.live.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程把 PDF 下载到给定文件（先写 .tmp，完成后改名），结果回到主线程.
 */
public class PdfDownloader {

    private final Context context;
    private final File file;
    private final PdfDownloadListener listener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PdfDownloader(Context context, File file, PdfDownloadListener listener) {
        this.context = context;
        this.file = file;
        this.listener = listener;
    }

    public void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url);
                    // post(null) means success; any exception from fetch, including runtime ones,
                    // becomes a failure.
                    post(null);
                } catch (final Exception e) {
                    post(e);
                }
            }
        }, "pdf-download").start();
    }

    private void fetch(String url) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, including 204 and redirects, fails with the code in the
            // message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Both streams close even if the copy throws; a partial .tmp is left and the next
                // download of this file writes over it.
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        // An empty body or a failed rename deletes the temp file and reports "empty file", so the
        // target is replaced only by a complete copy.
        if (tmp.length() == 0 || !tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("empty file");
        }
    }

    private void post(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    listener.onDownLoadSuccess(Uri.fromFile(file));
                } else {
                    listener.onDownLoadFailure(e);
                }
            }
        });
    }
}

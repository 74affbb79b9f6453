/*
 * Two results of a PDF download: the local file's Uri on success, or the error on failure.
 */
package com.talsarel.teacher.modules.classroom.live.download;

import android.net.Uri;

/**
 * PdfDownloader 的结果，回到主线程.
 */
public interface PdfDownloadListener {

    void onDownLoadSuccess(Uri uri);

    void onDownLoadFailure(Throwable e);
}

package com.talsarel.teacher.modules.classroom.live.callback;

import com.talsarel.teacher.modules.classroom.live.download.PdfDownloadListener;

/**
 * 线上课界面收到的回调：课件下载的结果.
 */
public interface LiveCallback extends PdfDownloadListener {
}

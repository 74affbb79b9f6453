package com.talsarel.teacher.protocol.app;

import com.talsarel.teacher.protocol.common.DownloadFileResponse;

/**
 * 安装包下载: the package's bytes, read whole into memory with progress reported as they come
 * (getBytes), as for any downloaded file.
 */
public class AppDownloadResponse extends DownloadFileResponse {
}

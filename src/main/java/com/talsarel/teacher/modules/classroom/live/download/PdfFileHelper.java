/*
 * Maps a course PDF's url to a fixed local file, so fromDownLoad finds a url that was already
 * downloaded.
 */
package com.talsarel.teacher.modules.classroom.live.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 课件 PDF 的本地文件：按地址的 hash 存在应用的 pdf 目录下.
 */
public class PdfFileHelper {

    /** 该地址的本地文件（不一定存在） */
    public static File makePdfFile(Context context, String url) {
        // Uses the app's external files directory, or internal storage when that is null.
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "pdf");
        dir.mkdirs();
        // The name is the url's hashCode in hex; for example, 255 gives ff.pdf.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".pdf");
    }

    /** 已下载过（文件存在且不空）时返回它的 Uri，否则 null */
    public static Uri fromDownLoad(Context context, String url) {
        File file = makePdfFile(context, url);
        return file.exists() && file.length() > 0 ? Uri.fromFile(file) : null;
    }
}

/*
 * Sends live class messages to android.util.Log under one tag; String.valueOf turns a null message
 * into the text null, so callers may pass null.
 */
package com.talsarel.teacher.modules.classroom.live.log;

import android.util.Log;

/**
 * 直播课/线上课的日志，统一用一个 tag.
 */
public class LiveLog {

    private static final String TAG = "LiveClass";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

/*
 * Starts the custom video player activity for a media URL. The shorter overloads chain into the
 * full one, which defaults the title to an empty string and isOnline to true and passes them as
 * the intent's isOnline, path and name extras.
 */
package com.talsarel.teacher.modules.classroomon.player;

import android.content.Context;
import android.content.Intent;

public class PlayerHelper {
    public static void startPlayer(Context mContext, String url) {
        startPlayer(mContext, url, "");
    }

    public static void startPlayer(Context mContext, String url, String title) {
        startPlayer(mContext, url, title, true);
    }
    public static void startPlayer(Context mContext, String url, String title, boolean isOnline) {
        Intent playIntent = new Intent(mContext, CustomVideoPlayerActivity.class);
        playIntent.putExtra("isOnline",isOnline);
        playIntent.putExtra("path", url);
        playIntent.putExtra("name", title);
        mContext.startActivity(playIntent);
    }
}

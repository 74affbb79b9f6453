package com.talsarel.teacher.modules.classroom.linofclass.view;

import android.widget.FrameLayout;

import com.talsarel.teacher.modules.classroom.linofclass.LineOfClassActivity;

/**
 * The window over the screen that keeps one user's video in view (full screen or a small tile).
 */
public class VideoFloatingWindow extends FrameLayout {

    public InteractionNodePlayerView playerView;

    public VideoFloatingWindow(LineOfClassActivity activity, String researchUserId, String videoId, boolean videoOn, boolean audioOn, boolean full) {
        super(activity);
        int width = full ? LayoutParams.MATCH_PARENT : activity.getResources().getDisplayMetrics().widthPixels / 3;
        playerView = new InteractionNodePlayerView(activity, width, width * 3 / 4, researchUserId, videoOn ? videoId : null);
        playerView.audioOn = audioOn;
        addView(playerView, new LayoutParams(width, full ? LayoutParams.MATCH_PARENT : width * 3 / 4));
    }
}

/*
 * Wraps the engine's calls for publishing this user's audio and video and keeps audioOn and
 * videoOn in step with them. A return code of 0 counts as started. Each method that uses the
 * engine fetches it first and skips the engine call when it is null.
 */
package com.talsarel.teacher.modules.classroom.linofclass.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bravodex.fsp.FspEngine;

/**
 * The user's own tile: publishing the microphone and the camera through the engine, the camera
 * previewed on the tile. Without the engine nothing is published.
 */
public class InteractionNodePublisherView extends InteractionNodeView {

    public InteractionNodePublisherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPublishAudio() {
        FspEngine engine = engine();
        // audioOn stays false if there is no engine or the result is anything other than 0.
        audioOn = engine != null && engine.startPublishAudio() == 0;
    }

    public void stopPublishAudio() {
        FspEngine engine = engine();
        if (engine != null) {
            engine.stopPublishAudio();
        }
        audioOn = false;
    }

    public boolean isAudioPublishing() {
        return audioOn;
    }

    public void startPublishVideo(boolean preview) {
        FspEngine engine = engine();
        if (engine == null) {
            return;
        }
        // With preview false, the camera is published but not drawn on this tile.
        if (preview) {
            engine.startPreviewVideo(surface);
        }
        // A failed start still leaves the preview running if one was begun.
        videoOn = engine.startPublishVideo() == 0;
    }

    public void closePublicVideo() {
        FspEngine engine = engine();
        if (engine != null) {
            engine.stopPublishVideo();
            engine.stopPreviewVideo();
        }
        // Marked off even when there is no engine to stop.
        videoOn = false;
    }

    public boolean isVideoPublishing() {
        return videoOn;
    }

    public void switchCamera() {
        FspEngine engine = engine();
        if (engine != null) {
            engine.switchCamera();
        }
    }
}

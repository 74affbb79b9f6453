package com.talsarel.teacher.modules.classroom.linofclass.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravodex.fsp.FspEngine;
import com.talsarel.teacher.modules.classroom.linofclass.ClassroomMemberManager;

/**
 * One video tile of the online class: the surface the engine draws on, the user's name at the
 * bottom and, while there is no video, a notice over it. audioOn / videoOn tell which streams run.
 */
public class InteractionNodeView extends FrameLayout {

    public SurfaceView surface;
    public UserNameView userNameView;
    public VideoStateView videoStateView;
    public boolean audioOn, videoOn;

    public InteractionNodeView(Context context) {
        this(context, null);
    }

    public InteractionNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#333333"));
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoStateView = new VideoStateView(context);
        addView(videoStateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        userNameView = new UserNameView(context);
        addView(userNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
    }

    public void showUserName(String name) {
        userNameView.setText(name);
    }

    /** the audio/video engine, null when it could not be initialised */
    protected FspEngine engine() {
        return ClassroomMemberManager.getInstance().engine();
    }

    public static class UserNameView extends TextView {

        public UserNameView(Context context) {
            super(context);
            setTextColor(Color.WHITE);
            setTextSize(12);
            setPadding(4, 2, 4, 2);
        }

        public String getUserName() {
            return getText().toString();
        }
    }

    public static class VideoStateView extends TextView {

        public VideoStateView(Context context) {
            super(context);
            setTextColor(Color.LTGRAY);
            setTextSize(12);
        }

        /** with video the notice hides, without it shows text */
        public void setVideoState(boolean hasVideo, String text) {
            setText(text);
            setVisibility(hasVideo ? GONE : VISIBLE);
        }
    }
}

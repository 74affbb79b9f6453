/*
 * White text view for subtitles, capped at three lines so long cues cannot grow without bound.
 */
package com.talsarel.teacher.modules.playback.subtitles;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class SubtitleTextView extends TextView {
    private Context context;


    public SubtitleTextView(Context context) {
        this(context, null);
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        this.setTextColor(Color.WHITE);
        this.setMaxLines(3);

    }


}

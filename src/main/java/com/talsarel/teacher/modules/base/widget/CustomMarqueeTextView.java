/*
 * TextView that always reports itself focused and ignores focus changes, so the marquee, which
 * TextView runs only while focused, keeps scrolling without real focus.
 */
package com.talsarel.teacher.modules.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomMarqueeTextView extends TextView {

    public CustomMarqueeTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomMarqueeTextView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Empty hook that every constructor calls.
     */
    private void init(Context context) {
    }

    /**
     * 必须要调用这个省略号才能滚动起来
     */
    @Override
    public boolean isFocused() {
        // Constant true, whatever the real focus state is.
        return true;
    }

    /**
     * 当窗口焦点改变时，必须要重写这个方法
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
    }
}

/*
 * Keeps only the bottom system window inset, so the layout gets padding at the bottom and none on
 * the left, top or right. Both inset paths are overridden: fitSystemWindows zeroes the other three
 * sides of the Rect, and onApplyWindowInsets rebuilds the insets with only the bottom value before
 * LinearLayout handles them.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

/**
 * 只保留底部的系统窗口内边距
 */
public class CustomLinearLayout extends LinearLayout {
    public CustomLinearLayout(Context context)

    {
        super(context);

    }

    //清除左、上、右的系统窗口内边距
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 19) {
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }

        return super.fitSystemWindows(insets);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 19) {
            // For example, insets of left 0, top 63, right 0 and bottom 126 become 0, 0, 0 and
            // 126, so only the bottom padding reaches the superclass.
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        }
        return insets;

    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}

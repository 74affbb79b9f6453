/*
 * Measures a list with an AT_MOST height of Integer.MAX_VALUE >> 2, so it takes the full height of
 * all its items rather than scrolling.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 测量时不限制高度，使列表全部展开
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The given height spec is dropped entirely and only the width spec reaches ListView, so the
     * parent cannot cap the list's height.
     */
    @Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/* 设置不滚动 */
		/**
                 * 高度以AT_MOST模式和Integer.MAX_VALUE >> 2（MeasureSpec能表示的最大尺寸）重新测量。
                 */
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyListView(Context context) {
        super(context);

    }

}

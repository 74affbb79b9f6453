/*
 * Measures an expandable list against an almost unbounded AT_MOST height. It therefore reports the
 * combined height of all its rows rather than a scrolled window of them.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 测量时不限制高度，使列表全部展开
 */
public class MyExpandableListView extends ExpandableListView {
    public MyExpandableListView(Context context) {
        super(context);
    }

    /**
     * The incoming height spec is ignored, so an EXACTLY or AT_MOST limit from the parent has no
     * effect; the width spec is passed on unchanged.
     */
    @Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
                 * 高度以AT_MOST模式和Integer.MAX_VALUE >> 2（MeasureSpec能表示的最大尺寸）重新测量。
                 */
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}

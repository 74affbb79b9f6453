/*
 * Pager that passes a touch to ViewPager only when mCurrentView allows it. The checks use
 * mCurrentView.pagerCanScroll(), onLeftSide and onRightSide, plus the horizontal offset from
 * ACTION_DOWN. handleMotionEvent stores the down point in last and returns offsets for later
 * events. Both touch methods share that point and apply the same rules, so mCurrentView must be
 * set before the first touch.
 */
package com.talsarel.teacher.modules.base.view.touchimageview;

import android.content.Context;
import android.graphics.PointF;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

    /**
     * Read on every touch event; nothing in this class assigns it.
     */
    public TouchImageView mCurrentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * First-pointer position of the latest ACTION_DOWN, shared by both touch methods.
     */
    PointF last;

    /**
     * Returns the offset from the last ACTION_DOWN position for move and up
     * events, null otherwise.
     */
    private float[] handleMotionEvent(MotionEvent ev) {
        PointF delta;
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            last = new PointF(ev.getX(0), ev.getY(0));
            return null;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // The offset is the current point minus the down point: down at x=300 and now x=220
            // gives delta[0] = -80.
            PointF curr = new PointF(ev.getX(0), ev.getY(0));
            delta = new PointF(curr.x - last.x, curr.y - last.y);
            float[] deltaout = new float[2];
            deltaout[0] = delta.x;
            deltaout[1] = delta.y;
            return deltaout;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP always reaches ViewPager once here, so the pager sees the gesture end even
        // when no branch below forwards it.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }
        float[] delta = handleMotionEvent(ev);
        boolean boo = false;
        // A scrollable pager wins first. Otherwise a leftward drag (negative x) passes only on
        // onRightSide, and a rightward one only on onLeftSide. Events with no offset, such as
        // ACTION_DOWN, pass when either side flag is set.
        if (mCurrentView.pagerCanScroll()) {
            boo = super.onTouchEvent(ev);
        } else if ((delta != null) && mCurrentView.onRightSide
                && (delta[0] < 0)) {
            boo = super.onTouchEvent(ev);
        } else if ((delta != null) && mCurrentView.onLeftSide
                && (delta[0] > 0)) {
            boo = super.onTouchEvent(ev);
        } else if ((delta == null)
                && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            boo = super.onTouchEvent(ev);
        }
        return boo;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(ev);
        }
        float[] delta = handleMotionEvent(ev);
        boolean boo = false;
        if (mCurrentView.pagerCanScroll()) {
            boo = super.onInterceptTouchEvent(ev);
        } else if ((delta != null) && mCurrentView.onRightSide
                && (delta[0] < 0)) {
            boo = super.onInterceptTouchEvent(ev);
        } else if ((delta != null) && mCurrentView.onLeftSide
                && (delta[0] > 0)) {
            boo = super.onInterceptTouchEvent(ev);
        } else if ((delta == null)
                && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            boo = super.onInterceptTouchEvent(ev);
        }

        return boo;
    }
}

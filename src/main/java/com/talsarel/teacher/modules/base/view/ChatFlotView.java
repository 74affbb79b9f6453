/*
 * Lets a layout placed through the window manager be dragged by touch and report taps. On
 * touch-down it records the finger's offset inside the view and its screen position less the
 * status bar height. Each move then sets the window position to the screen position minus that
 * offset. Lifting the finger counts as a tap when it moved less than 12 px on both axes. The
 * window parameters come from the application object and are edited in place. The status bar
 * height is looked up once and cached for all instances.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talsarel.teacher.SchoolApplication;

public class ChatFlotView extends RelativeLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private float downX;
    private float downY;
    //移动前的坐标
    private float downRawX;
    private float downRawY;
    //当前移动过程中的坐标
    private float currentRawX;
    private float currentRawY;
    private FlotImageView.OnTouchClickListener onTouchClickListener;
    /**
     * Shared by all instances, where 0 means not found yet. A failed lookup is therefore retried
     * on the next call, and until then the height counts as 0.
     */
    private static int statusBarHeightCache = 0;

    public ChatFlotView(Context context) {
        super(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = SchoolApplication.getInstance().getWindowsParams();
    }


    private void updateViewPosition() {
        // The window's top-left follows the finger. For example, a finger at adjusted raw (300,
        // 500) that grabbed the view 20 and 30 px from its edges puts the window at (280, 470).
        layoutParams.x = (int) (currentRawX - downX);
        layoutParams.y = (int) (currentRawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }


    /*
   获取当前手机支持的StatusBar高度
    */
    private int getStatusBarHeight() {
        if (statusBarHeightCache == 0) {
            try {
                // Gets the status_bar_height resource id from the platform's internal dimension
                // class by reflection, then converts it to pixels below.
                Class<?> statusBarClass = Class.forName("com.android.internal.R$dimen");
                Object statusBarInstance = statusBarClass.newInstance();
                int status_bar_height = Integer.parseInt(statusBarClass.getField("status_bar_height").get(statusBarInstance).toString());
                statusBarHeightCache = getResources().getDimensionPixelSize(status_bar_height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeightCache;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                currentRawX = event.getRawX();
                currentRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = event.getRawX();
                currentRawY = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // A click fires when movement on both axes stays under 12 px. A listener must be
                // set before the first tap, since it is called directly.
                if (Math.abs(downRawX - currentRawX) < 12 && Math.abs(downRawY - currentRawY) < 12) {
                    onTouchClickListener.OnTouchClick();
                }
                break;
        }
        return true;
    }

    /*
    点击回调接口
     */
    public interface OnTouchClickListener {
        void OnTouchClick();
    }

    /*
    点击事件监听
     */
    public void setOnTouchClickListener(FlotImageView.OnTouchClickListener onTouchClickListener) {
        this.onTouchClickListener = onTouchClickListener;
    }

}

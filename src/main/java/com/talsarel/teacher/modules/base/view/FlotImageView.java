/*
 * Turns an image into a floating window that can be dragged and tapped. On touch-down it saves
 * where the finger lies inside the image and its screen position minus the status bar. Moves place
 * the window so that grab point stays under the finger. Lifting after less than 12 px of travel on
 * each axis counts as a tap. Window parameters come from the application object and are edited in
 * place. The status bar height is fetched through a static cache, and the listener interface
 * declared here is also the one ChatFlotView accepts.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talsarel.teacher.SchoolApplication;

public class FlotImageView extends ImageView {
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
    private OnTouchClickListener onTouchClickListener;
    /**
     * Static, so one lookup serves every instance. If the lookup fails, it stays 0 and is retried
     * on each later touch event.
     */
    private static int statusBarHeightCache = 0;

    public FlotImageView(Context context) {
        super(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = SchoolApplication.getInstance().getMywmParams();
    }


    private void updateViewPosition() {
        // Offsets the window by the grab point. For example, grabbing 15 px from the left and top
        // edges with the finger at adjusted (400, 900) puts the window origin at (385, 885).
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
                // Reflection on the platform's internal dimension class gives the resource id, and
                // getDimensionPixelSize turns it into pixels.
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
                // Movement under 12 px on both axes counts as a click and calls the listener
                // directly, so it must be set first.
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
    public void setOnTouchClickListener(OnTouchClickListener onTouchClickListener) {
        this.onTouchClickListener = onTouchClickListener;
    }

}

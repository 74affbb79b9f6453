/*
 * Shows an overlay with a centered image and a progress bar for a short time, then hides it again.
 * Inflating the layout leaves the view hidden. Each show() call makes it visible and restarts one
 * delayed hide task, so repeated calls keep it on screen until duration milliseconds after the
 * last call.
 */
package com.talsarel.teacher.modules.base.videogestures;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talsarel.teacher.R;

/**
 * 屏幕中央图片显示、隐藏控件
 */
public class ShowChangeLayout extends RelativeLayout {

    private static final String TAG = "gesturetest";
    private ImageView imageView;
    private ProgressBar progressBar;
    /**
     * Milliseconds the overlay stays visible after the latest show(). It is read on each show
     * call, so a new value takes effect from the next call.
     */
    private int duration = 1000;
    private HideRunnable hideRunnable;

    public ShowChangeLayout(Context context) {
        super(context);
        initView(context);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化布局
     * @param context
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.show_change_layout,this);
        imageView = (ImageView) findViewById(R.id.iv_center);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // A single instance is kept so that show() can cancel the pending hide before it posts a
        // new one.
        hideRunnable = new HideRunnable();
        setVisibility(GONE);
    }


    public void setDuration(int duration){
        this.duration = duration;
    }

    public void setImageResource(int resId){
        imageView.setImageResource(resId);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
        Log.d(TAG, "setProgress: "+progress);
    }


    public void show(){
        setVisibility(VISIBLE);
        // Removing the pending task first stops an earlier hide from firing too soon. For example,
        // with a 1000 ms duration, show at 0 ms and again at 800 ms hides the view at 1800 ms, not
        // at 1000 ms.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, duration);
    }

    private class HideRunnable implements Runnable{
        @Override
        public void run() {
            setVisibility(GONE);
        }
    }
}

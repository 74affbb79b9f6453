package com.talsarel.teacher.modules.base.handlerthread;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerThreadUtil {

    private HandlerThread mHandlerThread = new HandlerThread("handler_thread");
    private Handler mHandler;

    public HandlerThreadUtil(){
        // The thread must be started before getLooper is called, or no looper exists for the
        // handler to bind to.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /** 执行线程*/
    public void postThread(Runnable r) {
        mHandler.post(r);
    }

    /** 销毁线程*/
    public void quit() {
        mHandlerThread.quit();
    }
}

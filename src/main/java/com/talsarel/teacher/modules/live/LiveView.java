package com.talsarel.teacher.modules.live;

/**
 * 直播画面：播放正方两路流的界面（PlayZFActivity）。
 */
public interface LiveView {
}

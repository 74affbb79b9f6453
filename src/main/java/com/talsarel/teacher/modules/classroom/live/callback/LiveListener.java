package com.talsarel.teacher.modules.classroom.live.callback;

import com.talsarel.teacher.modules.classroom.live.listener.UserChangeListener;

/**
 * 线上课界面收到的课堂成员变化.
 */
public interface LiveListener extends UserChangeListener {
}

package com.talsarel.teacher.modules.live;

/**
 * 直播时带班级聊天的界面（Play_ZB_IJK_Activity），聊天框和悬浮按钮挂在它上面。
 */
public interface LiveChatListener {
}

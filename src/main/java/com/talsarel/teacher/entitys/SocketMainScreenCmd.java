package com.talsarel.teacher.entitys;

import android.text.TextUtils;

import java.io.Serializable;

/**
 *上下主屏 & 移动主屏时用的合并到了这一个包里面
 */
public class SocketMainScreenCmd extends BaseSocketCmd implements Serializable {

    public String mainScreenType;      //0：上主屏      1：清主屏      2：移动课件
    /**
     * The source type decides how mainScreenDocUrl is used. The two helpers below use it to tell a desktop source from a clear.
     */
    public String mainScreenStreamType;      //主屏源类型  0：照片 1：视屏（含标注RTMP） 2：桌面 3：课件直播 4：清空主屏 5：成绩单 6：摄像头
    public String mainScreenDocUrl;       //图片或视屏的链接地址
    public String mainScreenID;       //照片或者课件的ID（桌面则为空）
    public String mainScreenDocPosition;  //课件的上下滚动位置
    public String time;       //举手回答问题返回时间
    public String dateStr;       //举手回答问题返回时间
    public String toUserID;       //目标用户ID
    public String timeStr;       //时间字符串

    public String getDateStr() {
        return dateStr;
    }

    public String getTime() {
        return time;
    }

    //判断是否是清屏命令
    public boolean isClearScreen() {
        // The command type decides when it is set. Otherwise an empty or null id counts as clearing,
        // except for a desktop source, which sends no id.
        if ("1".equals(mainScreenType)) {
            return true;
        }
        if ("0".equals(mainScreenType)) {
            return false;
        }
        return TextUtils.isEmpty(mainScreenID) && !"2".equals(mainScreenStreamType);
    }

    //判断是否是上主屏
    public boolean isUpScreen() {
        // Always the exact opposite of isClearScreen.
        return !isClearScreen();
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

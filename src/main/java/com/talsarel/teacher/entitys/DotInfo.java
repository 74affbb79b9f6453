/*
 * Pairs a picture string with an int time for one replay mark, in a Serializable bean.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 回放打点: 时间点与截图
 */
public class DotInfo implements Serializable {

    private String pic;
    private int time;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

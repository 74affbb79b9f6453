/*
 * Holds an id, title and endTime as Strings, plus a count.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 照片墙主题
 */
public class PictureWall implements Serializable {

    private String id;
    /**
     * The count is a boxed Integer and can be null. Unboxing a null value into an int, as in int n
     * = wall.getCount(), throws NullPointerException.
     */
    private Integer count;
    private String title;
    private String endTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}

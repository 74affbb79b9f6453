package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 照片墙主题
 */
public class PictureWall implements Serializable {

    private String id;
    private Integer count;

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

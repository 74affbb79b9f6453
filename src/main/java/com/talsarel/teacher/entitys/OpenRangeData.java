/*
 * Holds an id and name pair with a public isSelected flag that has no accessors. The flag starts
 * false and is serialized with the object.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 分享范围选项
 */
public class OpenRangeData implements Serializable {

    private String id;
    private String name;
    public boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

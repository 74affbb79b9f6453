/*
 * Holds an academy's id and name; User and Peer store their own academyId and academyName strings
 * rather than a reference to this type.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 学院
 */
public class Academy implements Serializable {

    private String id;
    private String name;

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

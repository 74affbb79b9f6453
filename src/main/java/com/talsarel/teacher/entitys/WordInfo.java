/*
 * Describes one document attachment by id, name, type and URL, plus a path string held in
 * abslutepath. All five are independent strings; nothing here checks that type matches the name's
 * extension or that the path and URL refer to the same file.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 文档附件
 */
public class WordInfo implements Serializable {

    private String id;
    private String name;
    private String type;
    private String url;
    private String abslutepath;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbslutepath() {
        return abslutepath;
    }

    public void setAbslutepath(String abslutepath) {
        this.abslutepath = abslutepath;
    }
}

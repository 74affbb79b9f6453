/*
 * Describes a course video or resource with three identifiers, a name, a file extension and five
 * URL fields. All values are independent strings with no checks, so any choice between playUrl and
 * playUrlIos, or falling back to resUrl, happens in calling code.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 课程视频或资源
 */
public class CourseVideo implements Serializable {

    /**
     * id, resId and uuid are three separate identifiers; nothing here derives one from another or
     * checks that they match.
     */
    private String id;
    private String resId;
    private String uuid;
    private String name;
    /**
     * Extension text stored on its own; nothing checks it against the suffix of resUrl.
     */
    private String resExtName;
    private String resUrl;
    /**
     * playUrl and playUrlIos are set independently, and either one may be null while the other is
     * filled.
     */
    private String playUrl;
    private String playUrlIos;
    /**
     * masterUrl and veUrl are two more independent URL strings with no checks.
     */
    private String masterUrl;
    private String veUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResExtName() {
        return resExtName;
    }

    public void setResExtName(String resExtName) {
        this.resExtName = resExtName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrlIos() {
        return playUrlIos;
    }

    public void setPlayUrlIos(String playUrlIos) {
        this.playUrlIos = playUrlIos;
    }

    public String getMasterUrl() {
        return masterUrl;
    }

    public void setMasterUrl(String masterUrl) {
        this.masterUrl = masterUrl;
    }

    public String getVeUrl() {
        return veUrl;
    }

    public void setVeUrl(String veUrl) {
        this.veUrl = veUrl;
    }
}

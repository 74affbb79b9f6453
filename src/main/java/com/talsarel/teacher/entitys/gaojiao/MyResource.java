/*
 * Groups resources under a named category: name holds the label and resList an array of
 * ResourceList entries. ResourceList has the same file fields as CourseVideo except its extra
 * identifiers and URLs, but the two types share no code, so a change to one does not carry over to
 * the other.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 我的资源: 分类及其资源
 */
public class MyResource implements Serializable {

    private String name;
    /**
     * Public and also wrapped by accessors, with the getter returning this same array; element
     * writes through either path change this object. It stays null until set, and its length is
     * fixed once assigned.
     */
    public ResourceList[] resList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ResourceList[] getResList() {
        return resList;
    }

    public void setResList(ResourceList[] resList) {
        this.resList = resList;
    }

    /**
     * Static nested type, so it holds no reference to an enclosing MyResource and serializes on
     * its own.
     */
    public static class ResourceList implements Serializable {

        private String id;
        private String name;
        private String resExtName;
        private String resUrl;
        private String playUrl;
        private String playUrlIos;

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
    }
}

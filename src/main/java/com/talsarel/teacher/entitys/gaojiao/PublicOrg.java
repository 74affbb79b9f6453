/*
 * Describes a public account by its id, name, description, picture URL, a type string, the
 * creating user's id and an int membership status. Each field is plain state behind a getter and
 * setter, with no checks.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 公众号
 */
public class PublicOrg implements Serializable {

    private String id;
    private String name;
    private String description;
    private String picUrl;
    /**
     * The type is text while the membership status below is an int, so the two need different
     * comparisons.
     */
    private String publicOrgType;
    /**
     * A user id kept as text; matching it against User.getId() needs equals, not ==.
     */
    private String createUserId;
    /**
     * Defaults to 0, so an account whose status was never set reads the same as one with an
     * explicit 0.
     */
    private int inPublicOrgStatus;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPublicOrgType() {
        return publicOrgType;
    }

    public void setPublicOrgType(String publicOrgType) {
        this.publicOrgType = publicOrgType;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getInPublicOrgStatus() {
        return inPublicOrgStatus;
    }

    public void setInPublicOrgStatus(int inPublicOrgStatus) {
        this.inPublicOrgStatus = inPublicOrgStatus;
    }
}

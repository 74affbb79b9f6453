/*
 * Holds one message posted by a public account, with its own copies of the account's id, name and
 * picture, plus the author id, text, date, pictures and a comment list. Both lists stay null until
 * set and are returned by reference, not copied. The comment count is an int, unlike the text
 * counters elsewhere in these entities.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;
import java.util.List;

import com.talsarel.teacher.entitys.Pic;

/**
 * 公众号消息
 */
public class PublicOrgMsg implements Serializable {

    private String id;
    /**
     * These account values are plain strings rather than a PublicOrg reference, so changing a
     * PublicOrg object does not change them.
     */
    private String publicOrgId;
    private String publicOrgName;
    private String publicOrgPic;
    private String createUserId;
    private String content;
    private String createDate;
    private List<Pic> pics;
    /**
     * Independent of comments.size(); commentNum 12 with only 3 comments in the list is a valid
     * state here.
     */
    private int commentNum;
    /**
     * Null until setComments runs; the getter hands back this same list, so changes made through
     * it show up in this message.
     */
    private List<Comment> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublicOrgId() {
        return publicOrgId;
    }

    public void setPublicOrgId(String publicOrgId) {
        this.publicOrgId = publicOrgId;
    }

    public String getPublicOrgName() {
        return publicOrgName;
    }

    public void setPublicOrgName(String publicOrgName) {
        this.publicOrgName = publicOrgName;
    }

    public String getPublicOrgPic() {
        return publicOrgPic;
    }

    public void setPublicOrgPic(String publicOrgPic) {
        this.publicOrgPic = publicOrgPic;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}

/*
 * Holds one message. Most fields are Strings, while msgType, contentType and marking are ints, and
 * isShowTime is a public boolean with no accessors. Unset String fields read back as null but
 * unset ints read back as 0, so a caller cannot tell an unset msgType from an explicit 0. Several
 * fields overlap in shape: content and message; sendDate, createDate and dateStr; sendUserPic,
 * userPic and userPicUrl. The class copies nothing between them, so callers must read whichever
 * one was filled.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 聊天、通知和课堂讨论的消息
 */
public class Message implements Serializable {

    private String id;
    private String userId;
    private String groupId;
    /**
     * These type codes are bare ints with no range check here, so any value, negatives included,
     * is accepted and stored.
     */
    private int msgType;
    private int contentType;
    private String content;
    private String url;
    private String sendUserId;
    private String sendUserName;
    private String sendUserPic;
    private String sendDate;
    /**
     * This flag is kept as text, unlike the int codes, so it is compared as a String and reads
     * null when unset.
     */
    private String isIssueGroup;
    /**
     * Like the type codes it is an int, so it reads 0 both when never set and when set to 0.
     */
    private int marking;
    private String message;
    private String messageType;
    private String userPic;
    private String createDate;
    private String cmd;
    private String dateStr;
    private String userPicUrl;
    /**
     * Public field with no accessors. It starts false and is serialized with the message because
     * it is not transient.
     */
    public boolean isShowTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserPic() {
        return sendUserPic;
    }

    public void setSendUserPic(String sendUserPic) {
        this.sendUserPic = sendUserPic;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getIsIssueGroup() {
        return isIssueGroup;
    }

    public void setIsIssueGroup(String isIssueGroup) {
        this.isIssueGroup = isIssueGroup;
    }

    public int getMarking() {
        return marking;
    }

    public void setMarking(int marking) {
        this.marking = marking;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }
}

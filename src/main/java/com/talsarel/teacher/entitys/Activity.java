/*
 * Activity is a mutable record of one outing: the route distance, type, start and end places and
 * times, meeting place and time, level, terrain, cost, expected head count, sign-up deadline,
 * status, thumbnail, external link, and whether the user has joined. Every accessor reads or
 * writes exactly one field, with no checks or conversion. Values therefore come back exactly as
 * they were stored, including null.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape;
 * adding or removing a field makes previously serialized instances unreadable.
 */
public class Activity implements Serializable {

    /**
     * 活动相关的属性信息
     */
    private String id;
    /**
     * This date and all the times below are plain strings. Nothing here parses them or checks
     * their format, so any ordering or comparison needs the caller to parse them first.
     */
    private String createDate;
    //总的距离路程

    private String totalDistance;
    //活动类型
    private String typeId;
    //开始的地点
    private String beginAddr;
    //结束的地点
    private String endAddr;
    //标题
    private String title;
    //开始的时间
    private String beginTime;
    //结束的时间
    private String endTime;

    //活动的具体地点
    private String activityAddr;
    //集合的地点
    private String collectionAddr;
    //集合时间
    private String collectionTime;
    //活动的等级
    private String activityLevel;
    //活动的地形
    private String landform;
    //活动的距离描述
    private String activityDistance;
    //活动的费用
    private String activityCost;
    //预计人数
    private String predictNum;
    //截止报名时间
    private String joinEndTime;

    /**
     * Free text rather than a fixed set of values; the setter accepts any string.
     */
    private String activityStatus;//活动状态

    private String thumbPicUrl;//缩略图地址

    private String url;//活动外部链接

    /**
     * Returns 0 until setJoinedStatus is called, because an int field starts at 0 rather than
     * null.
     */
    public int getJoinedStatus() {
        return joinedStatus;
    }

    public void setJoinedStatus(int joinedStatus) {
        this.joinedStatus = joinedStatus;
    }

    /**
     * This is the only non-String field. Numeric-looking values such as the distance, cost and
     * expected head count stay text and must be parsed before any arithmetic.
     */
    private int joinedStatus;//用户是否加入活动

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getBeginAddr() {
        return beginAddr;
    }

    public void setBeginAddr(String beginAddr) {
        this.beginAddr = beginAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityAddr() {
        return activityAddr;
    }

    public void setActivityAddr(String activityAddr) {
        this.activityAddr = activityAddr;
    }

    public String getCollectionAddr() {
        return collectionAddr;
    }

    public void setCollectionAddr(String collectionAddr) {
        this.collectionAddr = collectionAddr;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(String activityLevel) {
        this.activityLevel = activityLevel;
    }

    public String getLandform() {
        return landform;
    }

    public void setLandform(String landform) {
        this.landform = landform;
    }

    public String getActivityDistance() {
        return activityDistance;
    }

    public void setActivityDistance(String activityDistance) {
        this.activityDistance = activityDistance;
    }

    public String getActivityCost() {
        return activityCost;
    }

    public void setActivityCost(String activityCost) {
        this.activityCost = activityCost;
    }

    public String getPredictNum() {
        return predictNum;
    }

    public void setPredictNum(String predictNum) {
        this.predictNum = predictNum;
    }

    public String getJoinEndTime() {
        return joinEndTime;
    }

    public void setJoinEndTime(String joinEndTime) {
        this.joinEndTime = joinEndTime;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public void setThumbPicUrl(String thumbPicUrl) {
        this.thumbPicUrl = thumbPicUrl;
    }

    /**
     * Returned exactly as stored, with no check that it is a well-formed link.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

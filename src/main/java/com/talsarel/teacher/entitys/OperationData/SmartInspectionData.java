/*
 * Carries the state of one server as thirteen private String values, each with a plain getter and
 * setter and no other logic. Values that read as flags, addresses, sizes or percentages are all
 * strings, so no range or format is checked and callers must parse them. The class adds no
 * toString, equals or hashCode, so Object's versions apply.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.io.Serializable;

/**
 * @ClassName SmartInspectionData
 */
public class SmartInspectionData implements Serializable {
    /**
     * Held as a String, so code must compare text rather than test a boolean; a null value matches
     * neither true nor false.
     */
    private String onlineStatus;//true,
    private String serverTypeId;//"1",
    private String serverNum;//"xk00000001",
    private String changjia;//"1",
    private String serverName;//"服务器",
    private String innerIp;//192.168.1.12,
    private String img;//"\u2028\bic_fwq",
    /**
     * Percentages are text with no bound enforced, so a value such as 90 must be parsed before any
     * threshold test. Comparing as strings gives wrong answers, since "9" sorts after "10".
     */
    private String cupPercent;//10,
    private String memoryPercent;//90,
    private String diskPercent;//"" ,
    /**
     * Sizes may arrive with a unit, as in the disk sample 2T, or without one, as in memory;
     * comparing them numerically needs unit-aware parsing.
     */
    private String memory;//"8",
    private String disk;//"2T",
    private String net;//"千兆"

    /**
     * Getters return the stored value unchanged, possibly null.
     */
    public String getChangjia() {
        return changjia;
    }

    public String getCupPercent() {
        return cupPercent;
    }

    public String getDisk() {
        return disk;
    }

    public String getDiskPercent() {
        return diskPercent;
    }

    public String getImg() {
        return img;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public String getMemory() {
        return memory;
    }

    public String getMemoryPercent() {
        return memoryPercent;
    }

    public String getNet() {
        return net;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public String getServerTypeId() {
        return serverTypeId;
    }

    /**
     * Setters assign the argument without validation, so any string, including null, is accepted.
     */
    public void setChangjia(String changjia) {
        this.changjia = changjia;
    }

    public void setCupPercent(String cupPercent) {
        this.cupPercent = cupPercent;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public void setDiskPercent(String diskPercent) {
        this.diskPercent = diskPercent;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setMemoryPercent(String memoryPercent) {
        this.memoryPercent = memoryPercent;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public void setServerTypeId(String serverTypeId) {
        this.serverTypeId = serverTypeId;
    }
}

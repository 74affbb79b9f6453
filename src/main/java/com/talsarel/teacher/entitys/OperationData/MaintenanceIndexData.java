/*
 * Combines the maintenance home page data: the rooms-in-use count, room usage and device total as
 * text, a list of per-category MainTenanceIndexDeviceInfo entries, and one
 * MainTenanceIndexPoliceInfo holding the status counters. Getters return the stored objects
 * themselves, so edits to the list or the counter object show here.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.io.Serializable;
import java.util.List;

/**
 *  Description : 运维管理首页数据实体类
 * 
 */

public class MaintenanceIndexData implements Serializable {

	private String inUseRoomCount;//使用中教室数量
	private List<MainTenanceIndexDeviceInfo> deviceInfo;
	private MainTenanceIndexPoliceInfo policeInfo;
	private String roomUsage;//教室使用率
	/**
	 * Unlike the int counts inside MainTenanceIndexDeviceInfo, this total is a String and may be
	 * null.
	 */
	private String totalCount;//设备总数

	public List<MainTenanceIndexDeviceInfo> getDeviceInfo() {
		return deviceInfo;
	}
	public String getInUseRoomCount() {
		return inUseRoomCount;
	}
	public MainTenanceIndexPoliceInfo getPoliceInfo() {
		return policeInfo;
	}
	public String getRoomUsage() {
		return roomUsage;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setDeviceInfo(List<MainTenanceIndexDeviceInfo> deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public void setInUseRoomCount(String inUseRoomCount) {
		this.inUseRoomCount = inUseRoomCount;
	}
	public void setPoliceInfo(MainTenanceIndexPoliceInfo policeInfo) {
		this.policeInfo = policeInfo;
	}
	public void setRoomUsage(String roomUsage) {
		this.roomUsage = roomUsage;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	
}

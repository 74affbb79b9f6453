/*
 * Gives one asset category's entry for the maintenance home page: its name, a usage value kept as
 * text, and two int counts. The counts start at 0, so an unset count reads 0, not null.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.io.Serializable;

/**
 *  Description : 运维管理首页数据实体类
 * 
 */

public class MainTenanceIndexDeviceInfo implements Serializable {

	private String assetType;//asset_type,大类名
	/**
	 * Stored as text and never parsed, unlike the two int counts below.
	 */
	private String deviceUsage;//下属设备使用率
	private int totalCount;//在线总数
	private int offlineCount;//离线总数

	
	public String getAssetType() {
		return assetType;
	}
	public String getDeviceUsage() {
		return deviceUsage;
	}
	public int getOfflineCount() {
		return offlineCount;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	public void setDeviceUsage(String deviceUsage) {
		this.deviceUsage = deviceUsage;
	}
	public void setOfflineCount(int offlineCount) {
		this.offlineCount = offlineCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}


	
}

/*
 * Describes one room's device view: its name and id, a flag for whether class is in progress, and
 * two lists, device info and smart inspection data. Each list is set and returned as the same
 * reference.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.io.Serializable;
import java.util.List;

import com.talsarel.teacher.entitys.DeviceInfo;

/**
 * Description :  运维管理设备实体类
 */

public class DeviceData implements Serializable {

	/**
	 * This public flag starts false and has no accessor, so code reads and writes it directly.
	 */
	public boolean show_service = false;
	private String name;
	/**
	 * Java serialization of an instance writes these lists along with their elements, so the
	 * element classes must be Serializable as well.
	 */
	private List<DeviceInfo> deviceInfo;
	private String dormId;
	private List<SmartInspectionData> smartInspectionData;
	private String inClassFlag;//1=正在上课 ,0=未在上课

	public List<DeviceInfo> getDeviceInfo() {
		return deviceInfo;
	}

	public String getDormId() {
		return dormId;
	}
	public String getInClassFlag() {
		return inClassFlag;
	}

	public String getName() {
		return name;
	}
	public List<SmartInspectionData> getSmartInspectionData() {
		return smartInspectionData;
	}
	public void setDeviceInfo(List<DeviceInfo> deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public void setDormId(String dormId) {
		this.dormId = dormId;
	}
	public void setInClassFlag(String inClassFlag) {
		this.inClassFlag = inClassFlag;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSmartInspectionData(List<SmartInspectionData> smartInspectionData) {
		this.smartInspectionData = smartInspectionData;
	}

}

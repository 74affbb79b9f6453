/*
 * Holds one room or device location entry: room identity, contact, supplier and size values, the
 * on/off state of several room devices, a network address, and warehouse and class status flags.
 * Some fields are public and some private, but each value except the two boolean flags also has a
 * getter and setter that store or return it unchanged.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.io.Serializable;

/**
 * Description :  运维管理教室实体类
 */

public class DeviceLocationData implements Serializable {

	public String sizeNum;//大小
	public String DORM_ID;//教室ID
	public String DORM_NAME;//教室名称
	/**
	 * isSelected and selected are two independent flags. Both start false and have no accessors,
	 * and changing one does not change the other.
	 */
	public boolean isSelected = false;
	public String changJia;//厂家
	public String controller_phone;
	public String controller;
	/**
	 * ID and id are distinct fields: getID/setID reach this public one, while getId/setId reach
	 * the private id below. Code must pick the one its data was stored in.
	 */
	public String ID;//ID
	public boolean selected=false;
	private String name;
	private String id;
	private String centerControl;//中控
	private String lock;//上锁
	private String touYing1;
	private String touYing2;
	private String pcStatus;//电脑状态
	private String muBu1;//幕布
	private String muBu2;
	/**
	 * This field is accessed as getpId and setpId, with a lower-case p after get and set.
	 */
	private String pId;
	private String powerStatus;//电源状态
	private String roomIp;//ip
	private String roomPort;//端口
	public String DEVICE_NAME;//设备名称
	private String orgFlag;//是否为主仓库
	private String orgType;//执行分公司区分主库的类型(1:是主库,2:否)
	private String classStatus;//上课状态

	public String getCenterControl() {
		return centerControl;
	}
	public String getChangJia() {
		return changJia;
	}
	public String getClassStatus() {
		return classStatus;
	}
	public String getController() {
		return controller;
	}
	public String getController_phone() {
		return controller_phone;
	}
	public String getDEVICE_NAME() {
		return DEVICE_NAME;
	}
	public String getDORM_ID() {
		return DORM_ID;
	}
	public String getDORM_NAME() {
		return DORM_NAME;
	}
	public String getID() {
		return ID;
	}
	public String getId() {
		return id;
	}
	public String getLock() {
		return lock;
	}
	public String getMuBu1() {
		return muBu1;
	}
	public String getMuBu2() {
		return muBu2;
	}
	public String getName() {
		return name;
	}
	public String getOrgFlag() {
		return orgFlag;
	}
	public String getOrgType() {
		return orgType;
	}
	public String getPcStatus() {
		return pcStatus;
	}
	public String getPowerStatus() {
		return powerStatus;
	}
	public String getRoomIp() {
		return roomIp;
	}
	public String getRoomPort() {
		return roomPort;
	}
	public String getSizeNum() {
		return sizeNum;
	}
	public String getTouYing1() {
		return touYing1;
	}
	public String getTouYing2() {
		return touYing2;
	}
	public String getpId() {
		return pId;
	}
	public void setCenterControl(String centerControl) {
		this.centerControl = centerControl;
	}
	public void setChangJia(String changJia) {
		this.changJia = changJia;
	}
	public void setClassStatus(String classStatus) {
		this.classStatus = classStatus;
	}

	public void setController(String controller) {
		this.controller = controller;
	}
	public void setController_phone(String controller_phone) {
		this.controller_phone = controller_phone;
	}

	/**
	 * These setters can assign without this. because each parameter differs from its field only in
	 * the case of the first letter. Renaming a parameter to match the field exactly would shadow
	 * the field, and the value would never be stored.
	 */
	public void setDEVICE_NAME(String dEVICE_NAME) {
		DEVICE_NAME = dEVICE_NAME;
	}

	public void setDORM_ID(String dORM_ID) {
		DORM_ID = dORM_ID;
	}

	public void setDORM_NAME(String dORM_NAME) {
		DORM_NAME = dORM_NAME;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public void setMuBu1(String muBu1) {
		this.muBu1 = muBu1;
	}

	public void setMuBu2(String muBu2) {
		this.muBu2 = muBu2;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setOrgFlag(String orgFlag) {
		this.orgFlag = orgFlag;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public void setPcStatus(String pcStatus) {
		this.pcStatus = pcStatus;
	}

	public void setPowerStatus(String powerStatus) {
		this.powerStatus = powerStatus;
	}

	public void setRoomIp(String roomIp) {
		this.roomIp = roomIp;
	}

	public void setRoomPort(String roomPort) {
		this.roomPort = roomPort;
	}

	public void setSizeNum(String sizeNum) {
		this.sizeNum = sizeNum;
	}

	public void setTouYing1(String touYing1) {
		this.touYing1 = touYing1;
	}

	public void setTouYing2(String touYing2) {
		this.touYing2 = touYing2;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}


	/**
	 * Builds text from only eight private fields: id, name, pId, lock, centerControl, pcStatus,
	 * touYing1 and touYing2. Others such as DORM_ID or roomIp never appear. A null field prints as
	 * null inside its quotes, so id 7 with no name gives DeviceData{id='7', name='null', ...}.
	 */
	@Override
	public String toString() {
		return "DeviceData{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", pId='" + pId + '\'' +
				", lock='" + lock + '\'' +
				", centerControl='" + centerControl + '\'' +
				", pcStatus='" + pcStatus + '\'' +
				", touYing1='" + touYing1 + '\'' +
				", touYing2='" + touYing2 + '\'' +
				'}';
	}
	
}

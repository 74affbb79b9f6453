/*
 * Has the same three String fields as LightDevice, reached through plain accessors. It does not
 * implement Serializable, and the two classes share no base type.
 */
package com.talsarel.teacher.entitys.OperationData;

public class CurtainDevice {
	private String deviceName;
	private String deviceStatus;
	private String evnId;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public String getEvnId() {
		return evnId;
	}

	public void setEvnId(String evnId) {
		this.evnId = evnId;
	}
}

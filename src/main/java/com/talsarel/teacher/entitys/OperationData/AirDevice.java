/*
 * Holds a device's deviceName, deviceStatus, device_model, evnId and wenDuValue as Strings through
 * plain accessors. Unlike the entity classes in the parent package it does not implement
 * Serializable, so Java object serialization of it throws NotSerializableException.
 */
package com.talsarel.teacher.entitys.OperationData;

public class AirDevice {
	private String deviceName;
	private String deviceStatus;
	private String device_model;
	private String evnId;
	private String wenDuValue;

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

	public String getDevice_model() {
		return device_model;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public String getEvnId() {
		return evnId;
	}

	public void setEvnId(String evnId) {
		this.evnId = evnId;
	}

	public String getWenDuValue() {
		return wenDuValue;
	}

	public void setWenDuValue(String wenDuValue) {
		this.wenDuValue = wenDuValue;
	}
}

/*
 * Describes one device connection: id, ip, type, port, transport, vendor, three IP fields prefixed
 * stu_, tea_ and vga_, login name and password, encryption mode, name and video type id. It is
 * Serializable with a fixed serialVersionUID. Every field is public, and all except video_type_id
 * also have a getter and setter that do nothing else.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class ZFLiveUrl implements Serializable{
	/**
	 * An explicit serialVersionUID keeps serialized instances readable after compatible field
	 * changes. Changing this number makes previously serialized objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -580219187764823026L;
	
	public String id;
	public String ip;
	/**
	 * Several fields start with a capital letter, so their setters assign without this.; each
	 * lowercase parameter name differs from its field in case.
	 */
	public String DeviceType ;
	public String TransPort ;
	public String DevicePort ;
	public String DeviceCompany ;
	public String stu_ip ;
	public String tea_ip ;
	public String vga_ip ;
	public String DevcieUsername ;
	public String DevicePwd ;
	public String EncryptionMode ;
	public String device_name ;
	/**
	 * video_type_id has no getter or setter, so it can be read and written only through the public
	 * field.
	 */
	public String video_type_id;
	

	public String getDevcieUsername() {
		return DevcieUsername;
	}
	public String getDeviceCompany() {
		return DeviceCompany;
	}
	public String getDevicePort() {
		return DevicePort;
	}
	public String getDevicePwd() {
		return DevicePwd;
	}
	public String getDeviceType() {
		return DeviceType;
	}
	public String getDevice_name() {
		return device_name;
	}
	public String getEncryptionMode() {
		return EncryptionMode;
	}
	public String getId() {
		return id;
	}
	public String getIp() {
		return ip;
	}
	public String getStu_ip() {
		return stu_ip;
	}
	public String getTea_ip() {
		return tea_ip;
	}
	public String getTransPort() {
		return TransPort;
	}
	public String getVga_ip() {
		return vga_ip;
	}
	public void setDevcieUsername(String devcieUsername) {
		DevcieUsername = devcieUsername;
	}
	public void setDeviceCompany(String deviceCompany) {
		DeviceCompany = deviceCompany;
	}
	public void setDevicePort(String devicePort) {
		DevicePort = devicePort;
	}
	public void setDevicePwd(String devicePwd) {
		DevicePwd = devicePwd;
	}
	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public void setEncryptionMode(String encryptionMode) {
		EncryptionMode = encryptionMode;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setStu_ip(String stu_ip) {
		this.stu_ip = stu_ip;
	}
	public void setTea_ip(String tea_ip) {
		this.tea_ip = tea_ip;
	}
	public void setTransPort(String transPort) {
		TransPort = transPort;
	}
	public void setVga_ip(String vga_ip) {
		this.vga_ip = vga_ip;
	}
	
}

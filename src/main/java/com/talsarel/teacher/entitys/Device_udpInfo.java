/*
 * Holds one device's UDP address details (the classroom id, the device ip, its mapped ip and a
 * single mapped port) as four Strings that start null, with getters and setters that store and
 * return values unchanged.
 */
package com.talsarel.teacher.entitys;

public class Device_udpInfo {
	
	private String classroom_id;
	private String device_ip;
	private String device_map_ip;
	private String device_map_port;
	
	public String getClassroom_id() {
		return classroom_id;
	}
	public String getDevice_ip() {
		return device_ip;
	}
	public String getDevice_map_ip() {
		return device_map_ip;
	}
	public String getDevice_map_port() {
		return device_map_port;
	}
	public void setClassroom_id(String classroom_id) {
		this.classroom_id = classroom_id;
	}
	public void setDevice_ip(String device_ip) {
		this.device_ip = device_ip;
	}
	public void setDevice_map_ip(String device_map_ip) {
		this.device_map_ip = device_map_ip;
	}
	public void setDevice_map_port(String device_map_port) {
		this.device_map_port = device_map_port;
	}

}

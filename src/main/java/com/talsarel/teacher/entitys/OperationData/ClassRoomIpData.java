/*
 * Pairs a room address with its port, both kept as text; setters store values unchecked and
 * getters return them unchanged.
 */
package com.talsarel.teacher.entitys.OperationData;

/**
 * Description :  运维管理教室IP实体类
 */

public class ClassRoomIpData {

	private String roomIp;//ip
	private String roomPort;//端口

	public String getRoomIp() {
		return roomIp;
	}
	public String getRoomPort() {
		return roomPort;
	}
	public void setRoomIp(String roomIp) {
		this.roomIp = roomIp;
	}
	public void setRoomPort(String roomPort) {
		this.roomPort = roomPort;
	}
	
}

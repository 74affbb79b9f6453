/*
 * One stream of a room: public String fields for type, live, device IP and order, each also
 * reachable through a getter and setter.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class TeachingResearchLinkRoomStream implements Serializable{
	public String type;// "type": "stream",
	public String live;
	public String device_ip;//教学设备IP
	/**
	 * sequ is text, so sorting streams on it compares strings unless callers parse it first; as
	 * text, "10" sorts before "2".
	 */
	public String sequ;//流顺序
	public String getDevice_ip() {
		return device_ip;
	}
	public String getLive() {
		return live;
	}
	public String getSequ() {
		return sequ;
	}
	public String getType() {
		return type;
	}
	public void setDevice_ip(String device_ip) {
		this.device_ip = device_ip;
	}
	public void setLive(String live) {
		this.live = live;
	}
	public void setSequ(String sequ) {
		this.sequ = sequ;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}

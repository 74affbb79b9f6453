/*
 * Carries one UDP port mapping for a device (classroom id, device ip, a brief description, the
 * port and its use), all as Strings with plain accessors. It is the element type of the UDP
 * mapping list in DeviceInfo.
 */
package com.talsarel.teacher.entitys;

public class Device_map_ports_udp
{

  private String classroom_id;
  private String device_ip;
  private String udp_map_briefDesc;
  private String udp_map_port;
  private String udp_map_use;


	public String getClassroom_id() {
		return classroom_id;
	}
	public String getDevice_ip() {
		return device_ip;
	}
	public String getUdp_map_briefDesc() {
		return udp_map_briefDesc;
	}
	public String getUdp_map_port() {
		return udp_map_port;
	}
	public String getUdp_map_use() {
		return udp_map_use;
	}
	public void setClassroom_id(String classroom_id) {
		this.classroom_id = classroom_id;
	}
	public void setDevice_ip(String device_ip) {
		this.device_ip = device_ip;
	}
	public void setUdp_map_briefDesc(String udp_map_briefDesc) {
		this.udp_map_briefDesc = udp_map_briefDesc;
	}
	/**
	 * The port is stored as text, so any numeric or range check is left to the caller.
	 */
	public void setUdp_map_port(String udp_map_port) {
		this.udp_map_port = udp_map_port;
	}
	public void setUdp_map_use(String udp_map_use) {
		this.udp_map_use = udp_map_use;
	}

}

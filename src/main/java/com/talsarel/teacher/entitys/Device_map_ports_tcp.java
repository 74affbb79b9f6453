/*
 * Carries one TCP port mapping for a device (classroom id, device ip, a brief description, the
 * port and its use), all as Strings with plain accessors. It is the element type of the TCP
 * mapping list in DeviceInfo.
 */
package com.talsarel.teacher.entitys;

public class Device_map_ports_tcp
{

  private String classroom_id;
  private String device_ip;
  private String tcp_map_briefDesc;
  private String tcp_map_port;
  private String tcp_map_use;

	public String getClassroom_id() {
		return classroom_id;
	}
	public String getDevice_ip() {
		return device_ip;
	}
	public String getTcp_map_briefDesc() {
		return tcp_map_briefDesc;
	}
	public String getTcp_map_port() {
		return tcp_map_port;
	}
	public String getTcp_map_use() {
		return tcp_map_use;
	}
	public void setClassroom_id(String classroom_id) {
		this.classroom_id = classroom_id;
	}
	public void setDevice_ip(String device_ip) {
		this.device_ip = device_ip;
	}
	public void setTcp_map_briefDesc(String tcp_map_briefDesc) {
		this.tcp_map_briefDesc = tcp_map_briefDesc;
	}
	/**
	 * The port is stored as text, so any numeric or range check is left to the caller.
	 */
	public void setTcp_map_port(String tcp_map_port) {
		this.tcp_map_port = tcp_map_port;
	}
	public void setTcp_map_use(String tcp_map_use) {
		this.tcp_map_use = tcp_map_use;
	} 

}

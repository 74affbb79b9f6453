/*
 * Socket command for interactive resources: cmd is one of the two string codes below, and subject
 * carries the resource data.
 */
package com.talsarel.teacher.entitys;

/**
 * Socket互动资源操作.
 */

public class SocketResourceCmd extends BaseSocketCmd {

	/**
	 * Codes are strings; compare cmd with equals.
	 */
	public static final String CMD_OPEN_RES = "1";
	public static final String CMD_CLOSE_RES ="2";

	public String cmd;         //操作的指令
	public String status;     //状态      1：在线   -1：注册失败（用户名不存在~~~）
	public TeachingResearchResourceInfo subject;    //主要数据

	public String getCmd() {
		return cmd;
	}
	public String getStatus() {
		return status;
	}
	public TeachingResearchResourceInfo getSubject() {
		return subject;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public void setStatus(String status) {
		this.status = status;
	}


}

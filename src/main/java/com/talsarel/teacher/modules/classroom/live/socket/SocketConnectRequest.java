package com.talsarel.teacher.modules.classroom.live.socket;

/**
 * 连接: who opens the live class socket; the socket helper sends it once connected.
 */
public class SocketConnectRequest {

	private final String userId;

	public SocketConnectRequest(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}

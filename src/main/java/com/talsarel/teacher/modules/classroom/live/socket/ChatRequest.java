package com.talsarel.teacher.modules.classroom.live.socket;

/**
 * 聊天: one chat message for the live class socket, its text already built by ChatInfoBuilder.
 */
public class ChatRequest {

	private final String chatInfo;

	public ChatRequest(String chatInfo) {
		this.chatInfo = chatInfo;
	}

	/** the text sent over the socket */
	public String getContent() {
		return chatInfo;
	}
}

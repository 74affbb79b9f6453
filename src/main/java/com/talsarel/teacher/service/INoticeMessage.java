/*
 * A callback type whose only method, noticeNewMessage, receives a list of Message objects.
 */
package com.talsarel.teacher.service;

import com.talsarel.teacher.entitys.Message;

import java.util.List;

public interface INoticeMessage {
	void noticeNewMessage(List<Message> messages);
}

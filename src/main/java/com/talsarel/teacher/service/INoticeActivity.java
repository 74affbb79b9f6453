/*
 * A callback type whose only method, noticeUnReadCount, takes no arguments and returns nothing.
 */
package com.talsarel.teacher.service;

public interface INoticeActivity {
	void noticeUnReadCount();
}

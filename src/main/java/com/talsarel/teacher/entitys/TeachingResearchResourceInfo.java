/*
 * Describes one shared resource, with constants for its type values and for the two ifPlay states.
 * The only logic is for position, which is stored as text but read and written as an int. All
 * fields are public, so most are read directly.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class TeachingResearchResourceInfo  implements Serializable{
	public static final String RES_TYPE_STREAM = "loadSharedStream";//直播
	public static final String RES_TYPE_PIC = "loadSharedPic";//相册
	public static final String RES_TYPE_DOC = "loadSharedFile";
	public static final String IF_PLAY_PLAY = "1";
	public static final String IF_PLAY_PAUSE = "0";
	public String type;  //"type": "stream",  loadSharedPic
	public String endFileName;
	public String originFileName;
	public String secretChat;
	public String filePath;
	public String mobileUrl;//直播链接
	public String time;
	public String position;
	public String timeStr;
	public String dateStr;
	public String ifPlay;//是否播放
	public String getDateStr() {
		return dateStr;
	}
	// 返回 -1 表示 position 无法解析
	public int getPosition() {
		// Integer.parseInt throws on null, empty, non-digit or out-of-range text such as "abc" or
		// "3000000000"; the catch swallows it and control falls through to return -1. A stored
		// "-1" also yields -1, so the two cases look the same.
		try {
			int i = Integer.parseInt(position);
			return i;
		} catch (Exception e) {
		}
		return -1;
	}
	public String getTime() {
		return time;
	}
	public String getType() {
		return type;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	/**
	 * Stores the int as decimal text: setPosition(5) saves "5", and getPosition later returns 5.
	 */
	public void setPosition(int position) {
		this.position = ""+position;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}

/*
 * Describes one room as public fields: id, name, an is_host flag held as a String, and its
 * streams. Only the name and is_host have getters.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class TeachingResearchLinkRoom implements Serializable{
	public String roomID;
	public String roomName;
	public String is_host;//是否为主播
	public List<TeachingResearchLinkRoomStream> streams;
	public String getIs_host() {
		return is_host;
	}
	public String getRoomName() {
		return roomName;
	}	
}

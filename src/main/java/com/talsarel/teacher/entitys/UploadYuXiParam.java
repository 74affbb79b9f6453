/*
 * Bundles an upload's values as public fields with no accessors, all strings except isFz.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class UploadYuXiParam implements Serializable{
	
	public String groupId;
	public String openDate;
	public String endDate;
	public String type;
	/**
	 * A primitive int, so it is 0 until assigned.
	 */
	public int isFz;
	public String groupList;
	public String courseSchedId;
	public String score;
	public String voiceTime;
	/**
	 * Unlike UploadWorkParam, voicefile here is a String, not a File.
	 */
	public String voicefile;
	public String picIds;
	public String documentIds;
	public String stuList;
	public String groupName;
	public String id;
	public String content;
	public String videoIds;
	public String videoThumbIds;
	public String courseId;
}

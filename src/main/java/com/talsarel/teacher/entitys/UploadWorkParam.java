/*
 * Bundles the values for a work upload as public fields with no accessors. Each id list, such as
 * picIds, is a single string.
 */
package com.talsarel.teacher.entitys;

import java.io.File;
import java.io.Serializable;

public class UploadWorkParam implements Serializable {
	public String workId;
	public String picIds;
	public String documentIds;
	public String videoIds;
	public String videoThumbIds;
	public String evaluateId;
	public   String voiceTime;
	/**
	 * java.io.File serializes only its path, not the file's bytes.
	 */
	public   File voicefile;
	public   String userId;
	public   String courseSchedId;
	public   String courseId;
	public   String id;
	public   String content;
	public   String isTeacher;
	public 	String score;
			
}

/*
 * Holds an uploaded picture's path, id, photoId and url, with getters and setters and no logic.
 */
package com.talsarel.teacher.entitys;

public class UploadPicData {
	private String absultepath;
	/**
	 * id and photoId are separate fields, and nothing here links or checks them against each
	 * other.
	 */
	private String id;
	private String photoId;
	private String url;
	public String getAbsultepath() {
		return absultepath;
	}
	public String getId() {
		return id;
	}
	public String getPhotoId() {
		return photoId;
	}
	public String getUrl() {
		return url;
	}
	public void setAbsultepath(String absultepath) {
		this.absultepath = absultepath;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}

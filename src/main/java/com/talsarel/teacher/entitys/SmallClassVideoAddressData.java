/*
 * Groups the three stream URLs of a session, for student, teacher and desktop broadcast, as
 * separate strings; each stays null until its own setter runs.
 */
package com.talsarel.teacher.entitys;

public class SmallClassVideoAddressData {

	//学生视频
	private String stuStreamUrl;
	//老师视频
	private String teaStreamUrl;
	//桌面广播
	private String vgaStreamUrl;

	
	public String getStuStreamUrl() {
		return stuStreamUrl;
	}

	public String getTeaStreamUrl() {
		return teaStreamUrl;
	}

	public String getVgaStreamUrl() {
		return vgaStreamUrl;
	}

	public void setStuStreamUrl(String stuStreamUrl) {
		this.stuStreamUrl = stuStreamUrl;
	}

	public void setTeaStreamUrl(String teaStreamUrl) {
		this.teaStreamUrl = teaStreamUrl;
	}

	public void setVgaStreamUrl(String vgaStreamUrl) {
		this.vgaStreamUrl = vgaStreamUrl;
	}
}

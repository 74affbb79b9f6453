/*
 * NumbersPlayAndDown carries three counts, for plays, resource downloads and sign-ins, as strings
 * with plain accessors. Nothing is parsed, so an empty or non-numeric value passes through
 * unchanged.
 */
package com.talsarel.teacher.entitys;

public class NumbersPlayAndDown {
	private String playCount;
	private String downResCount;
	private String signCount;
	public String getPlayCount() {
		return playCount;
	}
	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}
	public String getDownResCount() {
		return downResCount;
	}
	public void setDownResCount(String downResCount) {
		this.downResCount = downResCount;
	}
	public String getSignCount() {
		return signCount;
	}
	public void setSignCount(String signCount) {
		this.signCount = signCount;
	}

	
}

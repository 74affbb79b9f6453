/*
 * Wraps a set of abnormal device results: three count values kept as text and an ArrayList of
 * AbnormalDevice rows. The fields are public and can also be reached through the getters and
 * setters.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.util.ArrayList;

/**
 * Description :  运维管理异常设备实体类
 */

public class AbnormalDeviceData {

	public String totalCount;//总数
	public String finishCount;//已完结
	public String surplusCount;//带完结

	public ArrayList<AbnormalDevice> result;//数据列表
	

	public String getFinishCount() {
		return finishCount;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 */
	public ArrayList<AbnormalDevice> getResult() {
		return result;
	}
	public String getSurplusCount() {
		return surplusCount;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setFinishCount(String finishCount) {
		this.finishCount = finishCount;
	}
	public void setResult(ArrayList<AbnormalDevice> result) {
		this.result = result;
	}
	public void setSurplusCount(String surplusCount) {
		this.surplusCount = surplusCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	
}

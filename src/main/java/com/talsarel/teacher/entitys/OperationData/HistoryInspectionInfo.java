/*
 * Records one past inspection run: its time and duration, device counts, report and validity
 * flags, the staff who entered it, and lists of asset type names and position values. Accessors
 * store and return fields unchanged, except the three count getters, which turn a null count into
 * the text 0.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.util.List;

/**
 *  Description :  运维管理历史巡检实体类
 * 
 */

public class HistoryInspectionInfo {
 
	private String report_name;//报告是否生成 1：生成   2：未生成
	private String id;//主键id
	private List<String> assetTypeName;//设备类型名
	private String inspection_time;//本次巡检时间 yyyy-MM-dd HH:mm:ss
	private String inspection_time_consuming;//本次巡检巡检耗时
	/**
	 * Counts are held as text, so a caller summing them must parse each one; the getters below do
	 * not return null for these three.
	 */
	private String normal_device;//正常设备数量
	private String exception_device;//异常设备数量
	private List<String> positionId;//位置名

	private String input_time;//录入时间
	private String delete_flag;//是否有效  1 有效，0：无效
	private String input_user;//工作人员
	private String input_user_id;//工作人员id
	private String total_device;//设备总量
	
	public String getDelete_flag() {
		return delete_flag;
	}
	public String getException_device() {
		// Falls back to 0 only when the field is null. An empty string or any other text is
		// returned as stored, so a record with no exception count set reads as 0 rather than null.
		return exception_device == null ? "0" : exception_device;
	}
	public String getId() {
		return id;
	}
	public String getInput_time() {
		return input_time;
	}
	public String getInput_user() {
		return input_user;
	}
	public String getInspection_time() {
		return inspection_time;
	}
	public String getInspection_time_consuming() {
		return inspection_time_consuming;
	}
	public String getNormal_device() {
		return normal_device == null ? "0" : normal_device;
	}
	public String getReport_name() {
		return report_name;
	}
	public String getTotal_device() {
		// Follows the same null-to-0 rule as the other counts, while other String getters such as
		// getInput_time still return null when unset.
		return total_device == null ? "0" : total_device;
	}
	/**
	 * Returns the stored list reference itself, which may be null; unlike the counts, no default
	 * is substituted.
	 */
	public List<String> getAssetTypeName() {
		return assetTypeName;
	}
	public List<String> getPositionId() {
		return positionId;
	}
	public void setDelete_flag(String delete_flag) {
		this.delete_flag = delete_flag;
	}
	public void setException_device(String exception_device) {
		this.exception_device = exception_device;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInput_time(String input_time) {
		this.input_time = input_time;
	}
	public void setInput_user(String input_user) {
		this.input_user = input_user;
	}
	public void setInspection_time(String inspection_time) {
		this.inspection_time = inspection_time;
	}
	public void setInspection_time_consuming(String inspection_time_consuming) {
		this.inspection_time_consuming = inspection_time_consuming;
	}
	public void setNormal_device(String normal_device) {
		this.normal_device = normal_device;
	}
	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}
	public void setTotal_device(String total_device) {
		this.total_device = total_device;
	}
	public void setAssetTypeName(List<String> assetTypeName) {
		this.assetTypeName = assetTypeName;
	}
	public void setPositionId(List<String> positionId) {
		this.positionId = positionId;
	}
	public String getInput_user_id() {
		return input_user_id;
	}
	public void setInput_user_id(String input_user_id) {
		this.input_user_id = input_user_id;
	}
	
}

/*
 * Holds one abnormal device record as fifteen String fields, covering the room it sits in, its
 * fault and online state, its identity and asset data, its network addresses and its supplier
 * data. Each field is reached only through a plain getter and setter pair that stores and returns
 * the value unchanged, with no checks, so null or empty text passes straight through.
 */
package com.talsarel.teacher.entitys.OperationData;

/**
 * Description :  运维管理异常设备实体类
 */

public class AbnormalDevice {

	private String dormId;//教室id
	private String dormName;//教室名称
	private String exceptionFlag;//故障类型
	private String onlineFlag;//在线状态
	private String assetName;//设备状态
	private String assetType;//类型
	private String deviceCode;//设备编码
	private String deviceId;//设备编号
	private String deviceName;//设备名称
	/**
	 * Because these two field names are upper case, their accessors are getDVR_IP/setDVR_IP and
	 * getLB_IP/setLB_IP, copying the field names exactly.
	 */
	private String DVR_IP;//IP
	private String LB_IP;//LB
	private String sizeNum;//大小
	private String venderName;//供应商
	private String videoType;//视频类型
	private String changJia;//厂家
	
	public String getAssetName() {
		return assetName;
	}
	public String getAssetType() {
		return assetType;
	}
	public String getChangJia() {
		return changJia;
	}
	public String getDVR_IP() {
		return DVR_IP;
	}
	public String getDeviceCode() {
		return deviceCode;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public String getDormId() {
		return dormId;
	}
	public String getDormName() {
		return dormName;
	}
	public String getExceptionFlag() {
		return exceptionFlag;
	}
	public String getLB_IP() {
		return LB_IP;
	}
	public String getOnlineFlag() {
		return onlineFlag;
	}
	public String getSizeNum() {
		return sizeNum;
	}
	public String getVenderName() {
		return venderName;
	}
	public String getVideoType() {
		return videoType;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	public void setChangJia(String changJia) {
		this.changJia = changJia;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment reaches the field. Giving the parameter the field's exact name would shadow the
	 * field and turn this into a self-assignment unless this. is added.
	 */
	public void setDVR_IP(String dVR_IP) {
		DVR_IP = dVR_IP;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setDormId(String dormId) {
		this.dormId = dormId;
	}
	public void setDormName(String dormName) {
		this.dormName = dormName;
	}
	public void setExceptionFlag(String exceptionFlag) {
		this.exceptionFlag = exceptionFlag;
	}
	public void setLB_IP(String lB_IP) {
		LB_IP = lB_IP;
	}
	public void setOnlineFlag(String onlineFlag) {
		this.onlineFlag = onlineFlag;
	}
	public void setSizeNum(String sizeNum) {
		this.sizeNum = sizeNum;
	}
	public void setVenderName(String venderName) {
		this.venderName = venderName;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	
	
	
}

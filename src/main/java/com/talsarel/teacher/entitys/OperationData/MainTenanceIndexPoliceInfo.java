/*
 * Holds five int counters for the maintenance home page: items nearing their deadline, devices in
 * use, and finished, in-progress and pending items. As primitives, each starts at 0 and can never
 * be null, and the setters accept any int, negative included, without checks.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.io.Serializable;

/**
 *  Description : 运维管理首页数据实体类
 * 
 */

public class MainTenanceIndexPoliceInfo implements Serializable{

	private int cutOffDateSoonOutCount;//即将超期未处理
	private int deviceInUseCount;//设备在线使用数
	/**
	 * The three status counts are kept separately, and no total is computed from them here.
	 */
	private int finish;//已完结
	private int inProcessing;//进行中
	private int pending;//待处理
	
	public int getCutOffDateSoonOutCount() {
		return cutOffDateSoonOutCount;
	}
	public int getDeviceInUseCount() {
		return deviceInUseCount;
	}
	public int getFinish() {
		return finish;
	}
	public int getInProcessing() {
		return inProcessing;
	}
	public int getPending() {
		return pending;
	}
	public void setCutOffDateSoonOutCount(int cutOffDateSoonOutCount) {
		this.cutOffDateSoonOutCount = cutOffDateSoonOutCount;
	}
	public void setDeviceInUseCount(int deviceInUseCount) {
		this.deviceInUseCount = deviceInUseCount;
	}
	public void setFinish(int finish) {
		this.finish = finish;
	}
	public void setInProcessing(int inProcessing) {
		this.inProcessing = inProcessing;
	}
	public void setPending(int pending) {
		this.pending = pending;
	}


}

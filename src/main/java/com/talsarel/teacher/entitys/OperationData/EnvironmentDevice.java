/*
 * Groups three lists, of LightDevice, CurtainDevice and AirDevice objects, under the fields
 * dengguang, chuanglian and kongtiaoControl. Getters return the stored list itself, so changes a
 * caller makes to it show up in this object. Each list is null until set.
 */
package com.talsarel.teacher.entitys.OperationData;

import java.util.List;

public class EnvironmentDevice {
	private List<LightDevice> dengguang;
	private List<CurtainDevice> chuanglian;
	private List<AirDevice> kongtiaoControl;

	public List<LightDevice> getDengguang() {
		return dengguang;
	}

	public void setDengguang(List<LightDevice> dengguang) {
		this.dengguang = dengguang;
	}

	public List<CurtainDevice> getChuanglian() {
		return chuanglian;
	}

	public void setChuanglian(List<CurtainDevice> chuanglian) {
		this.chuanglian = chuanglian;
	}

	public List<AirDevice> getKongtiaoControl() {
		return kongtiaoControl;
	}

	public void setKongtiaoControl(List<AirDevice> kongtiaoControl) {
		this.kongtiaoControl = kongtiaoControl;
	}
}

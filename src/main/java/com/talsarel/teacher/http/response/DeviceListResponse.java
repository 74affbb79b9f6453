package com.talsarel.teacher.http.response;

import com.talsarel.teacher.entitys.OperationData.DeviceLocationData;

/**
 * 设备位置列表: a list reply whose items are device locations.
 */
public class DeviceListResponse extends ListResponse<DeviceLocationData> {

	public DeviceListResponse() {
		super(DeviceLocationData.class);
	}
}

package com.talsarel.teacher.http.request;

import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 远程控制教室设备: sent to the classroom's own control host (its ip and port come from
 * RoomIpRequest). action: 1 开, 2 关; deviceType: the device code (2 锁屏).
 */
public class DeviceControlRequest extends BaseHttpRequest {

	public DeviceControlRequest(String action, String deviceType, String roomIp, String roomPort, String value) {
		setMethod(1);
		setAbsoluteURI("http://" + roomIp + ":" + roomPort + "/control?action=" + action + "&deviceType=" + deviceType
				+ "&value=" + value);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}

/*
 * Stand-in for the org.tbbj.framework HTTP framework (see README): a failed request, with its code and text.
 * Codes: 100001 connect failed, 100002 connection broken, 100003 timeout, 100004 server error or unreadable
 * reply, 100005 no data, 100007 cancelled; any other code is the server's own status.
 */
package org.tbbj.framework.protocol;

public class ErrorResponse implements BaseResponse {

	private int errorType;
	private String errorDesc;

	public ErrorResponse(int errorType) {
		this(errorType, describe(errorType));
	}

	public ErrorResponse(int errorType, String errorDesc) {
		this.errorType = errorType;
		this.errorDesc = errorDesc == null ? describe(errorType) : errorDesc;
	}

	public int getErrorType() {
		return errorType;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	private static String describe(int errorType) {
		switch (errorType) {
		case 100001:
		case 100002:
			return "您当前的网络好像有些问题";
		case 100003:
			return "连接服务器超时";
		case 100004:
			return "服务器返回异常";
		case 100005:
			return "暂无数据";
		case 100007:
			return "请求已取消";
		default:
			return "请求失败(" + errorType + ")";
		}
	}

	@Override
	public String toString() {
		return "ErrorResponse[" + errorType + ", " + errorDesc + "]";
	}
}

/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): the answer to a WeChat sign-in.
 */
package com.tencent.mm.sdk.openapi;

public class SendAuth {

	public static class Resp extends BaseResp {

		public String userName;
	}
}

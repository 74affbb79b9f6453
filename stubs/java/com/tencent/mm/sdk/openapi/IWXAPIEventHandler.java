/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): the handler WeChat's requests and answers go to.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}

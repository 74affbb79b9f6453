/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): WeChat's answer to a request.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
}

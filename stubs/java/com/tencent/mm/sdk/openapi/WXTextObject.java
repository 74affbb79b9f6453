/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): shared text.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}

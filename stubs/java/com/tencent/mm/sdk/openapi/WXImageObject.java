/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): a shared image.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;
}

/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): the content of a shared message.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}

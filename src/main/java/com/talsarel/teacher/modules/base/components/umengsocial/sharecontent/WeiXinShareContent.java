/*
 * Serializable holder that groups three share payloads: plain text, an image and a web link, each
 * with its own thumbnail bytes. The nested classes are inner, not static, so each one has to be
 * built through an enclosing WeiXinShareContent instance.
 */
package com.talsarel.teacher.modules.base.components.umengsocial.sharecontent;

import java.io.Serializable;

public class WeiXinShareContent implements Serializable {
	public ShareText shareText;
	public ShareUrl shareUrl;
	public ShareImage shareImage;
	
	public class ShareText implements Serializable{
		public String shareContentString;
		public byte[] thumbData;
	}
	
	public class ShareImage implements Serializable{
		public String shareContentString;
		public String titleString;
		public byte[] image;
		public byte[] thumbData;
	}
	
	public class ShareUrl implements Serializable{
		public String shareContentString;
		public String titleString;
		public String webPageUrlString;
		public byte[] thumbData;
	}
	
}

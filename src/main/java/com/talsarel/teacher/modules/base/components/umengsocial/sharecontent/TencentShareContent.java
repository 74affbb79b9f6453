/*
 * Serializable holder for shared text and image bytes as a raw array.
 */
package com.talsarel.teacher.modules.base.components.umengsocial.sharecontent;

import java.io.Serializable;

public class TencentShareContent implements Serializable {
	
	public String shareContentString;
	public byte[] shareImage;

}

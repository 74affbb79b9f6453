/*
 * Serializable holder for shared text and raw image bytes.
 */
package com.talsarel.teacher.modules.base.components.umengsocial.sharecontent;

import java.io.Serializable;

public class SinaShareContent implements Serializable{
	public String shareContentString;
	public byte[] shareImage;
}

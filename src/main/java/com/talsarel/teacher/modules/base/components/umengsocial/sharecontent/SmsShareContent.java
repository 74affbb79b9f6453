/*
 * Serializable holder for the text of an SMS share.
 */
package com.talsarel.teacher.modules.base.components.umengsocial.sharecontent;

import java.io.Serializable;

public class SmsShareContent implements Serializable{
	public String smsShareContentString;
}

/*
 * Stand-in for the old Umeng social SDK's service settings: keeps the Sina sign-in handler.
 */
package com.umeng.socialize.controller;

public class SocializeConfig {

	private UMSsoHandler sinaSsoHandler;

	public void setSinaSsoHandler(UMSsoHandler handler) {
		sinaSsoHandler = handler;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return sinaSsoHandler;
	}
}

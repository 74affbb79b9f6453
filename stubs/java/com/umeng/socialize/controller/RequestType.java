/*
 * Stand-in for the old Umeng social SDK's RequestType: what a social service is got for.
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL, ANALYTICS
}

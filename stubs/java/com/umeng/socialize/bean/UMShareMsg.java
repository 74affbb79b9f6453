/*
 * Stand-in for the old Umeng social SDK's UMShareMsg: the text of a share to record.
 */
package com.umeng.socialize.bean;

public class UMShareMsg {

	public String text;
}

/*
 * Stand-in for the old Umeng social SDK's SHARE_MEDIA: the platforms a share goes to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT
}

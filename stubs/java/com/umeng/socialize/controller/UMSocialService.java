/*
 * Stand-in for the old Umeng social SDK's UMSocialService: its settings, and share events recorded to the
 * log instead of Umeng's server.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.UMShareMsg;

public class UMSocialService {

	private final String descriptor;
	private final RequestType type;
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor, RequestType type) {
		this.descriptor = descriptor;
		this.type = type;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void postShareByCustomPlatform(Context context, String usid, String platform, UMShareMsg msg, Object listener) {
		Log.i("UMSocialService", descriptor + " " + type + " 分享到 " + platform + ": " + (msg == null ? null : msg.text));
	}
}

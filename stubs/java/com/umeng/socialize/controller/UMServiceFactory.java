/*
 * Stand-in for the old Umeng social SDK's UMServiceFactory: hands out one service per name and type,
 * and shares to a microblog. The microblogs can't be reached here, so a share only tells the user so.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
		String key = descriptor + "/" + type;
		UMSocialService service = services.get(key);
		if (service == null) {
			service = new UMSocialService(descriptor, type);
			services.put(key, service);
		}
		return service;
	}

	public static void shareTo(Activity activity, SHARE_MEDIA media, String text, byte[] image) {
		Log.i("UMServiceFactory", "shareTo " + media + ": " + text + (image == null ? "" : " (+" + image.length + " bytes)"));
		Toast.makeText(activity, "暂不支持分享到" + (media == SHARE_MEDIA.SINA ? "新浪微博" : "腾讯微博"), Toast.LENGTH_SHORT).show();
	}
}

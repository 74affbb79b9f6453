/*
 * Parses the update-check reply by copying the body's INFO object, field by field, into a new
 * AppUpdateInfo exposed through appUpdateInfo.
 */
package com.talsarel.teacher.protocol.app;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.entitys.AppUpdateInfo;

import org.tbbj.framework.protocol.BaseJSONRsponse;

public class AppUpdateResponse extends BaseJSONRsponse {
	public AppUpdateInfo appUpdateInfo;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {

			JSONObject appUpdateInfoJson = bodyElement
					.getJSONObject("INFO");

			// When INFO is absent, no AppUpdateInfo is created and appUpdateInfo stays null, so
			// readers must null-check it before using version or url.
			if (appUpdateInfoJson != null) {
				appUpdateInfo = new AppUpdateInfo();
				appUpdateInfo.productName = appUpdateInfoJson
						.getString("productName");
				appUpdateInfo.pubDate = appUpdateInfoJson
						.getString("pubDate");
				appUpdateInfo.version = appUpdateInfoJson.getString("version");
				appUpdateInfo.desc = appUpdateInfoJson
						.getString("desc");
				appUpdateInfo.versionDesc = appUpdateInfoJson
						.getString("versionDesc");
				appUpdateInfo.updateContent = appUpdateInfoJson
						.getString("updateContent");
				appUpdateInfo.url = appUpdateInfoJson
						.getString("url");
				// getIntValue yields 0 when mustUpdate is missing, whereas the string fields above
				// come back null.
				appUpdateInfo.mustUpdate = appUpdateInfoJson
						.getIntValue("mustUpdate");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// True is returned even after a JSONException, so appUpdateInfo may be partly filled.
		return true;
	}

}

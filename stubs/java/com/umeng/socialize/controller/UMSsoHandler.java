/*
 * Stand-in for the old Umeng social SDK's UMSsoHandler: takes the result of a platform's sign-in screen.
 * No sign-in screen is opened here, so there is nothing to finish.
 */
package com.umeng.socialize.controller;

import android.content.Intent;
import android.util.Log;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.i("UMSsoHandler", "authorizeCallBack " + requestCode + "/" + resultCode + ": 未发起授权");
	}
}

/*
 * Stand-in for the old Umeng social SDK's SinaSsoHandler: Sina Weibo sign-in, not reachable here.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
}

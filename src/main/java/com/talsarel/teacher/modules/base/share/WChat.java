/*
 * Shares plain text to a WeChat chat through the WeChat SDK. The constructor creates the IWXAPI
 * object, registers the app ID and passes the hosting Activity's intent to handleIntent, so the
 * context must be an Activity. sendMessage first checks through isWeiXinShare that WeChat is
 * installed and supports the API, showing a toast otherwise; sendByWX then builds a text message
 * and sends it to a single chat.
 */
package com.talsarel.teacher.modules.base.share;

import android.app.Activity;
import android.content.Context;

import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class WChat {
	private Context mContext;
	public  IWXAPI api;
	// 默认微信分享ID
	private static final String WX_APPID = "YOUR_WX_APP_ID";
	
	public WChat(Context context) {
		this.mContext = context;
		/**获取IWXAPI对象实例*/
		api = WXAPIFactory.createWXAPI(mContext, WX_APPID,false);
		/**注册应用到微信当中*/
		api.registerApp(WX_APPID);//注册时最好在程序入口处，防止出现sig错误  
		
		
		api.handleIntent(((Activity) mContext).getIntent(),new IWXAPIEventHandler() {
			public void onReq(BaseReq baseReq) {

			}  
			public void onResp(BaseResp baseResp) {
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;
				System.out.println(resp.userName);
			}
		});
		
	}
	
	// 发送消息
	public void sendMessage(String content) {
		if (isWeiXinShare()) {
			// The argument false selects the single-chat scene rather than the timeline; a false
			// result from sendReq shows an error toast.
			boolean isPNG = sendByWX(api, content, false);
			if (!isPNG) {
				// 提示错误，不能发送
				HandlerToastUI.getHandlerToastUI(mContext, "很抱歉，不能发送微信");
				return;
			}
		}
	}
	
	private boolean sendByWX(IWXAPI api, String shareUrl, boolean toCircle) {
		WXMediaMessage msg = new WXMediaMessage();
		// With null content the message is sent with no media object or description.
		if (shareUrl != null) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = shareUrl;
			msg.mediaObject = textObj;
			msg.description = shareUrl;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求,不然调不起第三方
		req.message = msg;
		req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
		boolean reqResult = api.sendReq(req);
		System.out.println("sendReq : " + reqResult);
		return reqResult;

	}
	
	private String buildTransaction(final String type) {
		// The type prefix followed by the current time in milliseconds, such as "text" plus the
		// millis; a null type yields the millis alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+ String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * 微信分享的的一些判断，或者提示
	 * @return
	 */
	private boolean isWeiXinShare() {

		// Each failing check shows its own toast and leaves the result false.
		boolean isWeiXinShare = false;;
		if(!api.isWXAppInstalled()){
			HandlerToastUI.getHandlerToastUI(mContext, "你还没有安装微信");
		}else if(!api.isWXAppSupportAPI()){
			HandlerToastUI.getHandlerToastUI(mContext, "你安装的微信版本不支持当前API");
		}else {
			isWeiXinShare = true;
		}
		return isWeiXinShare;
	}
}

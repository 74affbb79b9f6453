/*
 * Shows a share sheet anchored to the bottom of the screen, with one grid cell for each platform
 * that was given content, and sends a tap to the matching share path. The constructors set the
 * layout and create the social-service and WeChat clients. setShareContent must run next: it
 * stores the content, fills the grid and attaches the click handler. Weibo targets use
 * UMServiceFactory.shareTo, WeChat targets build a message in sendByWX and log a share event when
 * it is accepted, and SMS passes text to ToolUtil.
 */
package com.talsarel.teacher.modules.base.components.umengsocial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.components.umengsocial.adapter.CustomShareAdapter;
import com.talsarel.teacher.modules.base.components.umengsocial.sharecontent.SinaShareContent;
import com.talsarel.teacher.modules.base.components.umengsocial.sharecontent.SmsShareContent;
import com.talsarel.teacher.modules.base.components.umengsocial.sharecontent.TencentShareContent;
import com.talsarel.teacher.modules.base.components.umengsocial.sharecontent.WeiXinShareContent;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.utils.ImageUtil;
import com.talsarel.teacher.utils.ToolUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CustomShareDialog extends Dialog {
	/**
	 * ICON_ID and NAME are parallel arrays, where index 0 to 4 is the same target in both, and the
	 * click handler matches taps against these icon ids.
	 */
	private static final Integer ICON_ID[] = { R.drawable.icon_sina, R.drawable.icon_tx,
			R.drawable.icon_wechat, R.drawable.icon_wxcircle, R.drawable.icon_sms};
	private static final String NAME[] = {  "新浪微博","腾讯微博","微信","朋友圈","短信" };
	private static final String WX_APPID = "YOUR_WX_APPID";
	
	private Context mContext;
	private UMSocialService mUmSocialService;
	public IWXAPI api;

	private CustomShareAdapter mCustomShareAdapter = null;

	public CustomShareDialog(Context context) {
		super(context);
		init(context);
	}

	public CustomShareDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}


	public CustomShareDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener)
	{

        super(context, flag, listener);
        init(context);
	}
	
	public static CustomShareDialog getCustomShareDialog(Context context,int style) {
		
		return new CustomShareDialog(context, style);
	}
	
	/**
	 * Every constructor runs this. The content view is set here, before setShareContent looks up
	 * the grid in that layout. The Context is cast to Activity here and in the click handler, so a
	 * context that is not an Activity fails with ClassCastException.
	 */
	private void init(Context context) {
		
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.activity_share);
		
		this.mContext = context;
		
		mUmSocialService = UMServiceFactory.getUMSocialService("Teacher_Android", RequestType.SOCIAL);
		mUmSocialService.getConfig().setSinaSsoHandler(new SinaSsoHandler());
		
		api = WXAPIFactory.createWXAPI(mContext, WX_APPID, false);
		api.registerApp(WX_APPID);
		// Hands the launching Activity's Intent to the WeChat API; the handler only prints a user
		// name from the response and ignores requests.
		api.handleIntent(((Activity)mContext).getIntent(), new IWXAPIEventHandler() {
			
			@Override
			public void onResp(BaseResp arg0) {
				final SendAuth.Resp resp = (SendAuth.Resp) arg0;
				 System.out.println(resp.userName);
			}
			
			@Override
			public void onReq(BaseReq arg0) {
				
			}	
		});
	}
	
	// 临时新浪微博分享内容
	private SinaShareContent mTranSinaShareContent;
	
	// 临时腾讯微博分享内容
	private TencentShareContent mTranTencentShareContent;
	
	// 临时微信分享内容
	private WeiXinShareContent mTranWeiXinShareContent;
	
	// 临时微信朋友圈微信分享内容
	private WeiXinShareContent mTranCircleShareContent;
	
	// 临时短信分享内容
	private SmsShareContent mTranSmsShareContent;
	
	// 临时選項卡IDS 
	private List<Integer> mIconIds = new ArrayList<Integer>();
	
	/**
	 * mNames and mIconIds grow together, one entry per non-null content, always in the order Sina,
	 * Tencent, WeChat, Moments, SMS, and they become the adapter's two arrays.
	 */
	private List<String> mNames = new ArrayList<String>();
	
	private GridView mGridView;

	private void setListener() {

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The branch is chosen by comparing the cell's tag with ICON_ID, not by position,
				// because the grid is filtered: with only WeChat and SMS content, position 0 is
				// WeChat, not Sina.
				final int iconId = (Integer) view.getTag();
				
				if( iconId == ICON_ID[0] ) {
					
					System.out.println("新浪微博");
					UMServiceFactory.shareTo((Activity)mContext,SHARE_MEDIA.SINA,mTranSinaShareContent.shareContentString,mTranSinaShareContent.shareImage);
				}
				else if( iconId == ICON_ID[1] ) {
					
					System.out.println("腾讯微博");
					UMServiceFactory.shareTo((Activity)mContext,SHARE_MEDIA.TENCENT,mTranTencentShareContent.shareContentString,mTranTencentShareContent.shareImage);
				}
				else if( iconId == ICON_ID[2] ) {
					
					System.out.println("微信");
					// If WeChat is missing or too old, a toast is shown and this return skips
					// cancel(), so the dialog stays open.
					if( !isWeiXinShare() ) {
						
						return;
					}
					final boolean isSend = sendByWX(api,mTranWeiXinShareContent,false);
					
					if( isSend ) {
						sendUmengStatistical(mTranWeiXinShareContent,"wxsession");
					}
				}
				else if( iconId == ICON_ID[3] ) {
					
					System.out.println("朋友圈");
					if( !isWeiXinShare() ) {
						
						return;
					}
					final boolean isSend = sendByWX(api,mTranCircleShareContent,true);
					
					if( isSend ) {
						sendUmengStatistical(mTranCircleShareContent,"wxtimeline");
					}
				}
				else if( iconId == ICON_ID[4] ) {
					
					// 调用短信
					ToolUtil.sendMessageActivity(mContext, mTranSmsShareContent.smsShareContentString);
				}
				
				// Every other path, including a tag that matches no icon, ends here and closes the
				// dialog.
				CustomShareDialog.this.cancel();
			}
		});
	}
	
	/**
	 * Any argument may be null; a null one leaves its platform out of the grid, so the click
	 * branches never reach a null content for a shown icon. The lists are appended to and never
	 * cleared, so each call adds its cells again.
	 */
	public void setShareContent(SinaShareContent shareSinaContent,TencentShareContent shareTencentContent,
			WeiXinShareContent shareWeiXin,WeiXinShareContent shareWeiXinCircle,SmsShareContent shareSms) {
		
		this.mTranSinaShareContent = shareSinaContent;
		this.mTranTencentShareContent = shareTencentContent;
		this.mTranWeiXinShareContent = shareWeiXin;
		this.mTranCircleShareContent = shareWeiXinCircle;
		this.mTranSmsShareContent = shareSms;
		
		if( mTranSinaShareContent != null ) {
			
			mIconIds.add(ICON_ID[0]);
			mNames.add(NAME[0]);
		}
		if( mTranTencentShareContent != null ) {
			
			mIconIds.add(ICON_ID[1]);
			mNames.add(NAME[1]);
		}
		if( mTranWeiXinShareContent != null ) {
			
			mIconIds.add(ICON_ID[2]);
			mNames.add(NAME[2]);
		}
		
		if( mTranCircleShareContent != null ) {
			
			mIconIds.add(ICON_ID[3]);
			mNames.add(NAME[3]);
		}
		if( mTranSmsShareContent != null ) {
			
			mIconIds.add(ICON_ID[4]);
			mNames.add(NAME[4]);
		}
		mGridView = (GridView) findViewById(R.id.gridView);
		mCustomShareAdapter = new CustomShareAdapter(mContext,mIconIds.toArray(new Integer[mIconIds.size()]),mNames.toArray(new String[mNames.size()]));
		mGridView.setAdapter(mCustomShareAdapter);
		
		// 设置每个選項卡的操作事件
		setListener();
	}
	
	/**
	 * Dialog has no such callback, so this runs only when the host calls it with its own activity
	 * result. Nothing happens if no Sina SSO handler is configured or the request code differs.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		final UMSsoHandler ssoHandler = mUmSocialService.getConfig().getSinaSsoHandler();
		
		if( ssoHandler != null ) {
			
			 // 新浪SSO授权回调
	         if( requestCode == 64132) {
	        	 
	        	 ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	         }
	   }
	}
	
	/**
	 * Checks installation first and API support second, so at most one toast is shown; it returns
	 * true only when both checks pass.
	 */
	private boolean isWeiXinShare() {
		
		boolean isWeiXinWxLogin = true;

    	if( !api.isWXAppInstalled() ) {
    		
    		HandlerToastUI.getHandlerToastUI(mContext, "你还没有安装微信");
    		isWeiXinWxLogin = false;
    	} 
    	else if( !api.isWXAppSupportAPI() ) {
    		
    		HandlerToastUI.getHandlerToastUI(mContext, "你安装的微信版本不支持当前API");
    		isWeiXinWxLogin = false;
    	}
    	
    	return isWeiXinWxLogin;
	}
	
	// 发送统计数据
	private void sendUmengStatistical(WeiXinShareContent shareWeiXinContent,String shareType) {
		
		// Uses an ANALYTICS service instance, separate from the SOCIAL one made in init; shareType
		// names the custom platform, wxsession or wxtimeline.
		UMSocialService mUMAnalytics = UMServiceFactory.getUMSocialService("Teacher_Android", RequestType.ANALYTICS);
		
		// 设置要分享的内容
		final UMShareMsg msg = new UMShareMsg();
		
		// Text comes before URL and URL before image, the same order sendByWX uses, so the logged
		// text belongs to the part that was sent; if all three are null, msg.text is left unset.
		if( shareWeiXinContent.shareText != null ) {
			
			msg.text = shareWeiXinContent.shareText.shareContentString;
		}
		else if( shareWeiXinContent.shareUrl != null ) {
			
			msg.text = shareWeiXinContent.shareUrl.shareContentString;
		}
		else if( shareWeiXinContent.shareImage != null ) {
			
			msg.text = shareWeiXinContent.shareImage.shareContentString;
		}
		
		// 通过自定义平台记录分享事件
		mUMAnalytics.postShareByCustomPlatform(mContext, null, shareType, msg, null);
	}

	/**
	 * Builds one media message from the first non-null part in the order text, URL, image, and
	 * each branch adds a thumbnail shrunk by compressBitmap. If all three parts are null, the
	 * message carries no media object but is still sent. Returns whatever api.sendReq reports.
	 */
	private boolean sendByWX(final IWXAPI api,WeiXinShareContent shareWeiXinContent,boolean isCircle) {
		
		WXMediaMessage msg = new WXMediaMessage();
		if( shareWeiXinContent.shareText != null ) {
			
			final WXTextObject textObj = new WXTextObject();
			textObj.text = shareWeiXinContent.shareText.shareContentString;
			msg.mediaObject = textObj;
			// 设置描述
			msg.description = shareWeiXinContent.shareText.shareContentString;
			// 缩略图
			msg.thumbData = compressBitmap(shareWeiXinContent.shareText.thumbData,27);
		}
		else if( shareWeiXinContent.shareUrl != null ) {
			
			final WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareWeiXinContent.shareUrl.webPageUrlString;
			msg.mediaObject = webpage;
			// 设置标题
			msg.title=shareWeiXinContent.shareUrl.titleString;
			// 设置描述
			msg.description = shareWeiXinContent.shareUrl.shareContentString;
			// 缩略图
			msg.thumbData = compressBitmap(shareWeiXinContent.shareUrl.thumbData,27);
		}
		else if( shareWeiXinContent.shareImage != null ) {
			
			final WXImageObject imageObj = new WXImageObject();
			// The full image bytes go into imageData unchanged; only the thumbnail passes through
			// compressBitmap.
			imageObj.imageData = shareWeiXinContent.shareImage.image;
			msg.mediaObject = imageObj;
			// 设置标题
			msg.title=shareWeiXinContent.shareImage.titleString;
			// 设置描述
			msg.description = shareWeiXinContent.shareImage.shareContentString;
			// 缩略图
			msg.thumbData = compressBitmap(shareWeiXinContent.shareImage.thumbData,27);
		}
		
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); 
		req.message = msg;
		// isCircle picks the scene: true posts to the Moments timeline, false to a chat session.
		req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		final boolean isSend = api.sendReq(req);
		System.out.println("sendReq : "+isSend);
		return isSend;
	}
	
	private String buildTransaction(final String type) {
		
	   // A null type gives only the millisecond count; otherwise the type is put in front of it,
	   // so two calls in the same millisecond give the same id.
	   return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Returns null for null or empty input, so the message then has no thumbnail; otherwise it
	 * decodes the bytes and lets ImageUtil.compressImage produce the result with the given size
	 * argument.
	 */
	private byte[] compressBitmap(byte[] byteBitmap,int compressSize) {
		
		byte[] compressBytes = null;
		if( byteBitmap != null && byteBitmap.length != 0 ) {
			Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteBitmap), null, null);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			compressBytes = ImageUtil.compressImage(bitmap, compressSize);
		}
		return compressBytes;
	}
}

/*
 * Passes one message, an optional image and the dialog title to five share targets. The
 * constructor hands five content objects to the base dialog once. After that, setMessage,
 * setBitmap and setTitle each store their value and call update, which rewrites the fields of all
 * five objects from the current message, image and title. The two WeiXin objects get the same
 * content, chosen by fill.
 */
package com.talsarel.teacher.modules.base.components.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.talsarel.teacher.modules.base.components.umengsocial.CustomShareDialog;
import com.talsarel.teacher.modules.base.components.umengsocial.sharecontent.SinaShareContent;
import com.talsarel.teacher.modules.base.components.umengsocial.sharecontent.SmsShareContent;
import com.talsarel.teacher.modules.base.components.umengsocial.sharecontent.TencentShareContent;
import com.talsarel.teacher.modules.base.components.umengsocial.sharecontent.WeiXinShareContent;

import java.io.ByteArrayOutputStream;

/**
 * 底部分享框（CustomShareDialog）：分享一段文字或链接，可带一张图片，标题取对话框标题。
 * 每个分享目标的内容在设置文字、图片、标题时一起更新。
 */
public class ShareDialog extends CustomShareDialog {

	private final SinaShareContent mSina = new SinaShareContent();
	private final TencentShareContent mTencent = new TencentShareContent();
	private final WeiXinShareContent mWeiXin = new WeiXinShareContent();
	/**
	 * A second WeiXinShareContent, filled exactly like mWeiXin.
	 */
	private final WeiXinShareContent mCircle = new WeiXinShareContent();
	private final SmsShareContent mSms = new SmsShareContent();

	private String mMessage;
	private byte[] mImage;
	private String mTitle;

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		setShareContent(mSina, mTencent, mWeiXin, mCircle, mSms);
	}

	public void setMessage(String message) {
		mMessage = message;
		update();
	}

	public void setBitmap(Bitmap bitmap) {
		mImage = null;
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The bitmap is stored as PNG bytes; PNG is lossless, so the quality value 100 has no
			// effect. A null bitmap clears the stored image.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			mImage = out.toByteArray();
		}
		update();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mTitle = title == null ? null : title.toString();
		update();
	}

	private void update() {
		// Sina and Tencent take the text and image as they are and SMS takes only the text; mTitle
		// is used only by the WeiXin contents.
		mSina.shareContentString = mMessage;
		mSina.shareImage = mImage;
		mTencent.shareContentString = mMessage;
		mTencent.shareImage = mImage;
		mSms.smsShareContentString = mMessage;
		fill(mWeiXin);
		fill(mCircle);
	}

	/**
	 * 有图片时分享图片，否则链接按网页分享，其余按文字分享。
	 */
	private void fill(WeiXinShareContent content) {
		// All three kinds are cleared first, so exactly one of them is set after each call.
		content.shareText = null;
		content.shareUrl = null;
		content.shareImage = null;
		if (mImage != null) {
			content.shareImage = content.new ShareImage();
			content.shareImage.image = mImage;
			content.shareImage.thumbData = mImage;
			content.shareImage.shareContentString = mMessage;
			content.shareImage.titleString = mTitle;
		} else if (mMessage != null && (mMessage.startsWith("http://") || mMessage.startsWith("https://"))) {
			content.shareUrl = content.new ShareUrl();
			content.shareUrl.webPageUrlString = mMessage;
			content.shareUrl.shareContentString = mMessage;
			content.shareUrl.titleString = mTitle;
		} else {
			content.shareText = content.new ShareText();
			content.shareText.shareContentString = mMessage;
		}
	}
}

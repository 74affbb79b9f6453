/*
 * Static helpers sharing no state; readPictureDegree's result can be passed straight to
 * rotaingImageView as the angle, and compressImage returns JPEG bytes rather than a bitmap.
 */
package com.talsarel.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片处理：Drawable 与 Bitmap 互转、压缩、按拍摄方向旋转、加文字、图文混排.
 */
public class ImageUtil {

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned without copying, so changes to it affect the
		// drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1; max with 1 keeps the bitmap at least 1×1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	public static Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 压成 JPEG，质量逐步降低直到不超过 maxKb（KB） */
	public static byte[] compressImage(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 10 per pass and stops at 10, so the result can still exceed maxKb;
		// size/1024 truncates, so 200.9 KB counts as 200 and passes a maxKb of 200.
		while (baos.size() / 1024 > maxKb && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos.toByteArray();
	}

	/** 照片的拍摄方向（度） */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 旋转图片 angle 度 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new bitmap; the source is not recycled, and for 90 or 270 width and height
		// swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 在图片中央写上文字 */
	public static Bitmap watermarkBitmap(Bitmap src, String text, int textSize, int color) {
		// A mutable ARGB_8888 copy is drawn on, so src is never changed, even when text is null.
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		if (text == null) {
			return out;
		}
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(textSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// drawText's y is the baseline, so adding half the text height roughly centers it; a
		// 100-px bitmap with 20-px text puts the baseline at 60.
		canvas.drawText(text, (out.getWidth() - bounds.width()) / 2f, (out.getHeight() + bounds.height()) / 2f, paint);
		return out;
	}

	/** 把图片以 text 占位追加到 TextView 里 */
	public static void textViewSetImage(Drawable drawable, Rect bounds, TextView textView, String text) {
		drawable.setBounds(bounds);
		SpannableString span = new SpannableString(text);
		// The image replaces every character of text, so text must be non-empty for the image to
		// show.
		span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(span);
	}
}

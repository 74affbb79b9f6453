package com.talsarel.teacher.modules.drawingboard.drawing.graffiti;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * Serializable picture stamped on the board: PNG bytes as Base64, its top-left corner and size.
 */
public class SerBitmap implements Serializable {

	public String bitmapBase64;

	public float startX;

	public float startY;

	public int width;

	public int height;

	public SerBitmap() {
	}

	public SerBitmap(byte[] bytes, float startX, float startY, int width, int height) {
		this.bitmapBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
	}

	public static byte[] fromBitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Decodes the bytes and scales the picture by the two factors (1 and 1 keep its size).
	 */
	public static Bitmap fromByteToBitmap(byte[] bytes, float scaleY, float scaleX) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap == null || (scaleX == 1f && scaleY == 1f)) {
			return bitmap;
		}
		int w = Math.max(1, Math.round(bitmap.getWidth() * scaleX));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scaleY));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}

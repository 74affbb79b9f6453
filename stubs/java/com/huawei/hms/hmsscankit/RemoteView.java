/*
 * Stand-in for Huawei Scan Kit's RemoteView, the camera scanning view. There is no camera here: it shows
 * a plain dark preview with the scan box outlined and a word in it, and reads no code, so the result
 * callback is never called (a picture from the album is read with ScanUtil instead).
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {

	private final Rect boundingBox;
	private final int format;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLightVisibleCallBack lightCallback;
	private OnResultCallback resultCallback;
	private boolean previewing;

	RemoteView(Activity activity, Rect boundingBox, int format) {
		super(activity);
		this.boundingBox = boundingBox;
		this.format = format;
		setWillNotDraw(false);
	}

	public static class Builder {

		private Activity activity;
		private Rect boundingBox;
		private int format;

		public Builder setContext(Activity activity) {
			this.activity = activity;
			return this;
		}

		public Builder setBoundingBox(Rect boundingBox) {
			this.boundingBox = boundingBox;
			return this;
		}

		public Builder setFormat(int format) {
			this.format = format;
			return this;
		}

		public RemoteView build() {
			return new RemoteView(activity, boundingBox, format);
		}
	}

	public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
		lightCallback = callback;
	}

	public void setOnResultCallback(OnResultCallback callback) {
		resultCallback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
		previewing = true;
		invalidate();
	}

	public void onPause() {
		previewing = false;
		invalidate();
	}

	public void onStop() {
	}

	public void onDestroy() {
		lightCallback = null;
		resultCallback = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0x20, 0x20, 0x20));
		Rect box = boundingBox != null ? boundingBox : new Rect(0, 0, getWidth(), getHeight());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
		canvas.drawRect(box, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(36);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(previewing ? "无摄像头" : "预览已暂停", box.exactCenterX(), box.exactCenterY(), paint);
	}
}

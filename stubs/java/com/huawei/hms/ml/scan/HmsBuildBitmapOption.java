/*
 * Stand-in for Huawei Scan Kit's HmsBuildBitmapOption: colours and quiet-zone margin (in modules) of a
 * built code picture.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {

	public final int backgroundColor;
	public final int color;
	public final int margin;

	HmsBuildBitmapOption(int backgroundColor, int color, int margin) {
		this.backgroundColor = backgroundColor;
		this.color = color;
		this.margin = margin;
	}

	public static class Creator {

		private int backgroundColor = Color.WHITE;
		private int color = Color.BLACK;
		private int margin = 1;

		public Creator setBitmapBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public Creator setBitmapColor(int color) {
			this.color = color;
			return this;
		}

		public Creator setBitmapMargin(int margin) {
			this.margin = margin;
			return this;
		}

		public HmsBuildBitmapOption create() {
			return new HmsBuildBitmapOption(backgroundColor, color, margin);
		}
	}
}

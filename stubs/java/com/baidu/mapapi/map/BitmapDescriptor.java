/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, drawn from a drawable resource.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {

	final int resId;
	private Drawable drawable;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	Drawable getDrawable(Context context) {
		if (drawable == null && resId != 0) {
			drawable = context.getResources().getDrawable(resId, context.getTheme());
		}
		return drawable;
	}

	public void recycle() {
		drawable = null;
	}
}

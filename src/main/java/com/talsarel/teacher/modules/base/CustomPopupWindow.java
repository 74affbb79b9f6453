/*
 * A PopupWindow that closes on an outside touch and opens as a drop-down below an anchor view;
 * setContentView sets the content and its size in one call.
 */
package com.talsarel.teacher.modules.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 可点外部关闭的弹出窗口基类：setContentView 给内容和大小，show 挂在某个 View 下方.
 */
public class CustomPopupWindow extends PopupWindow {

	protected Context mContext;

	public CustomPopupWindow(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, here fully transparent, is what lets outside touches and the back
		// key dismiss the window on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setContentView(View contentView, int width, int height) {
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
	}

	/** 显示在 anchor 下方，偏移 xoff/yoff 像素 */
	public void show(View anchor, int xoff, int yoff) {
		showAsDropDown(anchor, xoff, yoff);
	}
}

/*
 * Watches the decor view after each global layout and compares the window's visible frame height
 * with the last one seen. A drop of more than 200 pixels is reported as the keyboard showing, and
 * a rise of more than 200 as it hiding, each with the change in pixels.
 */
package com.talsarel.teacher.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起.
 */
public class KeyboardUtil {

	public interface KeyboardListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	public static void setListener(Activity activity, final KeyboardListener listener) {
		final View rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int lastVisibleHeight = 0;

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// The first layout only records a baseline, so no event fires for it.
				if (lastVisibleHeight == 0) {
					lastVisibleHeight = visibleHeight;
					return;
				}
				if (visibleHeight == lastVisibleHeight) {
					return;
				}
				// For example, 1920 falling to 1100 reports keyBoardShow(820); any smaller change
				// is still stored below, so it becomes the new baseline.
				if (lastVisibleHeight - visibleHeight > 200) {
					listener.keyBoardShow(lastVisibleHeight - visibleHeight);
				} else if (visibleHeight - lastVisibleHeight > 200) {
					listener.keyBoardHide(visibleHeight - lastVisibleHeight);
				}
				lastVisibleHeight = visibleHeight;
			}
		});
	}
}

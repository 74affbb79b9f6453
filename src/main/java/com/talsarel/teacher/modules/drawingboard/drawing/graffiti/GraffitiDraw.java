package com.talsarel.teacher.modules.drawingboard.drawing.graffiti;

import java.io.Serializable;

/**
 * One entry of the board: a stroke (trajectory) or a stamped picture (serBitmap), with the size of
 * the view it was made on, so another view can rescale it.
 */
public class GraffitiDraw implements Serializable {

	public float viewWidth;

	public float viewHeight;

	public Trajectory trajectory;

	public SerBitmap serBitmap;

	public GraffitiDraw() {
	}

	public GraffitiDraw(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}
}

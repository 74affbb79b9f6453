package com.talsarel.teacher.modules.drawingboard.drawing.graffiti;

import java.io.Serializable;

/**
 * Serializable point of a stroke, in the coordinates of the view it was drawn on.
 */
public class SerPointF implements Serializable {

	public float floatX;

	public float floatY;

	public SerPointF() {
	}

	public SerPointF(float x, float y) {
		floatX = x;
		floatY = y;
	}
}

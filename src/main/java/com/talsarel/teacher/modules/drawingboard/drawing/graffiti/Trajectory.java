/*
 * Holds one drawn stroke as a serializable bean: its line mode, its color as an integer, its width
 * and its list of points, each read and written through a getter and setter. toString renders the
 * whole object as JSON with fastjson and returns an empty string if serialization throws.
 */
package com.talsarel.teacher.modules.drawingboard.drawing.graffiti;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class Trajectory implements Serializable{

	/**
	 * Defaults to the lowercased constant text, so a stroke whose mode is never set still carries
	 * a mode string.
	 */
	public String lineMode = "DEFAULT_LINE".toLowerCase();

	public Integer colorHex;

	public float trajectoryWidth;



	public Integer getColorHex() {
		return this.colorHex;
	}

	public void setColorHex(Integer colorHex) {
		this.colorHex = colorHex;
	}

	public float getTrajectoryWidth() {
		return this.trajectoryWidth;
	}

	public void setTrajectoryWidth(float trajectoryWidth) {
		this.trajectoryWidth = trajectoryWidth;
	}

	public String getLineMode() {
		return this.lineMode;
	}

	public void setLineMode(String lineMode) {
		this.lineMode = lineMode;
	}

	public ArrayList<SerPointF> serPointFs;

	public ArrayList<SerPointF> getSerPointFs() {
		return this.serPointFs;
	}

	public void setSerPointFs(ArrayList<SerPointF> serPointFs) {
		this.serPointFs = serPointFs;
	}

	public String toString() {
		String jsonString = "";
		try {
			jsonString = JSON.toJSONString(this);
		} catch (Exception e) {
		}
		return jsonString;
	}
}

/*
 * PlayBackTypeBean wraps a STATUS string and a list of PlayBackType results. Both fields are
 * public and also have accessors, and result stays null until it is set.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

public class PlayBackTypeBean implements Serializable {
	


	public String STATUS;

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public List<PlayBackType> result;

	public List<PlayBackType> getResult() {
		return result;
	}

	public void setResult(List<PlayBackType> result) {
		this.result = result;
	}


}

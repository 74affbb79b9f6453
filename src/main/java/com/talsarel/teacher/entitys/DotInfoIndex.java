/*
 * DotInfoIndex pairs one label with a selected flag. Its fixed serialVersionUID lets serialized
 * instances survive compatible edits.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 点名界面实体
 */
public class DotInfoIndex implements Serializable {
	private static final long serialVersionUID = 7276206762898881632L;

	public String dotInfoWhich;
	public boolean selected;

}

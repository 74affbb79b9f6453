/*
 * Day pairs a date's text forms with a selected flag, which starts false.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class Day implements Serializable{
	public String date;
	public String day;
	public boolean selected;
	public String dateWithoutYear;
}

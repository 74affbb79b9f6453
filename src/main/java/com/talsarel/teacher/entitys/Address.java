/*
 * Address holds one place's contact details and coordinates in public fields. toString returns
 * only name, so anything that prints an Address shows just its name.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class Address implements Serializable {
	public String name;
	public String tel;
	public String address;
	public String postcode;
	public String exttel;
	public String workhour;
	public String busline;
	public String intro;
	public double distance;
	public double lat;
	public double lon;

	@Override
	public String toString() {
		return name;
	}
	public int _id;
}

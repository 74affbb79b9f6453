/*
 * City is a plain Serializable record of a place's codes, names and coordinates. level starts at
 * CityDef.DEF_CURCITY_LEVEL, which is 1, and djsCount starts at 0.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 城市
 * 
 */
public class City implements Serializable {
	public String code;
	public String name;
	public double lat;
	public double lon;
	public String provinceCode;
	public String province;
	public int level = CityDef.DEF_CURCITY_LEVEL;
	public String sort;
	public String cityCode;
	public String city;
	public int djsCount = 0;
}

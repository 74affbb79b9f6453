/*
 * Contingent is a plain Serializable record of one team, with every value kept as a string,
 * including state and isMember.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 校园活动，校队的信息
 * 
 */
public class Contingent implements Serializable {
	public String id;
	public String name;
	public String photo;
	public String title;
	public String leader;
	public String state;
	public String isMember;
}

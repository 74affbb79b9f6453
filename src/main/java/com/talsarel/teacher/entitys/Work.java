/*
 * Holds a single private String name and declares no methods.
 */
package com.talsarel.teacher.entitys;

public class Work {
	private String name;
	
}

/*
 * Handouts wraps a single file name string in a Serializable object.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 讲义,或者问题编号
 * 
 * 
 */
public class Handouts implements Serializable {
	public String fileName;
	
}

/*
 * ProgressEntity wraps one progress value as text, which is null until assigned.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 下载，进度
 */
public class ProgressEntity implements Serializable {

	public String progress;

}

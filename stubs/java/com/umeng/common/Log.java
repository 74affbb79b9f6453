/*
 * Stand-in for Umeng's log switch: when LOG is set, MobclickAgent writes the sessions it sees to the log.
 */
package com.umeng.common;

public class Log {

	public static boolean LOG;
}

/*
 * Holds one pair of static animation resource ids shared by the whole process; each call to set
 * replaces both values.
 */
package com.talsarel.teacher.modules.base.anim;

/**
 * 下一次界面切换要用的进入、退出动画，由启动界面的一方设置，切换时读取。
 */
public class AnimCommon {

	/** 进入动画资源，0 表示不指定 */
	public static int in = 0;
	/** 退出动画资源，0 表示不指定 */
	public static int out = 0;

	public static void set(int in, int out) {
		AnimCommon.in = in;
		AnimCommon.out = out;
	}
}

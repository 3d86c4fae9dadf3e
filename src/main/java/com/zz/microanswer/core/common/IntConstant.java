/*
 * Plain static holders; both values read 0 until assigned.
 */
package com.zz.microanswer.core.common;

/**
 * 全局数值：屏幕宽高（像素），由AppInfo初始化
 */
public class IntConstant {
	public static float SCREEN_WIDTH;
	public static float SCREEN_HEIGHT;
}

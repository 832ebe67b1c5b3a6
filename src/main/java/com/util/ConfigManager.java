/*
 * Holds one process-wide static flag, false until some code assigns it.
 */
package com.util;

public class ConfigManager {
	//用于判断是不是在游戏内
	public static boolean InGame = false;
}

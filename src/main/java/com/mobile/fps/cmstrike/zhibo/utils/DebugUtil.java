/*
 * Holds one global debug flag, false until code sets it.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

public class DebugUtil {
	
	public static boolean isDebug = false;
}

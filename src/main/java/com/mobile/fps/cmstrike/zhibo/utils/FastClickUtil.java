/*
 * Debounces clicks with one timestamp shared by both overloads; rejected calls don't move it, so
 * with 800 ms a call at 500 is fast and 900 is accepted.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

public class FastClickUtil {
	private static long lastClickTime;
	public static boolean isFastClick() {        
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if ( 0 < timeD && timeD < 800) {        
			return true;        
		}
		lastClickTime = time;        
		return false;
	}
	
	public static boolean isFastClick(long speed){
		
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if ( 0 < timeD && timeD < speed) {        
			return true;        
		}
		lastClickTime = time;        
		return false;
	}
}

/*
 * Keeps one process-wide, synchronized map from a request URL string to a running flag, so callers
 * can mark a URL started or stopped and ask whether it is running; a URL never seen, or stopped,
 * reads as not running.
 */
package com.talsarel.teacher.modules.base.components;

import java.util.HashMap;
import java.util.Map;

// 用来判断Http请求是否在运行
public class JudgeUrlRun {// 存放正在运行的Http请求
	
	private static Map<String,Boolean> mHashMap = new HashMap<String,Boolean>();
	
	public static synchronized boolean isUrlRun(final String urlString) {
		
		if( mHashMap.get(urlString) == null || mHashMap.get(urlString) == false ) {
			
			return false;
		}
		return true;
	}
	
	public static synchronized  void startUrlRun(final String urlString) {
		
		mHashMap.put(urlString,true);
	}
	
	public static synchronized  void stopUrlRun(final String urlString) {
		
		mHashMap.put(urlString, false);
	}
	
	public static synchronized void clearUrlMap() {
		
		mHashMap.clear();
	}
}

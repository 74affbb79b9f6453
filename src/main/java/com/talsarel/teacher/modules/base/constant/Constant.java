/*
 * Two lookup tables map numeric status codes, held as strings, to Chinese display labels. Static
 * initializers fill them once, when the class loads.
 */
package com.talsarel.teacher.modules.base.constant;

import java.util.HashMap;
import java.util.Map;

public class Constant {
	public static final Map<String, String> PASSPORT_STATUS = new HashMap<String, String>();
	static{
		PASSPORT_STATUS.put("1", "已签到");
		PASSPORT_STATUS.put("2", "已签退");
	}
	
	public static final Map<String, String> PK_RESULT_STATUS = new HashMap<String, String>();
	static{
		PK_RESULT_STATUS.put("1", "PK进行中......");
		PK_RESULT_STATUS.put("2", "胜");
		PK_RESULT_STATUS.put("3", "败");
		PK_RESULT_STATUS.put("4", "平");
	}
}

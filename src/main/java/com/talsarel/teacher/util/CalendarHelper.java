/*
 * Deletes, through the content resolver, every calendar event whose custom app package column
 * equals this app's package name.
 */
package com.talsarel.teacher.util;

import android.content.Context;
import android.provider.CalendarContract;

/**
 * 系统日历里本应用写入的课程提醒.
 */
public class CalendarHelper {

	/** 删除本应用写入系统日历的提醒（改了提醒时间后重新生成） */
	public void deleteCalendarEvent(Context context) {
		try {
			context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
					CalendarContract.Events.CUSTOM_APP_PACKAGE + "=?", new String[] { context.getPackageName() });
		} catch (SecurityException e) {
			// 没有日历权限时没有可删的提醒
			e.printStackTrace();
		}
	}
}

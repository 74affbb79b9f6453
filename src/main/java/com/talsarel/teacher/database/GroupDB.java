/*
 * Keeps a per-user list of discussion groups in one SQLite table, each row carrying its own unread
 * count, and reads back only the total across one user's groups. getInstance builds a new helper
 * on every call, and the query closes the database when it finishes.
 */
package com.talsarel.teacher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 讨论组会话列表，每个组一行，带未读数.
 */
public class GroupDB extends SQLiteOpenHelper {
	public static final String DB_NAME = "ChatGroup.db";
	public static final String TABLE_NAME = "chatgroup";
	public static final String GROUPID = "id";
	public static final String GROUPNAME = "name";
	public static final String GROUPPIC = "photo";
	public static final String UNREADCOUNT = "unReadCount";
	public static final String NEWMESSAGE = "newMessage";
	public static final String SENDDATE = "sendDate";
	public static final String USERID = "userId";

	private GroupDB(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static GroupDB getInstance(Context context) {
		return new GroupDB(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " (" + GROUPID + " varchar," + GROUPNAME + " varchar,"
				+ GROUPPIC + " varchar," + UNREADCOUNT + " integer," + NEWMESSAGE + " varchar," + SENDDATE + " varchar,"
				+ USERID + " varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/** 某用户全部讨论组的未读数之和；userId 为 null 时为 0 */
	public int getAllUnreadCount(String userId) {
		int count = 0;
		// A null userId skips the query entirely, and a user with no rows also gives 0.
		if (userId != null) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery("select " + UNREADCOUNT + " from " + TABLE_NAME + " where " + USERID + "=?",
					new String[] { userId });
			while (cursor.moveToNext()) {
				// Sums row by row: rows holding 3, 0 and 5 give 8.
				count += cursor.getInt(0);
			}
			cursor.close();
			db.close();
		}
		return count;
	}
}

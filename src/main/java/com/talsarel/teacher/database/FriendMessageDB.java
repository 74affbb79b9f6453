/*
 * Stores each chat message as one SQLite row keyed by the owning user and the friend it came from.
 * The whole message is kept as fastjson text in content, so reads rebuild full Message objects.
 * Writes go through the private insert, which removes an earlier copy with the same message id and
 * user before adding the new row. Public methods open the writable database themselves and close
 * it at the end of a normal run, and getInstance builds a new helper on every call.
 */
package com.talsarel.teacher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.talsarel.teacher.entitys.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友会话的消息记录，每条消息一行：会话对象 friendId（消息的 sendUserId）、所属用户 userId、
 * 消息 id、类型、发送时间和整条消息（JSON）.
 */
public class FriendMessageDB extends SQLiteOpenHelper {
	public static final String DB_NAME = "ChatFriendMessage.db";
	public static final String TABLE_NAME = "friendmessage";
	public static final String FRIENDID = "friendId";
	public static final String USERID = "userId";
	public static final String MESSAGEID = "messageId";
	public static final String MSGTYPE = "msgType";
	public static final String SENDDATE = "sendDate";
	public static final String CONTENT = "content";

	/** 好友申请一类的系统消息（处理完后删去） */
	private static final String SYS_TYPES = "(2,3,4,12,13,14)";

	private FriendMessageDB(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static FriendMessageDB getInstance(Context context) {
		return new FriendMessageDB(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " (" + FRIENDID + " varchar," + USERID + " varchar,"
				+ MESSAGEID + " varchar," + MSGTYPE + " integer," + SENDDATE + " varchar," + CONTENT + " text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/** 存一条消息；同一用户下 id 相同的消息被替换 */
	public void insert(Message message) {
		SQLiteDatabase db = getWritableDatabase();
		insert(db, message);
		db.close();
	}

	public void insertAll(List<Message> messages) {
		// Null or empty input returns before the database is opened.
		if (messages == null || messages.isEmpty()) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		// All messages go in one transaction: if any insert throws, endTransaction rolls back the
		// whole batch.
		db.beginTransaction();
		try {
			for (Message message : messages) {
				insert(db, message);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	private void insert(SQLiteDatabase db, Message message) {
		// A message without an id is inserted without removing anything, so storing it twice
		// leaves two rows.
		if (message.getId() != null) {
			db.delete(TABLE_NAME, MESSAGEID + "=? and " + USERID + "=?",
					new String[] { message.getId(), String.valueOf(message.getUserId()) });
		}
		ContentValues values = new ContentValues();
		// friendId is taken from the sender, so getMessageList for a friend returns the rows whose
		// sendUserId was that friend.
		values.put(FRIENDID, message.getSendUserId());
		values.put(USERID, message.getUserId());
		values.put(MESSAGEID, message.getId());
		values.put(MSGTYPE, message.getMsgType());
		values.put(SENDDATE, message.getSendDate());
		values.put(CONTENT, JSON.toJSONString(message));
		db.insert(TABLE_NAME, null, values);
	}

	/** 改写一条已存的消息（按消息 id 和所属用户找） */
	public void updateMessage(Message message) {
		// Only msgType and content change; friendId and sendDate keep their stored values. Android
		// rejects a null bind argument, so the message id must be set.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MSGTYPE, message.getMsgType());
		values.put(CONTENT, JSON.toJSONString(message));
		db.update(TABLE_NAME, values, MESSAGEID + "=? and " + USERID + "=?",
				new String[] { message.getId(), String.valueOf(message.getUserId()) });
		db.close();
	}

	/** 与某好友的全部消息，按存入先后 */
	public List<Message> getMessageList(String friendId, String userId) {
		List<Message> list = new ArrayList<Message>();
		SQLiteDatabase db = getWritableDatabase();
		// Ordering by rowid follows insertion order; because a replaced message is deleted and
		// inserted again, it normally moves to the end.
		Cursor cursor = db.rawQuery("select " + CONTENT + " from " + TABLE_NAME + " where " + FRIENDID + "=? and "
				+ USERID + "=? order by rowid", new String[] { String.valueOf(friendId), String.valueOf(userId) });
		while (cursor.moveToNext()) {
			list.add(JSON.parseObject(cursor.getString(0), Message.class));
		}
		cursor.close();
		db.close();
		return list;
	}

	/** 删去与某好友的全部消息 */
	public void deleteAll(String friendId, String userId) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME, FRIENDID + "=? and " + USERID + "=?",
				new String[] { String.valueOf(friendId), String.valueOf(userId) });
		db.close();
	}

	/** 删去与某好友会话里的系统消息（好友申请等） */
	public void deleteSysMsg(String friendId, String userId) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME, FRIENDID + "=? and " + USERID + "=? and " + MSGTYPE + " in " + SYS_TYPES,
				new String[] { String.valueOf(friendId), String.valueOf(userId) });
		db.close();
	}
}

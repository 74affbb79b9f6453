/*
 * Keeps one row per conversation, keyed by friend id together with user id, holding the friend's
 * name, photo, unread count, last message, send date and message type. Every column is varchar,
 * and each method opens the database, runs one statement or query, and closes it. getInstance
 * builds a new helper on each call. Messages themselves go to FriendMessageDB under the same pair
 * of ids: insert saves them, delete removes them, and the read methods load them into each
 * ChatObject.
 */
package com.talsarel.teacher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsarel.teacher.entitys.ChatObject;

import java.util.ArrayList;
import java.util.List;

public class FriendDB extends SQLiteOpenHelper{
	public static final String DB_NAME = "ChatFriend.db";
	public static final String TABLE_NAME = "chatfriend";
	public static final String FRIENDID = "id";
	public static final String FRIENDAME = "name";
	public static final String FRIENDPIC = "photo";
	public static final String UNREADCOUNT = "unReadCount";
	public static final String NEWMESSAGE = "newMessage";
	public static final String SENDDATE = "sendDate";
	public static final String USERID = "userId";
	public static final String MSGTYPE = "msgType";
	private Context mContext ;
	/**
	 * Private so callers go through getInstance.
	 */
	private FriendDB(Context context,String name,SQLiteDatabase.CursorFactory factory,int VsersionNumber){
		super(context,name,factory,VsersionNumber);
		this.mContext = context ;
	}
	/**
	 * Returns a fresh helper each time, with schema version 2.
	 */
	public static FriendDB getInstance(Context context){
		return new FriendDB(context,DB_NAME,null,2);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: insert binds eight positional values and the readers fetch by
		// index 0 to 7. The schema enforces no key, so uniqueness of the friend id and user id
		// pair depends on calling isExists before inserting.
		String execTableSqlString = "create table if not exists " +TABLE_NAME +" ("
				+FRIENDID+" varchar,"+FRIENDAME +" varchar,"+FRIENDPIC+" varchar,"+UNREADCOUNT+" varchar,"+NEWMESSAGE+" varchar,"
				+SENDDATE+" varchar,"+USERID+" varchar"+","+MSGTYPE+" varchar"+")";
		db.execSQL(execTableSqlString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Moving to a new version drops the table, so every stored conversation is lost.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}
	
	/**
	 * A new conversation is inserted; an existing one has its unread count added to and its
	 * message, name, photo and date overwritten. String.valueOf stores a null field as the text
	 * "null". The message list is then saved in both cases.
	 */
	public void insert(ChatObject object){
		if(!isExists(object)){
			SQLiteDatabase database = getWritableDatabase();
			database.execSQL("insert into "+TABLE_NAME+ " values (?,?,?,?,?,?,?,?)",
					new Object[]{String.valueOf(object.id),String.valueOf(object.name),String.valueOf(object.photo),
					String.valueOf(object.unReadCount),String.valueOf(object.newMessage),String.valueOf(object.sendDate),
					String.valueOf(object.userId),String.valueOf(object.msgType)});
			database.close();
		}else{
			updateCount(object);
			updateMessage(object);
		}
		FriendMessageDB.getInstance(mContext).insertAll(object.messageList);
	}
	/**
	 * Same as insert but leaves the message list unsaved.
	 */
	public void insertObject(ChatObject object){
		if(!isExists(object)){
			SQLiteDatabase database = getWritableDatabase();
			database.execSQL("insert into "+TABLE_NAME+ " values (?,?,?,?,?,?,?,?)",
					new Object[]{String.valueOf(object.id),String.valueOf(object.name),String.valueOf(object.photo),
					String.valueOf(object.unReadCount),String.valueOf(object.newMessage),String.valueOf(object.sendDate),
					String.valueOf(object.userId),String.valueOf(object.msgType)});
			database.close();
		}else{
			updateCount(object);
			updateMessage(object);
		}
	}
	/**
	 * Each element goes through insert, so each also stores its messages.
	 */
	public void insertAll(List<ChatObject> objectList){
		for(ChatObject object : objectList){
			insert(object);
		}
	}
	
	public boolean isExists(ChatObject object){
		boolean result = false ;
		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from "+TABLE_NAME+ " where "+USERID+"=? and "+FRIENDID+"=?" ,
				new String[]{object.userId,object.id});
		if(cursor.getCount() == 0){
			result = false ;
		}else{
			result = true ;
		}
		cursor.close();
		database.close();
		return result ;
	}
	
	
	/**
	 * Removes the conversation row and then all its messages from FriendMessageDB.
	 */
	public void delete(ChatObject object){
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("delete from "+TABLE_NAME+" where "+FRIENDID+"=?"
				+" and "+USERID+"=?", new Object[]{object.id,object.userId});
		database.close();
		FriendMessageDB.getInstance(mContext).deleteAll(object.id, object.userId);
	}
	/**
	 * Resets one conversation's unread count, for example after it is opened.
	 */
	public void updateCountClear(String sid ,String userId){
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("update "+TABLE_NAME +" set "+UNREADCOUNT+"=0 where "+FRIENDID+"=?"
				+" and "+USERID+"=?", new Object[]{sid,userId});
		database.close();
	}
	/**
	 * Adds the incoming count to the stored one, so a stored 3 plus an incoming 2 becomes 5.
	 * getCount runs first because it opens and closes the database itself.
	 */
	public void updateCount(ChatObject object){
		int count = getCount(object);
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("update "+TABLE_NAME +" set "+UNREADCOUNT+"=? where "+FRIENDID+"=?"
				+" and "+USERID+"=?", new Object[]{String.valueOf(object.unReadCount + count),object.id,object.userId});
		database.close();
	}
	/**
	 * Sums the unread column over every row for the pair, so duplicate rows are all counted, and
	 * returns 0 when none match.
	 */
	public int getCount(ChatObject object){
		int count = 0 ;
		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery("select "+UNREADCOUNT+" from "+TABLE_NAME+ " where "+USERID+"=? and "+FRIENDID+"=?" , new String[]{object.userId,object.id});
		cursor.moveToFirst();
		for(int i = 0 ;i<cursor.getCount();i++){
			count += cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return count ;
	}
	


	/**
	 * A null user returns 0 without opening the database; otherwise it sums over all of that
	 * user's conversations.
	 */
	public int getAllUnreadCount(String userid){
		int count = 0 ;
		if(userid != null){
			SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = database.rawQuery("select "+UNREADCOUNT+" from "+TABLE_NAME+ " where "+USERID+"=? " , new String[]{userid});
			cursor.moveToFirst();
			for(int i = 0 ;i<cursor.getCount();i++){
				count += cursor.getInt(0);
				cursor.moveToNext();
			}
			cursor.close();
			database.close();
		}
		return count ;
	}
	
	/**
	 * Leaves the unread count and message type unchanged.
	 */
	public void updateMessage(ChatObject object){
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("update "+TABLE_NAME +" set "+NEWMESSAGE+"=?,"
				+FRIENDAME+"=?,"+FRIENDPIC+"=?,"+SENDDATE+"=?"
				+" where "+FRIENDID+"=? and "+USERID+"=?",
				new Object[]{String.valueOf(object.newMessage),String.valueOf(object.name),String.valueOf(object.photo),
				String.valueOf(object.sendDate),object.id,object.userId});
		database.close();
	}
	/**
	 * Updates only the last message and date, without reading a ChatObject.
	 */
	public void updateMessage(String sid ,String userId,String newMessage,String sendDate){
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("update "+TABLE_NAME +" set "+NEWMESSAGE+"=?,"
				+SENDDATE+"=?"
				+" where "+FRIENDID+"=? and "+USERID+"=?",
				new Object[]{String.valueOf(newMessage),String.valueOf(sendDate),sid,userId});
		database.close();
	}
	/**
	 * Send dates sort as text, so the newest-first order holds only if stored dates compare
	 * correctly as strings. Each row also runs one FriendMessageDB query to load its messages.
	 */
	public List<ChatObject> getFriendList(String userid){
		SQLiteDatabase db = getWritableDatabase();
		List<ChatObject> objectList = new ArrayList<ChatObject>();
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+USERID+" = ? Order By "+SENDDATE+" Desc",new String[]{userid});
		cursor.moveToFirst();
		for(int i = 0; i< cursor.getCount();i++){
			ChatObject object = new ChatObject();
			object.id = cursor.getString(0);
			object.name = cursor.getString(1);
			object.photo = cursor.getString(2);
			object.unReadCount = cursor.getInt(3);
			object.newMessage = cursor.getString(4);
			object.sendDate = cursor.getString(5);
			object.userId = cursor.getString(6);
			object.msgType = cursor.getString(7);
			object.messageList = FriendMessageDB.getInstance(mContext).getMessageList(object.id,object.userId) ;
			objectList.add(object);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return objectList;
	}
	/**
	 * Returns null when no row matches and uses the first row when several do. userId is left
	 * unset on the result.
	 */
	public ChatObject getFriend(String sid,String userId){
		SQLiteDatabase db = getWritableDatabase();
		ChatObject object = null ;
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+FRIENDID+" = ? and "+USERID+" = ?",new String[]{sid,userId});
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			object = new ChatObject();
			object.id = cursor.getString(0);
			object.name = cursor.getString(1);
			object.photo = cursor.getString(2);
			object.unReadCount = cursor.getInt(3);
			object.newMessage = cursor.getString(4);
			object.sendDate = cursor.getString(5);
			object.msgType = cursor.getString(7);
			object.messageList = FriendMessageDB.getInstance(mContext).getMessageList(sid,userId) ;
		}
		cursor.close();
		db.close();
		return object;
	}
	
	/**
	 * Sums unread counts over rows whose friend id column equals the argument, across all users.
	 */
	public int getUnreadCount(String userid){
		int count = 0 ;
		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery("select "+UNREADCOUNT+" from "+TABLE_NAME+ " where "+FRIENDID+"=? " , new String[]{userid});
		cursor.moveToFirst();
		for(int i = 0 ;i<cursor.getCount();i++){
			count += cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return count ;
	}
	
}

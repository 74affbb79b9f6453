/*
 * Caches the central-control hierarchy and devices in one SQLite file. Buildings, floors and
 * classrooms share the room table, told apart by level 1, 2 or 3 and linked upward by pid. Devices
 * and their UDP ports are stored per classroom id and read back per classroom as entity lists.
 * Writers replace an earlier row with the same key rather than adding a duplicate: room rows
 * through the primary key, device and udp rows by deleting a match before inserting. getInstance
 * hands out one shared instance per process.
 */
package com.talsarel.teacher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsarel.teacher.entitys.ClassRoom;
import com.talsarel.teacher.entitys.DeviceInfo;
import com.talsarel.teacher.entitys.Device_map_ports_udp;
import com.talsarel.teacher.entitys.Device_udpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 中控的本地缓存：楼、楼层、教室（一张表，level 1/2/3 和上级 id），教室里的设备及其 UDP 映射端口.
 * 网络取不到时，中控界面从这里读回设备.
 */
public class DatabaseManager extends SQLiteOpenHelper {
	public static final String DB_NAME = "CentralControl.db";
	private static DatabaseManager instance;

	/**
	 * Synchronized so two threads cannot create two helpers; the application context is kept so
	 * the static field holds no activity.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context.getApplicationContext());
		}
		return instance;
	}

	private DatabaseManager(Context context) {
		// Version 1; raising it makes onUpgrade drop all three tables and rebuild them empty,
		// which discards the whole cache.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only room has a primary key (id), which insertRoom relies on to replace rows; device and
		// udp have none, so their writers remove duplicates themselves.
		db.execSQL("create table if not exists room (id varchar primary key, name varchar, pid varchar, level integer)");
		db.execSQL("create table if not exists device (device_id varchar, classroom_id varchar, device_ip varchar,"
				+ " device_name varchar, device_type varchar, device_type_name varchar, device_sort varchar,"
				+ " device_map_ip varchar, device_mac varchar, device_map_port_http varchar,"
				+ " device_map_port_rtsp varchar, device_map_port_rtmp varchar)");
		db.execSQL("create table if not exists udp (classroom_id varchar, device_ip varchar, device_map_ip varchar,"
				+ " device_map_port varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS room");
		db.execSQL("DROP TABLE IF EXISTS device");
		db.execSQL("DROP TABLE IF EXISTS udp");
		onCreate(db);
	}

	/**
	 * Buildings sit at the top with level 1 and an empty pid. A floor stored with insertFloor(f,
	 * "B1") gets pid "B1" and level 2, and a classroom under floor "F3" gets pid "F3" and level 3.
	 */
	public void insertBuilding(ClassRoom building) {
		insertRoom(building, "", 1);
	}

	public void insertFloor(ClassRoom floor, String buildingId) {
		insertRoom(floor, buildingId, 2);
	}

	public void insertClassRoom(ClassRoom classRoom, String floorId) {
		insertRoom(classRoom, floorId, 3);
	}

	private void insertRoom(ClassRoom room, String pid, int level) {
		ContentValues values = new ContentValues();
		values.put("id", room.getId());
		values.put("name", room.getName());
		values.put("pid", pid);
		values.put("level", level);
		// CONFLICT_REPLACE on id overwrites the name, pid and level of an existing room, so ids
		// must be unique across all three levels, or a floor and a classroom sharing one would
		// overwrite each other.
		getWritableDatabase().insertWithOnConflict("room", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 存一台设备（同一教室里 id 相同的设备被替换） */
	public void insertDevice(DeviceInfo device, String classroomId) {
		SQLiteDatabase db = getWritableDatabase();
		// Delete then insert keeps at most one row per device id and classroom; the same device id
		// in another classroom is a separate row.
		db.delete("device", "device_id=? and classroom_id=?", new String[] { String.valueOf(device.getDevice_id()), classroomId });
		ContentValues values = new ContentValues();
		values.put("device_id", device.getDevice_id());
		values.put("classroom_id", classroomId);
		values.put("device_ip", device.getDevice_ip());
		values.put("device_name", device.getDevice_name());
		values.put("device_type", device.getDevice_type());
		values.put("device_type_name", device.getDevice_type_name());
		values.put("device_sort", device.getDevice_sort());
		values.put("device_map_ip", device.getDevice_map_ip());
		values.put("device_mac", device.getDevice_mac());
		values.put("device_map_port_http", device.getDevice_map_port_http());
		values.put("device_map_port_rtsp", device.getDevice_map_port_rtsp());
		values.put("device_map_port_rtmp", device.getDevice_map_port_rtmp());
		db.insert("device", null, values);
	}

	/** 存设备的一个 UDP 映射端口（同一教室、设备、端口只存一次） */
	public void insertUDP(Device_map_ports_udp port, String classroomId, String deviceIp, String deviceMapIp) {
		SQLiteDatabase db = getWritableDatabase();
		// The key is classroom, device ip and mapped port; device_map_ip is not part of it, so
		// storing the same port with a new mapped ip replaces the old row.
		String[] key = new String[] { classroomId, String.valueOf(deviceIp), String.valueOf(port.getUdp_map_port()) };
		db.delete("udp", "classroom_id=? and device_ip=? and device_map_port=?", key);
		ContentValues values = new ContentValues();
		values.put("classroom_id", classroomId);
		values.put("device_ip", deviceIp);
		values.put("device_map_ip", deviceMapIp);
		values.put("device_map_port", port.getUdp_map_port());
		db.insert("udp", null, values);
	}

	/**
	 * Returns the classroom's UDP rows in table order, or an empty list when none are cached;
	 * columns are read by position, so the select order must match the getString indexes.
	 */
	public List<Device_udpInfo> SelectAllUDP(String classroomId) {
		List<Device_udpInfo> list = new ArrayList<Device_udpInfo>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"select classroom_id, device_ip, device_map_ip, device_map_port from udp where classroom_id=?",
				new String[] { classroomId });
		while (cursor.moveToNext()) {
			Device_udpInfo info = new Device_udpInfo();
			info.setClassroom_id(cursor.getString(0));
			info.setDevice_ip(cursor.getString(1));
			info.setDevice_map_ip(cursor.getString(2));
			info.setDevice_map_port(cursor.getString(3));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Same pattern for devices: twelve columns read by index 0 to 11 in select order, and an empty
	 * list when the classroom has nothing cached.
	 */
	public List<DeviceInfo> SelectAllDeviceInfo(String classroomId) {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		Cursor cursor = getReadableDatabase().rawQuery("select device_id, classroom_id, device_ip, device_name,"
				+ " device_type, device_type_name, device_sort, device_map_ip, device_mac, device_map_port_http,"
				+ " device_map_port_rtsp, device_map_port_rtmp from device where classroom_id=?",
				new String[] { classroomId });
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.setDevice_id(cursor.getString(0));
			device.setClassroom_id(cursor.getString(1));
			device.setDevice_ip(cursor.getString(2));
			device.setDevice_name(cursor.getString(3));
			device.setDevice_type(cursor.getString(4));
			device.setDevice_type_name(cursor.getString(5));
			device.setDevice_sort(cursor.getString(6));
			device.setDevice_map_ip(cursor.getString(7));
			device.setDevice_mac(cursor.getString(8));
			device.setDevice_map_port_http(cursor.getString(9));
			device.setDevice_map_port_rtsp(cursor.getString(10));
			device.setDevice_map_port_rtmp(cursor.getString(11));
			list.add(device);
		}
		cursor.close();
		return list;
	}
}

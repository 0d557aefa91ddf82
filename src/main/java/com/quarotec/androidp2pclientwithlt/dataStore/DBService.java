/*
 * Wraps one SQLite database for device records, device capabilities and alarms. DBHelper creates
 * all three tables on first open; on a version upgrade it drops and recreates only the alarm
 * table. The context constructor opens the database for writing and deletes alarms older than
 * seven days, and getDefault() shares one instance built from the application object. Callers run
 * raw SQL through executeSQL and query, or use the typed helpers that bind values as ? arguments.
 * The list queries copy each cursor row into a HashMap keyed by column name.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DBService {
	private DBHelper helper = null;
	private SQLiteDatabase db = null;

	public static final String DATABASE_NAME = "data.db";
	/**
	 * Raising this value makes onUpgrade run, which discards all stored alarms but keeps the
	 * device and capability tables.
	 */
	public static final int DATABASE_VERSION = 2;

	public class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				//设备
				String sql = "CREATE TABLE IF NOT EXISTS [lt_device_local] ([_gid] VARCHAR2(32) PRIMARY KEY, [_name] VARCHAR2(32), [_username] VARCHAR2(32),"
						+ "[_passwd] VARCHAR2(32), [_type] VARCHAR2(8))";
				db.execSQL(sql);
				//设备能力
				sql = "CREATE TABLE IF NOT EXISTS [lt_device_capacity] ([_gid] VARCHAR2(32) PRIMARY KEY, [_capacity] VARCHAR2(256))";
				db.execSQL(sql);
				//告警信息
				db.execSQL(AlarmStoreDB.AlarmItem.table);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				// Only the alarm table is rebuilt, so device and capability rows survive an
				// upgrade.
				if(oldVersion < newVersion){
					dropTable(db, AlarmStoreDB.table.tb_alarm_list);
					db.execSQL(AlarmStoreDB.AlarmItem.table);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		private void dropTable(SQLiteDatabase db, String tableName) {
				String dropTbTrafficSql = "drop table if exists " + tableName;
				db.execSQL(dropTbTrafficSql);
		}
	}

	public DBService(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
		Log.i("db", "DBService init...");
		try {
			long time = System.currentTimeMillis();
			// 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which is seven days. The long literals
			// keep the multiplication from overflowing int arithmetic.
			Date date = new Date(time-(1000L*60L*60L*24L*7L));
			db.execSQL(AlarmStoreDB.deleteHistoryAlarmsSQL(date));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static DBService ins;

	/**
	 * Created lazily on the first call, using the application instance as the context, and reused
	 * after that.
	 */
	public static DBService getDefault() {
		if (ins == null) {
			ins = new DBService(P2PApplication.getInstance());
		}
		return ins;
	}

	/**
	 * Opens the database file directly without DBHelper, so helper stays null, no tables are
	 * created, and no old alarms are pruned.
	 */
	public DBService(String path) {
		db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	public void executeSQL(String sql) {
		db.execSQL(sql);
	}

	public void executeSQL(String sql, Object[] args) {
		db.execSQL(sql, args);
	}

	public Cursor query(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	/**
	 * Nulls both fields after closing, so a second call, including the one from finalize(), does
	 * nothing.
	 */
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	//清除表数据
	public void clear(java.lang.String tableName) {
		String sql = "delete from " + tableName;
		this.executeSQL(sql);
	}

	// ------------------------------------------查询设备信息
	private void queryDevice(HashMap<String, Object> device, Cursor cursor) {
		device.put("_name", cursor.getString(cursor.getColumnIndexOrThrow("_name")));
		device.put("_gid", cursor.getString(cursor.getColumnIndexOrThrow("_gid")));
		device.put("_username", cursor.getString(cursor.getColumnIndexOrThrow("_username")));
		device.put("_passwd", cursor.getString(cursor.getColumnIndexOrThrow("_passwd")));
		// _type is read with getInt, so a stored type string is returned as an Integer in the map.
		device.put("_type", cursor.getInt(cursor.getColumnIndexOrThrow("_type")));
	}

	public HashMap<String, Object> queryDevice(String sql, String[] args) {
		Cursor cur = this.query(sql, args);
		// Reads only the first matching row and returns null when there is none. The cursor is
		// closed on both paths.
		if (cur.moveToNext()) {
			HashMap<String, Object> device = new HashMap<String, Object>();
			queryDevice(device, cur);
			cur.close();
			return device;
		} else {
			cur.close();
			return null;
		}
	}

	public void queryDevice(ArrayList<HashMap<String, Object>> devices, String sql,
                               String[] args) {
		Cursor cur = this.query(sql, args);
		// The caller's list is cleared before filling, so it ends up holding exactly the rows of
		// this query.
		devices.clear();
		while (cur.moveToNext()) {
			HashMap<String, Object> device = new HashMap<String, Object>();
			queryDevice(device, cur);
			devices.add(device);
		}

		cur.close();
	}


	public void deleteDeviceOfGid(String gid) {
		try {
			String[] args = {gid};
			db.delete("lt_device_local", " _gid=?", args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//保存设备信息
	public int insertIntoDevice(String gid, String name, String username,
								String passwd, String type) {
		try {
			// "replace into" overwrites the existing row with the same _gid primary key, so saving
			// a known device updates it rather than failing. The method returns 0 whether or not
			// the insert succeeded.
			String sql = "replace into lt_device_local (_gid, _name, _username, _passwd, _type) values (?, ?, ?, ?, ?)";

			db.execSQL(sql, new Object[]{gid, name, username, passwd,
					type});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public int insertCapacity(String gid, String capacity) {
		try {
			String sql = "replace into lt_device_capacity (_gid, _capacity) values (?, ?)";

			db.execSQL(sql, new Object[]{gid, capacity});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	//查询设备能力
	private void queryCapacity(HashMap<String, Object> ins, Cursor cursor) {
		ins.put("_gid", cursor.getString(cursor.getColumnIndexOrThrow("_gid")));
		ins.put("_capacity", cursor.getString(cursor.getColumnIndexOrThrow("_capacity")));
	}


	public void queryCapacity(ArrayList<HashMap<String, Object>> devices, String sql,
							  String[] args) {
		try {
			Cursor cur = this.query(sql, args);
			devices.clear();
			while (cur.moveToNext()) {
				HashMap<String, Object> ins = new HashMap<String, Object>();
				queryCapacity(ins, cur);
				devices.add(ins);
			}

			cur.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//保存设备告警信息
	public int insertNewAlarm(Date date, String gid,
							  String alarmType) {
		try {
			String sql = AlarmStoreDB.AlarmItem.insertNewAlarmItem;
			// Stores the time in seconds, matching the unit that deleteHistoryAlarmsSQL compares
			// against when pruning.
			Object args[] = {(int)(date.getTime()/1000), gid, alarmType};
			db.execSQL(sql, args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	//查询设备告警信息
	private void queryAlarmList(HashMap<String, Object> ins, Cursor cursor) {
		// _alarm_time is read as a string, so callers receive the seconds value as text.
		ins.put("_alarm_time", cursor.getString(cursor.getColumnIndexOrThrow("_alarm_time")));
		ins.put("_gid", cursor.getString(cursor.getColumnIndexOrThrow("_gid")));
		ins.put("_alarm_type", cursor.getString(cursor.getColumnIndexOrThrow("_alarm_type")));
	}

	public void queryAlarmList(ArrayList<HashMap<String, Object>> deviceList, String sql,
							  String[] args) {
		try {
			Cursor cur = this.query(sql, args);
			deviceList.clear();
			while (cur.moveToNext()) {
				HashMap<String, Object> ins = new HashMap<String, Object>();
				queryAlarmList(ins, cur);
				deviceList.add(ins);
			}

			cur.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

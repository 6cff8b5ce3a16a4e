/*
 * Stores error reports in the tb_exception table of the shared database, reads them back as string
 * maps and can clear them. Each report is a user id, a message and a time string. One lazily
 * created instance holds the writable database until close releases it.
 */
package com.melbeno.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常记录数据库
 * 
 */
public class ExceptionSqlHelper extends SqlHelper {

	private SQLiteDatabase db;
	private ThinksnsTableSqlHelper handler;


	private static ExceptionSqlHelper instance;

	// 异常信息
	private static final String EXCEPTION = "exception";

	// 用户ID
	private static final String UID = "uid";

	// 发生异常的时间
	private static final String HTIME = "htime";

	// 构造方法
	private ExceptionSqlHelper(Context context) {

		handler = new ThinksnsTableSqlHelper(context, DB_NAME, null, VERSION);
		db = handler.getWritableDatabase();
	}


	public synchronized static  ExceptionSqlHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ExceptionSqlHelper(context);
		}
		return instance;
	}

	/**
	 * Returns -1 without writing when the message is null. Otherwise it returns the row id from
	 * SQLiteDatabase.insert, which is also -1 on failure.
	 */
	public long addExceptionRecord(int uid,String exceptionReason,String time) {
		long result = -1;
		if (exceptionReason==null) {
			return result;
		}
		ContentValues cv = new ContentValues();
		cv.put(UID, uid);
		cv.put(EXCEPTION, exceptionReason);
		cv.put(HTIME, time);
		result = db.insert("tb_exception", null, cv);
		return result;
	}
	public List<Map<String, String>> getExceptionRecordList(){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Cursor cursor = db.rawQuery("SELECT *FROM 'tb_exception'", null);
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			// Each map is keyed by the column names, with the uid converted to its decimal string.
			map.put(UID, cursor.getInt(cursor.getColumnIndex(UID)) + "");
			map.put(EXCEPTION, cursor.getString(cursor.getColumnIndex(EXCEPTION)));
			map.put(HTIME, cursor.getString(cursor.getColumnIndex(HTIME)));
			list.add(map);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;

	}

	public int deleteAllException() {
		int result = db.delete("tb_exception", null, null);
		return result;
	}


	@Override
	public void close() {
		handler.close();
		// Locks the class object, the same lock the static synchronized getInstance uses. The
		// field is cleared only if it still refers to this instance, so the next getInstance opens
		// a fresh helper.
		synchronized (ExceptionSqlHelper.class) {
			if (instance == this) {
				instance = null;
			}
		}

	}



}

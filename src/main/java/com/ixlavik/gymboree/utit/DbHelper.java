/*
 * Creates and maintains the DownloadedAlbums.db database, which holds one AlbumList table of text
 * columns plus an autoincrement _id. onCreate builds the table through createTableMethod.
 * onUpgrade drops the table and calls onCreate again whatever the old and new versions are, so any
 * upgrade discards all stored rows.
 */
package com.ixlavik.gymboree.utit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * 日志标识
	 */
	public final String TAG = "DbHelper";
	
	public static final String DB_NAME = "DownloadedAlbums.db";

	public static final int VERSION = 2;
	
	public static final String TB_NAME = "AlbumList";
	
 	public static final String USER_ID = "user_id";
	public static final String TITLE = "title";
	public static final String FILE_IMG = "file_imgurl";
	public static final String DESCRIPTION = "description";
	public static final String ID = "_id";
	public static final String FILE_URL = "file_url";
	

	private String dropTableSql;
	
	
	
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		// The trailing space lets dropTable append the table name directly, giving "drop table if
		// exists AlbumList". That statement also succeeds when the table is absent.
		dropTableSql = "drop table if exists ";
	}

	public DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		dropTableSql = "drop table if exists ";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTableMethod(db, TB_NAME);
	}

	/**
	 * Runs a plain create statement, so calling this for a table that already exists throws;
	 * onUpgrade avoids that by dropping the table first.
	 */
	public void createTableMethod(SQLiteDatabase db, String tableName) {
		String str = "create table " + tableName
				+ " (" + ID + " integer primary key autoincrement,"
						+ USER_ID + " text," + TITLE  + " text,"
				+ FILE_IMG + " text," + DESCRIPTION + " text,"+FILE_URL+" text);";

		// 执行建表的sql语句
		db.execSQL(str);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 更新表结构
		dropTable(db, TB_NAME);
		// 建新表
		onCreate(db);
	}

	public void dropTable(SQLiteDatabase db, String tbName) {
		StringBuffer sql = new StringBuffer();
		sql.append(dropTableSql);
		sql.append(tbName);
		db.execSQL(sql.toString());
	}

}

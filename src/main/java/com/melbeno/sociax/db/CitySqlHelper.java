/*
 * Caches a city hierarchy in the tb_citylist table of the shared database and rebuilds it for
 * callers. One lazily created instance holds a writable database for its whole life. Writers
 * insert all rows in a single transaction, and addCitysDefalt empties the table first. Readers
 * turn each row back into a WeiboCity. getCitysDefault then nests rows under their level-0 parents
 * by matching each row's pid to the parent's id.
 */
package com.melbeno.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melbeno.sociax.modle.WeiboCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库
 * 
 */
public class CitySqlHelper extends SqlHelper {

	/**
	 * Writable handle opened once in the constructor and shared by every read and write of this
	 * instance.
	 */
	private SQLiteDatabase db;
	private ThinksnsTableSqlHelper handler;
	// 表名
	private static final String TABLE_NAME = "tb_citylist";
	// id
	private static final String SID = "_id";

	// 城市ID
	private static final String CITY_ID = "city_id";

	// 父级ID
	private static final String PID = "pid";

	// 级别
	private static final String LEVEL = "level";

	// 标题
	private static final String TITLE = "title";

	// 单例对象
	private static CitySqlHelper instance;
	
	private static final String CHILD = "child";


	// 构造方法
	private CitySqlHelper(Context context) {

		handler = new ThinksnsTableSqlHelper(context, DB_NAME, null, VERSION);
		db = handler.getWritableDatabase();
	}


	/**
	 * Synchronized so that concurrent first callers get one instance. Later calls ignore the
	 * context argument and return the existing object.
	 */
	public synchronized static CitySqlHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CitySqlHelper(context);
		}
		return instance;
	}


	/**
	 * A null list is ignored. Any exception thrown in the loop skips setTransactionSuccessful, so
	 * endTransaction rolls back every row of the batch and the caller sees no error.
	 */
	public void addCitys(List<WeiboCity> mList) {
		if (mList != null) {
			db.beginTransaction();
			try {
				for (int i = 0; i < mList.size(); i++) {
					WeiboCity city = mList.get(i);
					ContentValues cv = new ContentValues();
					cv.put(CITY_ID, city.getId());
					cv.put(PID, city.getPid());
					cv.put(TITLE, city.getTitle());
					cv.put(LEVEL, city.getLevel());
					db.insert(TABLE_NAME, null, cv);
				}
				db.setTransactionSuccessful();

			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	}


	public List<WeiboCity> getCitys() {

		List<WeiboCity> mList = new ArrayList<WeiboCity>();
		Cursor cursor = db.rawQuery("select *from " + TABLE_NAME, null);
		while (cursor.moveToNext()) {
			WeiboCity city = new WeiboCity();
			// Ids are read as integers and turned back into strings, so a stored 12 comes back as
			// "12". The pid below is handled the same way.
			city.setId(cursor.getInt(cursor.getColumnIndex(CITY_ID)) + "");
			city.setLevel(cursor.getInt(cursor.getColumnIndex(LEVEL)));
			city.setPid(cursor.getInt(cursor.getColumnIndex(PID)) + "");
			city.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
			mList.add(city);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return mList;

	}
	public List<WeiboCity> getCitysFromLevel(String level) {
		List<WeiboCity> mList = new ArrayList<WeiboCity>();
		// The level is bound as a query parameter instead of being concatenated into the SQL.
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
				+ LEVEL + "=?", new String[] { level });
		while (cursor.moveToNext()) {
			WeiboCity city = new WeiboCity();
			city.setId(cursor.getInt(cursor.getColumnIndex(CITY_ID)) + "");
			city.setLevel(cursor.getInt(cursor.getColumnIndex(LEVEL)));
			city.setPid(cursor.getInt(cursor.getColumnIndex(PID)) + "");
			city.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
			mList.add(city);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return mList;
	}
	public List<WeiboCity> getCitysFromPid(String pid) {
		
		List<WeiboCity> mList = new ArrayList<WeiboCity>();
		Cursor cursor = db.rawQuery("select *from " + TABLE_NAME
				+ " where " + PID + "=?" , new String[]{pid});
		while (cursor.moveToNext()) {
			WeiboCity city = new WeiboCity();
			city.setId(cursor.getInt(cursor.getColumnIndex(CITY_ID)) + "");
			city.setLevel(cursor.getInt(cursor.getColumnIndex(LEVEL)));
			city.setPid(cursor.getInt(cursor.getColumnIndex(PID)) + "");
			city.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
			mList.add(city);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return mList;
	}

	public int deleteAllCitys() {
		int result = db.delete(TABLE_NAME, null, null);
		return result;
	}

	@Override
	public void close() {
		handler.close();

	}
	/**
	 * 获取国家，省市，区， 类别
	 */
	public List<WeiboCity> getCitysDefault(int maxLevel) {
		// Level-0 rows are the roots. Each root's child list holds the rows whose pid equals its
		// id, so a root with id "3" gets every row with pid 3. Only one level of nesting is built.
		List<WeiboCity> citysList = getCitysFromLevel(0 + "");
		if (citysList == null || citysList.size() == 0) {
		}else {
			for (int i = 0; i < citysList.size(); i++) {
				WeiboCity country = citysList.get(i);
				if (country!=null) {
					List<WeiboCity> citys = getCitysFromPid(country.getId());
					if (citys!=null) {
						country.setChild(citys);
					}
				}
			}
		}
		return citysList;
	}
	/**
	 * Only entries with level 0 and their direct children are stored. Top-level entries of any
	 * other level, and deeper descendants, are not written.
	 */
	public void addCitysDefalt(List<WeiboCity> mList) {
		if (mList != null) {
			// The delete runs before and outside the transaction, so if the inserts are rolled
			// back the table stays empty.
			deleteAllCitys();
			db.beginTransaction();
			try {
				for (int i = 0; i < mList.size(); i++) {
					WeiboCity country = mList.get(i);
					if (country.getLevel() == 0) {
						ContentValues cv = new ContentValues();
						cv.put(CITY_ID, country.getId());
						cv.put(PID, country.getPid());
						cv.put(TITLE, country.getTitle());
						cv.put(LEVEL, country.getLevel());
						// SID is the null-column-hack argument of insert, which SQLite uses only
						// when the values are empty.
						db.insert(TABLE_NAME, SID, cv);
						if (country.getChild()!=null) {
							List<WeiboCity> childsList = country.getChild();
							for (int j = 0; j < childsList.size(); j++) {
								WeiboCity city = childsList.get(j);
								if (city!=null) {
									ContentValues cv1 = new ContentValues();
									cv1.put(CITY_ID, city.getId());
									cv1.put(PID, city.getPid());
									cv1.put(TITLE, city.getTitle());
									cv1.put(LEVEL, city.getLevel());
									db.insert(TABLE_NAME, SID, cv1);
								}
							}
						}
					}
				}
				db.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	
	
}

/*
 * Caches home feed items in the tb_main table and rebuilds them later. Each WeiboShowItem is
 * flattened into one row of columns, plus the caller's uid. The two section flags are stored as
 * "1" or "0", and rows are read back in ascending _id order. One lazily created instance holds the
 * writable database, and deleteAll clears the whole cache.
 */
package com.melbeno.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordenex.gym.model.WeiboShowItem;

import java.util.ArrayList;
import java.util.List;

public class MainSqlHelper extends SqlHelper {
	private static MainSqlHelper helper;
	private ThinksnsTableSqlHelper thinksnsTableSqlHelper;
	private SQLiteDatabase db;
	private final String IF_WEIBO_ID = "if_weibo_id";
	private final String STR_JSON = "strJSON";
	private final String MODS = "mods";
	private final String POWER = "power";
	private final String STOR = "stor";
	private final String Title = "title";
	private final String URLTYPE = "urltype";
	private final String URL = "url";
	private final String ATTACH = "attach";
	private final String IMG_2 = "img_2";
	private final String IMG = "img";
	private final String CTIME = "ctime";
	private final String URLINFO = "urlinfo";
	private final String MOD_ID = "mod_id";
	private final String CONTENT = "content";
	private final String ISFIRSTINPART = "isFirstInpart";
	private final String ISLASTINPART = "isLastInpart";
	private final String PAGE = "page";
	private final String UID = "uid";

	public MainSqlHelper(Context mContext) {
		thinksnsTableSqlHelper = new ThinksnsTableSqlHelper(mContext, DB_NAME,
				null, VERSION);
		db = thinksnsTableSqlHelper.getWritableDatabase();
	}

	@Override
	public void close() {
		if (thinksnsTableSqlHelper != null) {
			thinksnsTableSqlHelper.close();
		}
	}

	/**
	 * Synchronized so that concurrent first calls share one instance. The context is used only on
	 * the first call.
	 */
	public synchronized static MainSqlHelper getInstance(Context mContext) {
		if (helper == null) {
			helper = new MainSqlHelper(mContext);
		}
		return helper;
	}

	/**
	 * Returns -1 for a null item, otherwise the row id from insert. Each call adds a new row, even
	 * for an item already stored, and deleteAll is the only removal here.
	 */
	public long putMainWeibo(WeiboShowItem weibo, String uid) {
		long result = -1;
		if (weibo != null) {
			ContentValues cv = new ContentValues();
			cv.put(STR_JSON, weibo.getStrJSON());
			cv.put(MODS, weibo.getMods());
			cv.put(ATTACH, weibo.getAttach());
			cv.put(CONTENT, weibo.getContent());
			cv.put(CTIME, weibo.getCtime());
			cv.put(IMG, weibo.getImg());
			cv.put(IMG_2, weibo.getImg_2());
			// Booleans are stored as the strings "1" and "0". On reading, only "1" counts as true.
			if (weibo.isFirstInpart()) {
				cv.put(ISFIRSTINPART, "1");
			}else {
				cv.put(ISFIRSTINPART, "0");
			}
			if (weibo.isLastInpart()) {
				cv.put(ISLASTINPART, "1");
			}else{
				cv.put(ISLASTINPART, "0");
			}
			cv.put(MOD_ID, weibo.getMod_id());
			cv.put(PAGE, weibo.getPage());
			cv.put(POWER, weibo.getPower());
			cv.put(STOR, weibo.getStor());
			cv.put(Title, weibo.getTitle());
			cv.put(URLTYPE, weibo.getUrltype());
			cv.put(URL, weibo.getUrl());
			cv.put(URLINFO, weibo.getUrlinfo());
			cv.put(UID, uid);
			result = db.insert("tb_main", null, cv);
		}
		return result;
	}

	public List<WeiboShowItem> getALLMainWeibo() {
		// Sorting by _id ascending gives the returned list a stable order across calls.
		Cursor cursor = db.rawQuery("SELECT *FROM 'tb_main' order by _id asc",
				null);
		List<WeiboShowItem> data = new ArrayList<WeiboShowItem>();
		while (cursor.moveToNext()) {
			WeiboShowItem weibo = new WeiboShowItem();
			weibo.setStrJSON(cursor.getString(cursor.getColumnIndex(STR_JSON)));
			weibo.setMods(cursor.getString(cursor.getColumnIndex(MODS)));
			weibo.setAttach(cursor.getString(cursor.getColumnIndex(ATTACH)));
			weibo.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
			weibo.setCtime(cursor.getString(cursor.getColumnIndex(CTIME)));
			weibo.setImg(cursor.getString(cursor.getColumnIndex(IMG)));
			weibo.setImg_2(cursor.getString(cursor.getColumnIndex(IMG_2)));
			// Any value other than "1", including null, gives false.
			if ("1".equals(cursor.getString(cursor.getColumnIndex(ISFIRSTINPART)))) {
				weibo.setFirstInpart(true);
			}else {
				weibo.setFirstInpart(false);
			}
			if ("1".equals(cursor.getString(cursor.getColumnIndex(ISLASTINPART)))) {
				weibo.setLastInpart(true);
			}else{
				weibo.setLastInpart(false);
			}
			weibo.setMod_id(cursor.getString(cursor.getColumnIndex(MOD_ID)));
			// Page is set only when the column is non-empty, so an empty or null page leaves the
			// item's default.
			if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(PAGE)))) {
				weibo.setPage(Integer.valueOf(cursor.getString(cursor.getColumnIndex(PAGE))));
			}
			weibo.setPower(cursor.getString(cursor.getColumnIndex(POWER)));
			weibo.setStor(cursor.getString(cursor.getColumnIndex(STOR)));
			weibo.setTitle(cursor.getString(cursor.getColumnIndex(Title)));
			weibo.setUrltype(cursor.getString(cursor.getColumnIndex(URLTYPE)));
			weibo.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
			weibo.setUrlinfo(cursor.getString(cursor.getColumnIndex(URLINFO)));
			// The uid is written as a string by putMainWeibo and read back here with getInt.
			weibo.setUid(cursor.getInt(cursor.getColumnIndex(UID)));
			data.add(weibo);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return data;

	}

	public int deleteAll() {
		return db.delete("tb_main", null, null);
	}
}

/*
 * Caches raw JSON responses for several screens in the home_page table, keyed by user id and page
 * type, and parses them back into list items. addHomePager replaces the row for a given uid and
 * type. Each getter selects rows by uid and one type, then builds items from the stored JSON.
 * Numeric codes "1" to "4" map to the same type names in addHomePager and in getCareAll, so writes
 * and reads use the same key. One shared instance holds the writable database until close clears
 * it.
 */
package com.melbeno.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordenex.gym.model.WeiboShowItem;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.WeiboDataInvalidException;
import com.melbeno.sociax.modle.GuanHuaiItem;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Weibo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerSqlHelper extends SqlHelper{
	private static HomePagerSqlHelper helper;
	private ThinksnsTableSqlHelper thinksnsTableSqlHelper;
	private SQLiteDatabase db;
	private final String TABLE_MAIN_PAGE = "home_page";
	private final String JSONSTR = "jsonstr";
	private final String UID = "uid";
	private final String TYPE = "type";
	public static final String HOME_PAGE = "home_page";
	public static final String CIRCLE_PAGE = "circle_page";
	public static final String GUANHUAI_PAGE = "guanhuai_page";
	public static final String DISCOUNT_PAGE = "discount_page";
	public static final String CLASS_PAGE = "class_page";
	public static final String CENTER_GREET_PAGE = "center_greet_page";
	public HomePagerSqlHelper(Context mContext) {
		thinksnsTableSqlHelper = new ThinksnsTableSqlHelper(mContext, DB_NAME, null, VERSION);
		db = thinksnsTableSqlHelper.getWritableDatabase();
	}
	public synchronized static HomePagerSqlHelper getInstance(Context mContext){
		if(helper==null){
			helper=new HomePagerSqlHelper(mContext);
		}
		return helper;
	}
	@Override
	public void close() {
		if (thinksnsTableSqlHelper!=null) {
			thinksnsTableSqlHelper.close();
		}
		// Same lock as the static synchronized getInstance. The field is cleared only if it still
		// names this object, so a later getInstance builds a new helper.
		synchronized (HomePagerSqlHelper.class) {
			if (helper == this) {
				helper = null;
			}
		}
	}
	/**
	 * Returns -1 when jsonStr or uid is empty, otherwise the row id from insert. Codes "1" to "4"
	 * become page names, so "2" becomes guanhuai_page; any other type is stored as given.
	 */
	public long addHomePager(String jsonStr,String type,String uid){
		long result = 0;
		if(!TextUtils.isEmpty(jsonStr)&&!TextUtils.isEmpty(uid)){
			if ("1".equals(type)) {
				type = CLASS_PAGE;
			}else if ("2".equals(type)) {
				type = GUANHUAI_PAGE;
			}else if ("3".equals(type)) {
				type = DISCOUNT_PAGE;
			}else if ("4".equals(type)) {
				type = CENTER_GREET_PAGE;
			}
			// Removing the old row for this uid and type first keeps one cached response per pair.
			deleteAll(uid, type);
			ContentValues cv = new ContentValues();
			cv.put(JSONSTR, jsonStr);
			cv.put(TYPE, type);
			cv.put(UID, uid);
			Long i = db.insert(TABLE_MAIN_PAGE, null, cv);
			System.out.println(""+i);
			result = i;
		}else {
			return result=-1;
		}
		return result;
	}

	public ListData<SociaxItem> getAllHomePager(String uid) {
		String sql = "select *from"+TABLE_MAIN_PAGE+"where uid ="+uid+" and type = "+TABLE_MAIN_PAGE;
		// The type argument is TABLE_MAIN_PAGE, whose value equals HOME_PAGE, so this reads the
		// home page cache.
		Cursor cursor = db.rawQuery("select * from "+TABLE_MAIN_PAGE+" where "+UID+" =? and type=?", new String[]{uid,TABLE_MAIN_PAGE});
		ListData<SociaxItem> returnList  =new ListData<SociaxItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String content = cursor.getString(cursor.getColumnIndex(JSONSTR));
				System.out.println("content = " + content);
				JSONObject data2string;
				try {
					data2string = new JSONObject(content.toString());
					if (data2string.has("new_content")) {
						JSONArray listcontent = data2string.getJSONArray("new_content");
						for (int i = 0; i < listcontent.length(); i++) {
							// Every item takes nowPage and totalPages from the top-level object.
							// If either key is missing, a JSONException ends parsing of that row,
							// and items already added stay in the list.
							WeiboShowItem mdi = new WeiboShowItem(listcontent.getJSONObject(i), data2string.getInt("nowPage"), data2string.getInt("totalPages"), "new_content");
							// Marks the bounds of each section: with 3 items, index 0 is first and
							// index 2 is last. A single item is marked only as first, because of
							// the else.
							if (i == 0) {
								mdi.setFirstInpart(true);
							}else if(i==listcontent.length()-1){
								mdi.setLastInpart(true);
							}
							mdi.setStrPartName("金宝贝推荐");
							returnList.add(mdi);
						}
					}
					if (data2string.has("friends_feeds")) {
						JSONArray listfeeds = data2string.getJSONArray("friends_feeds");
						for (int i = 0; i < listfeeds.length(); i++) {
							WeiboShowItem mdi = new WeiboShowItem(listfeeds.getJSONObject(i), data2string.getInt("nowPage"), data2string.getInt("totalPages"), "friends_feeds");
							if (i == 0) {
								mdi.setFirstInpart(true);
							}else if(i==listfeeds.length()-1){
								mdi.setLastInpart(true);
							}
							mdi.setStrPartName("一起晒");
							returnList.add(mdi);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WeiboDataInvalidException e) {
					e.printStackTrace();
				}
			}
		}else{
			return returnList;
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return returnList;
	}
	/**
	 * Returns -1 when uid or type is empty, otherwise the number of rows deleted. The type is
	 * matched exactly as given, with no code mapping.
	 */
	public int deleteAll(String uid,String type) {
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(type)) {
			return db.delete(TABLE_MAIN_PAGE, UID+" = ?"+" and "+TYPE+" = ?",
					new String[] {uid,type});
		}
		return -1;
	}
	public ListData<SociaxItem> getBabyCircleAll(String uid) {
		Cursor cursor = db.rawQuery("select *from '" + TABLE_MAIN_PAGE + "' where " + UID + " = ? and " + TYPE + " = ?", new String[]{String.valueOf(uid), CIRCLE_PAGE});
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		while (cursor.moveToNext()) {
			String content = cursor.getString(cursor.getColumnIndex(JSONSTR));
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject jobj = new JSONObject(content);
					JSONArray top, data;
					// Items from top come first and are passed is_top 1, which marks them pinned.
					// Items from data follow with is_top 0. An item that throws
					// DataInvalidException is skipped on its own.
					if (jobj.has("top")) {
						top = new JSONArray(jobj.getString("top"));
						for (int i = 0; i < top.length(); i++) {
							JSONObject itemData = top.getJSONObject(i);
							try {
								SociaxItem weiboData = getCircleItem(1, ListData.DataType.WEIBO_CIRCLE, itemData);
								list.add(weiboData);
							} catch (DataInvalidException e) {
							}
						}
					}
					if (jobj.has("data")) {
						data = new JSONArray(jobj.getString("data"));
						for (int i = 0; i < data.length(); i++) {
							JSONObject itemData = data.getJSONObject(i);
							try {
								SociaxItem weiboData = getCircleItem(0, ListData.DataType.WEIBO_CIRCLE, itemData);
								list.add(weiboData);
							} catch (DataInvalidException e) {
							}
						}
					}
					// The list grows across all matched rows, so feed_count goes onto the first
					// item overall. It is set only when at least one item has parsed.
					if (list.size() > 0 && jobj.has("count_info")) {
						JSONObject countInfo = jobj.getJSONObject("count_info");
						if (countInfo.has("feed_count")) {
							list.get(0).setFeedCount(countInfo.getInt("feed_count"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}	
	
	
	/**
	 * Returns null, not an empty list, when uid or type is empty. The stored JSON must be an
	 * array. Each element becomes a GuanHuaiItem, and an element that throws JSONException is
	 * skipped.
	 */
	public ListData<SociaxItem> getCareAll(String uid, String type) {
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(type)) {
			if ("1".equalsIgnoreCase(type)) {
				type = CLASS_PAGE;
			}else if ("2".equalsIgnoreCase(type)) {
				type = GUANHUAI_PAGE;
			}else if ("3".equalsIgnoreCase(type)) {
				type = DISCOUNT_PAGE;
			}else if ("4".equalsIgnoreCase(type)) {
				type = CENTER_GREET_PAGE;
			}
			Cursor cursor = db.rawQuery("select *from '" + TABLE_MAIN_PAGE + "' where " + UID + " = ? and " + TYPE + " = ?", new String[]{uid, type});
			ListData<SociaxItem> list = new ListData<SociaxItem>();
			while (cursor.moveToNext()) {
				String content = cursor.getString(cursor.getColumnIndex(JSONSTR));
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONArray jr = new JSONArray(content.toString());
						for (int i = 0; i < jr.length(); i++) {
							try {
								GuanHuaiItem gItem = new GuanHuaiItem(jr.getJSONObject(i), "fuck");
								list.add(gItem);
							} catch (JSONException e) {
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			return list;
		}
		return null;
	}

	/**
	 * is_top 1 marks the Weibo as pinned and 0 clears the mark; any other value leaves its
	 * default. Any type other than WEIBO_CIRCLE or TOPIC throws ApiException.
	 */
	private SociaxItem getCircleItem(int is_top, ListData.DataType type, JSONObject jsonObject) throws DataInvalidException, ApiException{
		if (type == ListData.DataType.WEIBO_CIRCLE || type == ListData.DataType.TOPIC) {
			Weibo weibo = new Weibo(jsonObject);
			if (is_top == 0) {
				weibo.setIs_top(false);
			} else if (is_top == 1) {
				weibo.setIs_top(true);
			}
			return weibo;
		}else{
			throw new ApiException("参数错误");
		}
	}
	
}

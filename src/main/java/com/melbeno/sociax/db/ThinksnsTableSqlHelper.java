/*
 * Creates the app's SQLite tables on first open and drops and rebuilds all of them in onUpgrade,
 * so cached rows do not survive a version change. Fixed-schema tables come from TABLES. The
 * per-item caches come from ITEM_TABLES, each with an autoincrement _id, an integer id column and
 * a JSON text column.
 */
package com.melbeno.sociax.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates the tables of every helper of this package.
 */
public class ThinksnsTableSqlHelper extends SQLiteOpenHelper {
	/**
	 * Ends in a comma and a space so each table definition can append its own columns right after
	 * it.
	 */
	private static final String ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
	private static final String[] TABLES = {
			"tb_main (" + ID + "strJSON TEXT, mods TEXT, power TEXT, stor TEXT, title TEXT, urltype TEXT, "
					+ "url TEXT, attach TEXT, img_2 TEXT, img TEXT, ctime TEXT, urlinfo TEXT, mod_id TEXT, "
					+ "content TEXT, isFirstInpart TEXT, isLastInpart TEXT, page TEXT, uid TEXT)",
			"tb_exception (" + ID + "uid INTEGER, exception TEXT, htime TEXT)",
			"home_page (" + ID + "jsonstr TEXT, uid TEXT, type TEXT)",
			"tb_citylist (" + ID + "city_id INTEGER, pid INTEGER, level INTEGER, title TEXT)" };
	/** The tables of ItemSqlHelper: name and id column; each row also has its JSON. */
	private static final String[][] ITEM_TABLES = { { "tb_user", "uid" }, { "tb_weibo", "weibo_id" },
			{ "tb_atme", "weibo_id" }, { "tb_favorite_weibo", "weibo_id" }, { "tb_square_weibo", "weibo_id" },
			{ "tb_my_comment", "comment_id" }, { "tb_weiba", "weiba_id" }, { "tb_attach", "type" },
			{ "tb_chat_msg", "list_id" }, { "tb_mobile_app", "app_id" }, { "tb_channel", "channel_id" } };

	public ThinksnsTableSqlHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
		}
		for (String[] table : ITEM_TABLES) {
			// For example, {"tb_user", "uid"} yields tb_user with _id, uid INTEGER and the
			// ItemSqlHelper.JSON text column. The table and id names each ItemSqlHelper subclass
			// passes to super must match an entry here.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table[0] + " (" + ID + table[1] + " INTEGER, "
					+ ItemSqlHelper.JSON + " TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			// Takes the table name as the text before the first space, so "tb_main (…" drops
			// tb_main. Every TABLES entry must therefore start with its name followed by a space.
			db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
		}
		for (String[] table : ITEM_TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table[0]);
		}
		onCreate(db);
	}
}

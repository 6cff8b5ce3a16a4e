/*
 * Stores models as rows of an id column and a JSON text column in one table of the shared
 * database, opened through ThinksnsTableSqlHelper at each call. Subclasses name the table and the
 * id column and implement read to turn stored JSON back into models. put, delete, has and count
 * work on the id, edit rewrites keys inside the stored JSON, and list rebuilds models in row
 * order.
 */
package com.melbeno.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A table of models, one row each: an id and the model's JSON (created by
 * ThinksnsTableSqlHelper). The database is asked for at each use, so the helper works again after
 * close().
 */
public abstract class ItemSqlHelper extends SqlHelper {
	static final String JSON = "json";
	/**
	 * Held as the application context, so opens can compare it and the helper does not hold on to
	 * an activity.
	 */
	private final Context app;
	private final ThinksnsTableSqlHelper handler;
	private final String table;
	/**
	 * Name of the id column that has, put, delete and edit filter on.
	 */
	private final String id;

	ItemSqlHelper(Context context, String table, String id) {
		app = context.getApplicationContext();
		// Each helper gets its own open helper on the shared DB_NAME and VERSION.
		handler = new ThinksnsTableSqlHelper(app, DB_NAME, null, VERSION);
		this.table = table;
		this.id = id;
	}

	/** Builds the model of a row back from its JSON. */
	protected abstract SociaxItem read(JSONObject data) throws DataInvalidException;

	/** Whether this helper works on the database of the given context's application. */
	boolean opens(Context context) {
		return app == context.getApplicationContext();
	}

	protected SQLiteDatabase db() {
		// getWritableDatabase opens the connection or reuses it, so calls after close() reopen it.
		return handler.getWritableDatabase();
	}

	@Override
	public void close() {
		handler.close();
	}

	protected int count() {
		return (int) DatabaseUtils.queryNumEntries(db(), table);
	}

	protected int deleteAll() {
		return db().delete(table, null, null);
	}

	protected boolean has(int itemId) {
		// Counts the matching rows instead of reading them; any count above zero means present.
		return DatabaseUtils.queryNumEntries(db(), table, id + "=?", new String[] { String.valueOf(itemId) }) > 0;
	}

	protected long put(int itemId, String json) {
		ContentValues cv = new ContentValues();
		cv.put(id, itemId);
		cv.put(JSON, json);
		// insert returns the new row id, or -1 when the insert fails.
		return db().insert(table, null, cv);
	}

	protected int delete(int itemId) {
		return db().delete(table, id + "=?", new String[] { String.valueOf(itemId) });
	}

	/**
	 * Sets the given keys (key, value, key, value...) in the JSON of the rows of itemId, or of
	 * every row when itemId is null. Returns how many rows changed.
	 */
	protected int edit(Integer itemId, Object... keyValues) {
		SQLiteDatabase db = db();
		// Rows are found again by the internal _id, so several rows sharing one item id are each
		// rewritten.
		Cursor cursor = itemId == null ? db.query(table, new String[] { "_id", JSON }, null, null, null, null, null)
				: db.query(table, new String[] { "_id", JSON }, id + "=?", new String[] { String.valueOf(itemId) },
						null, null, null);
		int n = 0;
		try {
			while (cursor.moveToNext()) {
				JSONObject data = new JSONObject(cursor.getString(1));
				// Pairs are read two at a time and a trailing key without a value is ignored, so
				// ("a", 1, "b") sets only a.
				for (int i = 0; i + 1 < keyValues.length; i += 2) {
					// Each key must be a String, or the cast throws.
					data.put((String) keyValues[i], keyValues[i + 1]);
				}
				ContentValues cv = new ContentValues();
				cv.put(JSON, data.toString());
				n += db.update(table, cv, "_id=?", new String[] { cursor.getString(0) });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return n;
	}

	/** The models of the rows that match (all rows when where is null), in the order stored. */
	protected ListData<SociaxItem> list(String where, String... args) {
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		// The arguments are dropped when where is null, so an unfiltered query never carries stray
		// arguments.
		Cursor cursor = db().query(table, new String[] { JSON }, where, where == null ? null : args, null, null,
				"_id asc");
		try {
			while (cursor.moveToNext()) {
				// A row that fails to parse or build is skipped, and the remaining rows are still
				// read.
				try {
					list.add(read(new JSONObject(cursor.getString(0))));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (DataInvalidException e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

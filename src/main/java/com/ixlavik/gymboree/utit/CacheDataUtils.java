/*
 * Keeps a SQLite-backed list of downloaded tracks in the AlbumList table that DbHelper creates.
 * save inserts one row per Music, and delete and deleteByName remove rows by user_id or by title.
 * getAllData serves an in-memory list and rebuilds it through getAllDataMethod, which also prunes
 * rows whose mp3 file is gone and then sorts the result. Each method opens its own database handle
 * and closes it before returning.
 */
package com.ixlavik.gymboree.utit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixlavik.gymboree.model.Music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CacheDataUtils {

	private List<Music> mTrackLists = new ArrayList<Music>();
	private DbHelper appdatahelper;
	private String savePath;
	private boolean isChanged = false;

	public CacheDataUtils(Context mcontext) {
		appdatahelper = new DbHelper(mcontext);
		savePath = FileUtil.SDPATH + FileUtil.DOWNLOAD_FOLDER;
	}

	public void save(Music track) {
		if (savePath == null || savePath.equalsIgnoreCase("")) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/zhishi/mystory/";
		}
		SQLiteDatabase db = appdatahelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", track.getMusic_id());

		values.put("title", track.getTitle());
		values.put("file_imgurl", track.getCover());
		values.put("description", track.getMusic_album_name());
		// The stored file name comes from the title, not the id: a title "Song" gives "Song.mp3".
		values.put("file_url", track.getTitle() + ".mp3");
		db.insert("AlbumList", null, values);
		db.close();

	}

	public void delete(String id) {
		SQLiteDatabase db = appdatahelper.getWritableDatabase();
		String sql = "delete from AlbumList where user_id =?";
		db.execSQL(sql, new Object[] { id });
		db.close();

	}

	/**
	 * Calls onUpgrade directly, so AlbumList is dropped and recreated empty and every saved row is
	 * lost.
	 */
	public void TableOnUpgrade() {
		SQLiteDatabase db = appdatahelper.getWritableDatabase();
		appdatahelper.onUpgrade(db, 1, 2);
		db.close();

	}

	public void deleteByName(String name) {
		SQLiteDatabase db = appdatahelper.getWritableDatabase();
		String sql = "delete from AlbumList where title =?";
		db.execSQL(sql, new Object[] { name });
		db.close();

	}

	public void dataSetHasChanged() {
		isChanged = true;
	}

	public List<Music> getAllData() {
		// The list is rebuilt when dataSetHasChanged has been called or when it is empty. Clearing
		// first matters because getAllDataMethod appends to mTrackLists rather than replacing it.
		if (isChanged || null == mTrackLists || mTrackLists.isEmpty()) {
			if (!mTrackLists.isEmpty()) {
				 mTrackLists.clear();
			}
			getAllDataMethod();
		}
		return mTrackLists;
	}

	public void getAllDataMethod() {
		SQLiteDatabase db = appdatahelper.getReadableDatabase();

		String sql = "select * from AlbumList";
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {

			int id = cursor.getInt(cursor.getColumnIndex("user_id"));
			String file_url = cursor.getString(cursor
					.getColumnIndex("file_url"));
			// drop records whose mp3 file no longer exists
			if (!FileUtil.isMp3FileExist(file_url)) {
				db.execSQL("delete from AlbumList where user_id =?", new Object[] { id + "" });
				continue;
			}
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String file_img = cursor.getString(cursor
					.getColumnIndex("file_imgurl"));
			String description = cursor.getString(cursor
					.getColumnIndex("description"));

			Music Track = new Music(id+"", title, file_img, description, file_url);

			mTrackLists.add(Track);

		}

		cursor.close();
		db.close();
		// Compares with String.compareTo on getMusic_url, so the order is lexicographic and
		// case-sensitive: "B.mp3" sorts before "a.mp3".
		if (!mTrackLists.isEmpty()) {
			Collections.sort(mTrackLists, new Comparator<Music>() {

				@Override
				public int compare(Music object1, Music object2) {
					return object1.getMusic_url().compareTo(
							object2.getMusic_url());
				}

			});
		}

	}

}

/*
 * Holds one music track's id, audio address, lyrics, cover, album and level data read from JSON,
 * plus a playing flag that the app sets itself. The JSON constructor copies each key that is
 * present, supplies a default cover, and rethrows parse errors as UserDataInvalidException. The
 * five-argument constructor fills only the id, title, cover, album name and audio address, and
 * leaves every other string null.
 */
package com.ixlavik.gymboree.model;

import com.melbeno.sociax.exception.UserDataInvalidException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Music
 * @Description: 音乐播放
 * 
 */

public class Music implements Serializable {
	String music_album;// 专辑
	String music_level;// 音乐级别
	String music_album_name;// 专辑名字
	String music_level_name;// 音乐级别名字
	String collect;// 是否收藏

	String music_id;
	String music_url;
	String lrc;
	String title;
	String cover;
	String uid;
	String type;
	String ctime;

	/**
	 * Never read from JSON; only setIs_playing moves it away from false.
	 */
	private boolean is_playing = false;// 是否有播放

	public Music() {

	}

	public Music(String music_id, String title, String cover,
			String music_album_name, String music_url) {
		this.music_id = music_id;
		this.title = title;
		this.cover = cover;
		this.music_album_name = music_album_name;
		this.music_url = music_url;
	}

	/**
	 * The audio address comes from the key "music", not "music_url"; every other key matches its
	 * field name. Absent keys leave their fields null.
	 */
	public Music(JSONObject data) throws UserDataInvalidException {
		try {
			if (data.has("music_id")) {
				this.setMusic_id(data.getString("music_id"));
			}
			if (data.has("music")) {
				this.setMusic_url(data.getString("music"));
			}
			if (data.has("lrc")) {
				this.setLrc(data.getString("lrc"));
			}
			// A cover that is missing or equal to the text "null" is replaced by a fixed default
			// logo address. A Music that finishes this constructor therefore always has a cover.
			if (data.has("cover")
					&& !data.getString("cover").equals("null")
					&& data.getString("cover") != null) {
				this.setCover(data.getString("cover"));
			} else
				this.setCover("http://www.club.example/addons/theme/stv1/_static/image/logo.png");
			if (data.has("uid")) {
				this.setUid(data.getString("uid"));
			}
			if (data.has("ctime")) {
				this.setCtime(data.getString("ctime"));
			}
			if (data.has("type")) {
				this.setType(data.getString("type"));
			}
			if (data.has("title")) {
				this.setTitle(data.getString("title"));
			}
			if (data.has("music_album")) {
				this.setMusic_album(data.getString("music_album"));
			}
			if (data.has("music_level")) {
				this.setMusic_level(data.getString("music_level"));
			}
			if (data.has("music_album_name")) {
				this.setMusic_album_name(data.getString("music_album_name"));
			}
			if (data.has("music_level_name")) {
				this.setMusic_level_name(data.getString("music_level_name"));
			}
			if (data.has("collect")) {
				this.setCollect(data.getString("collect"));
			}

		} catch (JSONException e) {
			// A value that getString cannot read stops parsing at that key and reaches the caller
			// as UserDataInvalidException, carrying the JSON error message. No partly built Music
			// is returned.
			throw new UserDataInvalidException(e.getMessage());
		}

	}

	public boolean isIs_playing() {
		return is_playing;
	}

	public void setIs_playing(boolean is_playing) {
		this.is_playing = is_playing;
	}

	public String getMusic_id() {
		return music_id;
	}

	public void setMusic_id(String music_id) {
		this.music_id = music_id;
	}

	public String getMusic_url() {
		return music_url;
	}

	public void setMusic_url(String music_url) {
		this.music_url = music_url;
	}

	public String getLrc() {
		return lrc;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMusic_album() {
		return music_album;
	}

	public void setMusic_album(String music_album) {
		this.music_album = music_album;
	}

	public String getMusic_level() {
		return music_level;
	}

	public void setMusic_level(String music_level) {
		this.music_level = music_level;
	}

	public String getMusic_album_name() {
		return music_album_name;
	}

	public void setMusic_album_name(String music_album_name) {
		this.music_album_name = music_album_name;
	}

	public String getMusic_level_name() {
		return music_level_name;
	}

	public void setMusic_level_name(String music_level_name) {
		this.music_level_name = music_level_name;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

}

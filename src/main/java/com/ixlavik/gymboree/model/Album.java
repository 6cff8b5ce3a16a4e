/*
 * Holds one album's id, name, cover id and cover address, either empty or filled from a JSON
 * object.
 */
package com.ixlavik.gymboree.model;

import org.json.JSONObject;

/**
 * @Description: 相册类，记载了相册的基本信息
 * 
 */

public class Album {
	// 相册ID
	String id = "";
	// 相册名称
	String album_name = "";
	// 相册封面id
	String album_cover_id = "";
	// 相册封面地址
	String album_cover = "";
	
	/**
	 * 无参数构造函数
	 * 
	 */
	public Album() {
		super();
	}

	/**
	 * Keys are read only when present, so a missing key keeps its "" default rather than null. If
	 * a read throws, the error is printed and the fields set before it are kept.
	 */
	public Album(JSONObject jsonObject) {
		try {
			if (jsonObject.has("album_name")) {
				this.setAlbum_name(jsonObject.getString("album_name"));
			}
			if (jsonObject.has("album_cover")) {
				this.setAlbum_cover(jsonObject.getString("album_cover"));
			}
			if (jsonObject.has("album_cover_id")) {
				this.setAlbum_cover_id(jsonObject.getString("album_cover_id"));
			}
			if (jsonObject.has("id")) {
				this.setId(jsonObject.getString("id"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public String getAlbum_cover_id() {
		return album_cover_id;
	}

	public void setAlbum_cover_id(String album_cover_id) {
		this.album_cover_id = album_cover_id;
	}

	public String getAlbum_cover() {
		return album_cover;
	}

	public void setAlbum_cover(String album_cover) {
		this.album_cover = album_cover;
	}

}

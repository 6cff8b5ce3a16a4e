package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A province (level 0, no parent) or a city (level 1, pid = its province's id). Groups made by the
 * app (全国, 热门城市) have a title and an empty child list; a city has no child list.
 */
@SuppressWarnings("serial")
public class WeiboCity extends SociaxItem {
	private String id = "";
	private String pid = "";
	private String title;
	private int level;
	private List<WeiboCity> child;

	public WeiboCity() {
	}

	public WeiboCity(String title) {
		this.title = title;
		pid = null;
		child = new ArrayList<WeiboCity>();
	}

	public WeiboCity(JSONObject data, String pid) throws DataInvalidException {
		super(data);
		id = data.optString("id");
		title = data.optString("title");
		this.pid = pid == null || pid.length() == 0 ? null : pid;
		level = this.pid == null ? 0 : 1;
		JSONArray cities = data.optJSONArray("child");
		if (cities != null) {
			child = new ArrayList<WeiboCity>();
			for (int i = 0; i < cities.length(); i++) {
				child.add(new WeiboCity(cities.optJSONObject(i), id));
			}
		}
	}

	public void add(WeiboCity city) {
		if (child == null) {
			child = new ArrayList<WeiboCity>();
		}
		child.add(city);
	}

	@Override
	public boolean checkValid() {
		return title != null;
	}

	@Override
	public String getUserface() {
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List<WeiboCity> getChild() {
		return child;
	}

	public void setChild(List<WeiboCity> child) {
		this.child = child;
	}
}

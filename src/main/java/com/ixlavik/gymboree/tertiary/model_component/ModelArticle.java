package com.ixlavik.gymboree.tertiary.model_component;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONObject;

/**
 * A reading article (JSON keys id, title, cover, ctime, content, collect); lists leave content
 * out.
 */
@SuppressWarnings("serial")
public class ModelArticle extends SociaxItem {
	private int id;
	private String title;
	private String cover;
	private String ctime;
	private String content;
	private String collect;

	public ModelArticle(JSONObject data) throws DataInvalidException {
		super(data);
		id = data.optInt("id");
		title = data.optString("title");
		cover = data.optString("cover");
		ctime = data.optString("ctime");
		content = data.optString("content");
		collect = data.optString("collect", "0");
		if (!checkValid()) {
			throw new DataInvalidException("文章数据错误");
		}
	}

	@Override
	public boolean checkValid() {
		return id > 0;
	}

	@Override
	public String getUserface() {
		return cover;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getCtime() {
		return ctime;
	}

	public String getContent() {
		return content;
	}

	public boolean isCollect() {
		return "1".equals(collect);
	}

	public void setCollect(boolean collect) {
		this.collect = collect ? "1" : "0";
	}
}

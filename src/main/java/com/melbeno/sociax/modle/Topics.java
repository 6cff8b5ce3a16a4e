/*
 * Splits a topic response into one list of Weibo items plus an optional Topic. setData appends
 * entries from "top" (only on pages 0 and 1) and then entries from "data", so top entries come
 * first. getTopicItem sets is_top true for the first group and false for the second. Entries whose
 * Weibo constructor throws DataInvalidException are dropped without notice.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.ListData.DataType;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topics implements Serializable {

	private static final long serialVersionUID = 1L;
	private ListData<SociaxItem> weibos;
	private Topic topic;

	/**
	 * Any page other than 0 or 1 gets only the "data" entries.
	 */
	public Topics(JSONObject jobj, int page) {
		setData(jobj, page);
	}

	/** 设置数据 */
	private void setData(JSONObject jobj, int page) {
		// Created before the try, so getWeibos returns a list, possibly empty, even when parsing
		// fails.
		weibos = new ListData<SociaxItem>();
		try {
			if (jobj.has("top") && (page == 0 || page == 1)) {
				// Each array is re-parsed from its string form. A JSONException here or later
				// skips all remaining steps but keeps the items already added.
				JSONArray top = new JSONArray(jobj.getString("top"));
				for (int i = 0; i < top.length(); i++) {
					JSONObject itemData = top.getJSONObject(i);
					SociaxItem weiboData;
					try {
						weiboData = getTopicItem(0, DataType.TOPIC, itemData);
						weibos.add(weiboData);
					} catch (DataInvalidException e) {

					} catch (ApiException e) {
						e.printStackTrace();
					}
				}
			}
			if (jobj.has("data")) {
				JSONArray data = new JSONArray(jobj.getString("data"));
				for (int i = 0; i < data.length(); i++) {
					JSONObject itemData = data.getJSONObject(i);
					SociaxItem weiboData;
					try {
						weiboData = getTopicItem(1, DataType.TOPIC, itemData);
						weibos.add(weiboData);
					} catch (DataInvalidException e) {

					} catch (ApiException e) {
						e.printStackTrace();
					}

				}
			}
			// topic stays null when the key is absent or an earlier JSONException ended parsing.
			if (jobj.has("topic")) {
				topic = new Topic(jobj.getJSONObject("topic"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ListData<SociaxItem> getWeibos() {
		return weibos;
	}

	public void setWeibos(ListData<SociaxItem> weibos) {
		this.weibos = weibos;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	/**
	 * is_top 0 marks the Weibo as top and 1 as not; any other value leaves setIs_top uncalled. A
	 * type other than TOPIC throws ApiException, which setData prints before skipping that entry.
	 */
	private SociaxItem getTopicItem(int is_top, DataType type,
			JSONObject jsonObject) throws DataInvalidException, ApiException {
		Weibo weibo = null;
		if (type == DataType.TOPIC) {
			weibo = new Weibo(jsonObject);
			if (is_top == 0) {
				weibo.setIs_top(true);
			} else if (is_top == 1) {
				weibo.setIs_top(false);
			}
		} else {
			throw new ApiException("参数错误");
		}
		return weibo;
	}

}

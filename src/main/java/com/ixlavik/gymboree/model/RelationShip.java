/*
 * Reads a relationship from JSON, with relation_record filled only when the key holds an object.
 * The second constructor builds a name-only entry with id "-1" and no record.
 */
package com.ixlavik.gymboree.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲关系类型，已关联亲友时带 relation_record。JSON: id, relation_name,
 * relation_record {status ("0" 申请中), fuser (用户)} 或 null。
 * 名称构造的条目（“其他”）id 为 "-1"，表示新建关系类型。
 */
public class RelationShip implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean isVisible;
	private String id;
	private String relation_name;
	private RelationRecord relation_record;

	public RelationShip(JSONObject data) throws JSONException {
		id = data.getString("id");
		relation_name = data.optString("relation_name");
		// optJSONObject returns null when the key is missing, JSON null or not an object, and each
		// of those leaves relation_record null.
		JSONObject record = data.optJSONObject("relation_record");
		if (record != null) {
			relation_record = new RelationRecord(record);
		}
	}

	public RelationShip(String name) {
		// No record is set, so getRelation_record returns null for these entries.
		id = "-1";
		relation_name = name;
	}

	public String getId() {
		return id;
	}

	public String getRelation_name() {
		return relation_name;
	}

	public RelationRecord getRelation_record() {
		return relation_record;
	}
}

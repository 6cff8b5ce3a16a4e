/*
 * Holds one feed record as plain string fields, filled either through setters or in one pass by
 * the JSONObject constructor. Every field starts as the empty string, and the JSON constructor
 * overwrites only fields whose key is present, so an absent key reads back as "" rather than null.
 * Counts, sizes, times and flags are all kept as text exactly as given, and callers parse them.
 * Each getter and setter touches a single field with no checks, so they may be called in any
 * order.
 */
package com.melbeno.sociax.modle;

import org.json.JSONObject;

/**
 * 数据源实体类
 * 
 */
public class Datasource {
	/**
	 * Each field defaults to "", which is what its getter returns when neither the JSON
	 * constructor nor a setter has written it. The fields are package-private, so other classes in
	 * this package can also write them directly.
	 */
	String uid = "";
	String push_uids = "";
	String body = "";
	String from = "";
	String app = "";
	String type = "";
	String app_row_id = "";
	String publish_time = "";
	String grow_tag_id = "";
	String grow_tag = "";
	String location = "";
	String is_close = "";
	String grow = "";
	String attach_id = "";
	String grow_height = "";
	String grow_weight = "";
	String grow_ctime = "";
	String baby_age = "";
	String grow_height_health = "";
	String grow_weight_health = "";
	String content = "";
	String app_row_table = "";
	String repost_count = "";
	String comment_count = "";
	String is_del = "";
	String is_repost = "";
	String is_audit = "";
	String vaccine_name = "";
	String vaccine_id = "";
	String vaccine_ctime = "";
	String vaccine_intctime = "";
	String vaccine_status = "";
	String baby_name = "";
	/**
	 * Declared last but read first by the JSON constructor, so it is set even when a later key
	 * fails to read.
	 */
	String push_fuser = "";

	/**
	 * Leaves every field at "" for the setters to fill.
	 */
	public Datasource() {

	}

	/**
	 * Copies each key found in data into the field of the same name, with no renaming or
	 * conversion. A null data throws at the first has call, which the catch below handles, so
	 * every field keeps its "" default and the caller sees no error.
	 */
	public Datasource(JSONObject data) {
		// One try covers every copy. If a getString call throws, the fields read before it keep
		// their new values, all later ones stay "", and the caller gets only a printed stack
		// trace.
		try {
			// The has check before each read keeps a missing key from throwing and so from cutting
			// off the copies after it. For example, an object with only "uid" and "body" sets
			// those two fields and leaves all the others "".
			if (data.has("push_fuser")) {
				push_fuser = data.getString("push_fuser");
			}
			if (data.has("uid")) {
				uid = data.getString("uid");
			}
			if (data.has("push_uids")) {
				push_uids = data.getString("push_uids");
			}
			if (data.has("body")) {
				body = data.getString("body");
			}
			if (data.has("from")) {
				from = data.getString("from");
			}
			if (data.has("app")) {
				app = data.getString("app");
			}
			if (data.has("type")) {
				type = data.getString("type");
			}
			if (data.has("app_row_id")) {
				app_row_id = data.getString("app_row_id");
			}
			if (data.has("publish_time")) {
				publish_time = data.getString("publish_time");
			}
			if (data.has("grow_tag_id")) {
				grow_tag_id = data.getString("grow_tag_id");
			}
			if (data.has("grow_tag")) {
				grow_tag = data.getString("grow_tag");
			}
			if (data.has("location")) {
				location = data.getString("location");
			}
			if (data.has("is_close")) {
				is_close = data.getString("is_close");
			}
			if (data.has("grow")) {
				grow = data.getString("grow");
			}
			if (data.has("attach_id")) {
				attach_id = data.getString("attach_id");
			}
			// Height and weight, like their health fields below, are stored as the JSON text;
			// nothing here checks that they are numbers.
			if (data.has("grow_height")) {
				grow_height = data.getString("grow_height");
			}
			if (data.has("grow_weight")) {
				grow_weight = data.getString("grow_weight");
			}
			if (data.has("grow_ctime")) {
				grow_ctime = data.getString("grow_ctime");
			}
			if (data.has("baby_age")) {
				baby_age = data.getString("baby_age");
			}
			if (data.has("grow_height_health")) {
				grow_height_health = data.getString("grow_height_health");
			}
			if (data.has("grow_weight_health")) {
				grow_weight_health = data.getString("grow_weight_health");
			}
			if (data.has("content")) {
				content = data.getString("content");
			}
			if (data.has("app_row_table")) {
				app_row_table = data.getString("app_row_table");
			}
			// The counts are strings too, so code doing arithmetic on them must parse them and
			// handle "" for an absent key.
			if (data.has("repost_count")) {
				repost_count = data.getString("repost_count");
			}
			if (data.has("comment_count")) {
				comment_count = data.getString("comment_count");
			}
			if (data.has("is_del")) {
				is_del = data.getString("is_del");
			}
			if (data.has("is_repost")) {
				is_repost = data.getString("is_repost");
			}
			if (data.has("is_audit")) {
				is_audit = data.getString("is_audit");
			}
			if (data.has("vaccine_name")) {
				vaccine_name = data.getString("vaccine_name");
			}
			if (data.has("vaccine_id")) {
				vaccine_id = data.getString("vaccine_id");
			}

			// vaccine_ctime and vaccine_intctime come from separate keys and are copied
			// independently; neither is derived from the other.
			if (data.has("vaccine_ctime")) {
				vaccine_ctime = data.getString("vaccine_ctime");
			}
			if (data.has("vaccine_intctime")) {
				vaccine_intctime = data.getString("vaccine_intctime");
			}
			if (data.has("vaccine_status")) {
				vaccine_status = data.getString("vaccine_status");
			}
			if (data.has("baby_name")) {
				baby_name = data.getString("baby_name");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A setter stores its argument as given, so passing null makes the matching getter return null
	 * despite the "" defaults.
	 */
	public String getPush_fuser() {
		return push_fuser;
	}

	public void setPush_fuser(String push_fuser) {
		this.push_fuser = push_fuser;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPush_uids() {
		return push_uids;
	}

	public void setPush_uids(String push_uids) {
		this.push_uids = push_uids;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApp_row_id() {
		return app_row_id;
	}

	public void setApp_row_id(String app_row_id) {
		this.app_row_id = app_row_id;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getGrow_tag_id() {
		return grow_tag_id;
	}

	public void setGrow_tag_id(String grow_tag_id) {
		this.grow_tag_id = grow_tag_id;
	}

	public String getGrow_tag() {
		return grow_tag;
	}

	public void setGrow_tag(String grow_tag) {
		this.grow_tag = grow_tag;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIs_close() {
		return is_close;
	}

	public void setIs_close(String is_close) {
		this.is_close = is_close;
	}

	public String getGrow() {
		return grow;
	}

	public void setGrow(String grow) {
		this.grow = grow;
	}

	public String getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(String attach_id) {
		this.attach_id = attach_id;
	}

	public String getGrow_height() {
		return grow_height;
	}

	public void setGrow_height(String grow_height) {
		this.grow_height = grow_height;
	}

	public String getGrow_weight() {
		return grow_weight;
	}

	public void setGrow_weight(String grow_weight) {
		this.grow_weight = grow_weight;
	}

	public String getGrow_ctime() {
		return grow_ctime;
	}

	public void setGrow_ctime(String grow_ctime) {
		this.grow_ctime = grow_ctime;
	}

	public String getBaby_age() {
		return baby_age;
	}

	public void setBaby_age(String baby_age) {
		this.baby_age = baby_age;
	}

	public String getGrow_height_health() {
		return grow_height_health;
	}

	public void setGrow_height_health(String grow_height_health) {
		this.grow_height_health = grow_height_health;
	}

	public String getGrow_weight_health() {
		return grow_weight_health;
	}

	public void setGrow_weight_health(String grow_weight_health) {
		this.grow_weight_health = grow_weight_health;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApp_row_table() {
		return app_row_table;
	}

	public void setApp_row_table(String app_row_table) {
		this.app_row_table = app_row_table;
	}

	/**
	 * Returns the stored text, which is "" when the source object had no repost_count key, not
	 * "0".
	 */
	public String getRepost_count() {
		return repost_count;
	}

	public void setRepost_count(String repost_count) {
		this.repost_count = repost_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getIs_repost() {
		return is_repost;
	}

	public void setIs_repost(String is_repost) {
		this.is_repost = is_repost;
	}

	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getVaccine_name() {
		return vaccine_name;
	}

	public void setVaccine_name(String vaccine_name) {
		this.vaccine_name = vaccine_name;
	}

	public String getVaccine_id() {
		return vaccine_id;
	}

	public void setVaccine_id(String vaccine_id) {
		this.vaccine_id = vaccine_id;
	}

	public String getVaccine_ctime() {
		return vaccine_ctime;
	}

	public void setVaccine_ctime(String vaccine_ctime) {
		this.vaccine_ctime = vaccine_ctime;
	}

	public String getVaccine_intctime() {
		return vaccine_intctime;
	}

	public void setVaccine_intctime(String vaccine_intctime) {
		this.vaccine_intctime = vaccine_intctime;
	}

	public String getVaccine_status() {
		return vaccine_status;
	}

	public void setVaccine_status(String vaccine_status) {
		this.vaccine_status = vaccine_status;
	}

	/**
	 * Like every field, this is "" unless the constructor found the key or setBaby_name was
	 * called.
	 */
	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

}

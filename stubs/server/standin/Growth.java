/*
 * Answers the server's "Baby" growth actions, with the tag list read once from growth.json and the
 * records held in memory per baby id. A growth post attaches only images the member uploaded, and
 * gets a tag only when the tag's id matches. A record for a day that baby already has is refused
 * with 0. Otherwise the record is stored and posted to the feed as "grow_record", with the baby's
 * age and the change in height and weight since the latest earlier record. Each change is rounded
 * to one decimal, or "first record" when there is none.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.Accounts.Account;
import standin.Feed.Post;
import standin.StandInServer.Req;

/**
 * The stand-in's growth diary: growth posts (text, photos uploaded to the feed, one of the club's
 * growth tags from growth.json, the relatives told of it) and each baby's height and weight
 * records, a page at a time, one a day. Both are posts of the member's feed: a record is posted
 * with the baby's age and how much it grew since the record before.
 */
public class Growth {
	private static final int PAGE = 10;
	/** Height and weight records of each baby id: {id, height, weight, ctime}. */
	public final Map<Integer, List<JSONObject>> records = new HashMap<Integer, List<JSONObject>>();
	public final JSONArray tags;
	private int lastId;

	Growth(final StandInServer server) throws Exception {
		InputStream in = Growth.class.getResourceAsStream("growth.json");
		tags = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("tags");
		server.on("Baby", "growth_tags", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return tags;
			}
		});
		server.on("Baby", "add_growth", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				String content = req.get("content") == null ? "" : req.get("content").trim();
				if (content.isEmpty()) {
					return StandInServer.fail("请输入成长记录");
				}
				JSONObject extra = new JSONObject().put("datasource", new JSONObject().put("push_fuser", "null")
						.put("push_uids", String.valueOf(req.get("fuids"))));
				for (int i = 0; i < tags.length(); i++) {
					if (tags.getJSONObject(i).getString("id").equals(req.get("tag_id"))) {
						extra.put("grow_tag_id", req.get("tag_id")).put("grow_tags", tags.getJSONObject(i));
					}
				}
				Post p = server.feed.addPost(me.uid, "post", content, extra);
				for (String id : String.valueOf(req.get("attach_ids")).split(",")) {
					Feed.Image image = id.matches("\\d+") ? server.feed.images.get(Integer.valueOf(id)) : null;
					if (image != null && image.uid == me.uid) {
						p.photos.add(image.url);
					}
				}
				return StandInServer.ok("发布成功").put("feed_id", p.id);
			}
		});
		server.on("Baby", "growth_record_list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject baby = server.babies.baby(me, req.get("baby_id"));
				if (baby == null) {
					return StandInServer.fail("没有这个宝宝");
				}
				List<JSONObject> list = sorted(baby.getInt("id"));
				int page = Math.max(1, req.getInt("page", 1));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * PAGE; i < list.size() && i < page * PAGE; i++) {
					data.put(list.get(i));
				}
				return new JSONObject().put("count", list.size())
						.put("totalPages", Math.max(1, (list.size() + PAGE - 1) / PAGE)).put("data", data);
			}
		});
		server.on("Baby", "add_growth_record", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject baby = server.babies.baby(me, req.get("baby_id"));
				double height, weight;
				LocalDate day;
				try {
					height = Double.parseDouble(req.get("height"));
					weight = Double.parseDouble(req.get("weight"));
					day = LocalDate.parse(req.get("ctime"));
				} catch (RuntimeException e) {
					return StandInServer.fail("生长信息不完整");
				}
				if (baby == null) {
					return StandInServer.fail("没有这个宝宝");
				}
				JSONObject before = null;
				for (JSONObject r : sorted(baby.getInt("id"))) {
					if (r.getString("ctime").equals(day.toString())) {
						return 0;
					}
					before = before == null && r.getString("ctime").compareTo(day.toString()) < 0 ? r : before;
				}
				records(baby.getInt("id")).add(new JSONObject().put("id", String.valueOf(++lastId))
						.put("height", req.get("height")).put("weight", req.get("weight")).put("ctime", day.toString()));
				Period age = Period.between(LocalDate.parse(baby.getString("birth")), day);
				server.feed.addPost(me.uid, "grow_record", "", new JSONObject().put("datasource", new JSONObject()
						.put("baby_name", baby.getString("name"))
						.put("baby_age", (age.getYears() > 0 ? age.getYears() + "岁" : "") + age.getMonths() + "个月")
						.put("body", "身高" + req.get("height") + "体重" + req.get("weight"))
						.put("grow_height", req.get("height")).put("grow_weight", req.get("weight"))
						.put("grow_ctime", day.toString()).put("push_fuser", "null")
						.put("grow_height_health", change(height, before == null ? null : before.getString("height"), "cm"))
						.put("grow_weight_health", change(weight, before == null ? null : before.getString("weight"), "kg"))));
				return 1;
			}
		});
		server.on("Baby", "del_growth_record", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray mine = server.home.babies.get(me.uid);
				for (int i = 0; mine != null && i < mine.length(); i++) {
					for (JSONObject r : records(mine.getJSONObject(i).getInt("id"))) {
						if (r.getString("id").equals(req.get("id"))) {
							records(mine.getJSONObject(i).getInt("id")).remove(r);
							return 1;
						}
					}
				}
				return StandInServer.fail("没有这条生长记录");
			}
		});
	}

	/** The records of the baby, in the order they were added. */
	public List<JSONObject> records(int babyId) {
		if (!records.containsKey(babyId)) {
			records.put(babyId, new ArrayList<JSONObject>());
		}
		return records.get(babyId);
	}

	/** The records of the baby, the latest day first. */
	private List<JSONObject> sorted(int babyId) {
		List<JSONObject> list = new ArrayList<JSONObject>(records(babyId));
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("ctime").compareTo(a.optString("ctime"));
			}
		});
		return list;
	}

	/** How the value changed since the one before, e.g. "增长了2.5cm". */
	private static String change(double now, String before, String unit) {
		if (before == null) {
			return "首次记录";
		}
		double diff = Math.round((now - Double.parseDouble(before)) * 10) / 10.0;
		return diff > 0 ? "增长了" + diff + unit : diff < 0 ? "减少了" + (-diff) + unit : "与上次相同";
	}
}

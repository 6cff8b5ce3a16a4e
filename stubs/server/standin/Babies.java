package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's babies and family: a member's babies (kept in Home.babies, with is_lock "0"
 * until the birth date has been changed once), their vaccination records, the relatives linked to
 * the member's relation types, and the contacts to pick a relative from (the members one
 * follows). The vaccine catalogue and the relation types every member starts with come from
 * babies.json. A vaccination marked done is also posted to the member's growth feed.
 */
public class Babies {
	private static final int PAGE = 10;
	/** Vaccination records of each baby id: {id, vaccine_id, status, ctime}. */
	public final Map<Integer, List<JSONObject>> vaccinations = new HashMap<Integer, List<JSONObject>>();
	/**
	 * Each member's relations: {id, relation_name, fuid (0: nobody linked), custom}. Linking sends
	 * the relative a family request; the link shows as applied for ("0") until the relative accepts
	 * it (Interactions' family links).
	 */
	public final Map<Integer, List<JSONObject>> relations = new HashMap<Integer, List<JSONObject>>();
	public final JSONArray vaccines;
	private final JSONArray relationTypes;
	private final StandInServer server;
	private int lastId;

	Babies(final StandInServer server) throws Exception {
		this.server = server;
		InputStream in = Babies.class.getResourceAsStream("babies.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		vaccines = data.getJSONArray("vaccines");
		relationTypes = data.getJSONArray("relations");
		server.on("Baby", "baby_info", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject baby = baby(me, req.get("bid"));
				return baby == null ? StandInServer.fail("没有这个宝宝") : baby;
			}
		});
		server.on("Baby", "add_baby", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				if (!valid(req)) {
					return StandInServer.fail("宝宝信息不完整");
				}
				JSONObject baby = new JSONObject().put("id", ++lastId).put("is_lock", "0");
				if (!server.home.babies.containsKey(me.uid)) {
					server.home.babies.put(me.uid, new JSONArray());
				}
				server.home.babies.get(me.uid).put(fill(baby, req));
				return 1;
			}
		});
		server.on("Baby", "edit_baby", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject baby = baby(me, req.get("bid"));
				if (baby == null || !valid(req)) {
					return StandInServer.fail("宝宝信息不完整");
				}
				if (!baby.getString("birth").equals(req.get("birth"))) {
					if (!"0".equals(baby.getString("is_lock"))) {
						return StandInServer.fail("出生日期只能修改一次");
					}
					baby.put("is_lock", "1");
				}
				fill(baby, req);
				return 1;
			}
		});
		server.on("Baby", "del_baby", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray mine = server.home.babies.get(me.uid);
				for (int i = 0; mine != null && i < mine.length(); i++) {
					if (mine.getJSONObject(i).getString("id").equals(req.get("bid"))) {
						vaccinations.remove(mine.getJSONObject(i).getInt("id"));
						mine.remove(i);
						return 1;
					}
				}
				return StandInServer.fail("没有这个宝宝");
			}
		});
		server.on("Baby", "vaccine_list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return baby(me, req.get("baby_id")) == null ? StandInServer.fail("没有这个宝宝") : vaccines;
			}
		});
		server.on("Baby", "vaccine_record_list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject baby = baby(me, req.get("baby_id"));
				if (baby == null) {
					return StandInServer.fail("没有这个宝宝");
				}
				List<JSONObject> list = new ArrayList<JSONObject>(records(baby.getInt("id")));
				Collections.sort(list, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.optString("ctime").compareTo(a.optString("ctime"));
					}
				});
				int page = Math.max(1, req.getInt("page", 1));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * PAGE; i < list.size() && i < page * PAGE; i++) {
					JSONObject r = list.get(i);
					data.put(new JSONObject(r.toString()).put("vaccine", vaccine(r.getString("vaccine_id"))));
				}
				return new JSONObject().put("count", list.size()).put("totalPages", Math.max(1, (list.size() + PAGE - 1) / PAGE))
						.put("data", data);
			}
		});
		server.on("Baby", "add_vaccine_record", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject baby = baby(me, req.get("baby_id"));
				JSONObject vaccine = vaccine(req.get("vaccine_id"));
				if (baby == null || vaccine == null || !date(req.get("ctime"))) {
					return StandInServer.fail("接种信息不完整");
				}
				for (JSONObject r : records(baby.getInt("id"))) {
					if (r.getString("vaccine_id").equals(req.get("vaccine_id"))) {
						return 0;
					}
				}
				records(baby.getInt("id")).add(new JSONObject().put("id", ++lastId).put("vaccine_id", req.get("vaccine_id"))
						.put("status", "1".equals(req.get("status")) ? "1" : "0").put("ctime", req.get("ctime")));
				if ("1".equals(req.get("status"))) {
					server.feed.addPost(me.uid, "vaccine", "", new JSONObject().put("datasource", new JSONObject()
							.put("baby_name", baby.getString("name")).put("vaccine_name", vaccine.getString("vaccine_name"))
							.put("vaccine_id", req.get("vaccine_id")).put("vaccine_ctime", req.get("ctime"))
							.put("vaccine_status", "1").put("push_fuser", "null")));
				}
				return 1;
			}
		});
		server.on("Baby", "edit_vaccine_record", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject r = record(me, req.get("id"));
				if (r == null || !date(req.get("ctime"))) {
					return StandInServer.fail("没有这条接种记录");
				}
				r.put("status", "1".equals(req.get("status")) ? "1" : "0").put("ctime", req.get("ctime"));
				return 1;
			}
		});
		server.on("Baby", "del_vaccine_record", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject r = record(me, req.get("id"));
				for (List<JSONObject> list : vaccinations.values()) {
					if (list.remove(r)) {
						return 1;
					}
				}
				return StandInServer.fail("没有这条接种记录");
			}
		});
		server.on("Family", "relation_list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray answer = new JSONArray();
				for (JSONObject r : relations(me)) {
					JSONObject item = new JSONObject().put("id", r.getString("id")).put("relation_name", r.getString("relation_name"));
					Account fuser = server.accounts.byUid(r.getInt("fuid"));
					if (fuser != null) {
						String status = server.interactions.links(me.uid).contains(fuser.uid) ? "1" : "0";
						item.put("relation_record", new JSONObject().put("status", status).put("fuser", fuser.json()));
					}
					answer.put(item);
				}
				return answer;
			}
		});
		server.on("Family", "add_relation", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Account fuser = server.accounts.byLogin(String.valueOf(req.get("uname")));
				if (fuser == null || fuser == me) {
					return 0;
				}
				for (JSONObject r : relations(me)) {
					if (r.getInt("fuid") == fuser.uid) {
						return -2;
					}
				}
				JSONObject relation = null;
				if ("0".equals(req.get("relation_id"))) {
					String name = String.valueOf(req.get("relation_name")).trim();
					relation = name.isEmpty() || "null".equals(name) ? null : relation(me, name, true);
				} else {
					for (JSONObject r : relations(me)) {
						relation = r.getString("id").equals(req.get("relation_id")) && r.getInt("fuid") == 0 ? r : relation;
					}
				}
				if (relation == null) {
					return 0;
				}
				relation.put("fuid", fuser.uid);
				server.feed.notice(fuser.uid, me, "addqin_validate", "亲友请求", "请求成为你的亲友，同意");
				return 1;
			}
		});
		server.on("Family", "del_relation", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				for (JSONObject r : relations(me)) {
					if (String.valueOf(r.getInt("fuid")).equals(req.get("fuid"))) {
						if (r.getBoolean("custom")) {
							relations(me).remove(r);
						}
						r.put("fuid", 0);
						server.interactions.links(me.uid).remove(Integer.valueOf(req.get("fuid")));
						server.interactions.links(Integer.parseInt(req.get("fuid"))).remove(me.uid);
						return "1null";
					}
				}
				return 0;
			}
		});
		server.on("User", "contact_list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				String key = req.get("key") == null ? "" : req.get("key");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Account a : server.accounts.all()) {
					if (server.feed.following(me.uid, a.uid) && a.uname.contains(key)) {
						found.add(a.json());
					}
				}
				int count = Math.max(1, req.getInt("count", 20)), page = Math.max(1, req.getInt("page", 1));
				return StandInServer.array(found.subList(Math.min(found.size(), (page - 1) * count),
						Math.min(found.size(), page * count)));
			}
		});
	}

	/** The member's baby with this id, or null. */
	public JSONObject baby(Account me, String id) throws Exception {
		JSONArray mine = server.home.babies.get(me.uid);
		for (int i = 0; mine != null && i < mine.length(); i++) {
			if (mine.getJSONObject(i).getString("id").equals(id)) {
				return mine.getJSONObject(i);
			}
		}
		return null;
	}

	/** The vaccination records of the baby, in the order they were added. */
	public List<JSONObject> records(int babyId) {
		if (!vaccinations.containsKey(babyId)) {
			vaccinations.put(babyId, new ArrayList<JSONObject>());
		}
		return vaccinations.get(babyId);
	}

	private JSONObject record(Account me, String id) throws Exception {
		JSONArray mine = server.home.babies.get(me.uid);
		for (int i = 0; mine != null && i < mine.length(); i++) {
			for (JSONObject r : records(mine.getJSONObject(i).getInt("id"))) {
				if (r.getString("id").equals(id)) {
					return r;
				}
			}
		}
		return null;
	}

	private JSONObject vaccine(String id) throws Exception {
		for (int i = 0; i < vaccines.length(); i++) {
			if (vaccines.getJSONObject(i).getString("id").equals(id)) {
				return vaccines.getJSONObject(i);
			}
		}
		return null;
	}

	/** The member's relations, starting with the relation types of babies.json. */
	public List<JSONObject> relations(Account me) throws Exception {
		if (!relations.containsKey(me.uid)) {
			relations.put(me.uid, new ArrayList<JSONObject>());
			for (int i = 0; i < relationTypes.length(); i++) {
				relation(me, relationTypes.getString(i), false);
			}
		}
		return relations.get(me.uid);
	}

	private JSONObject relation(Account me, String name, boolean custom) throws Exception {
		JSONObject r = new JSONObject().put("id", String.valueOf(++lastId)).put("relation_name", name).put("fuid", 0)
				.put("custom", custom);
		relations(me).add(r);
		return r;
	}

	private static boolean valid(Req req) {
		return req.get("name") != null && req.get("name").trim().length() > 0 && date(req.get("birth"))
				&& !LocalDate.parse(req.get("birth")).isAfter(LocalDate.now());
	}

	private static boolean date(String text) {
		try {
			LocalDate.parse(text);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static JSONObject fill(JSONObject baby, Req req) throws Exception {
		return baby.put("name", req.get("name").trim()).put("sex", "1".equals(req.get("sex")) ? "1" : "2")
				.put("birth", req.get("birth")).put("relation", req.get("relation"));
	}
}

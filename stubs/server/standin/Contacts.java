package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's people: classmates (members of one's centre) and public accounts, common
 * contacts, members found by kind (recommended, same centre, city, baby's age or star sign, near a
 * position, in the phone book), by area, category, verification or tag, the follow lists (from the
 * follows Feed keeps), and the cities and centres a member is interested in. Members' tags,
 * verifications, categories ("public" for public accounts) and last positions are kept here; city
 * and centre names come from home.json. (User/contact_list, the followings, is served by Babies.)
 */
public class Contacts {
	public final Map<Integer, String> tags = new HashMap<Integer, String>();
	public final Map<Integer, String> verified = new HashMap<Integer, String>();
	public final Map<Integer, String> categories = new HashMap<Integer, String>();
	public final Map<Integer, double[]> positions = new HashMap<Integer, double[]>();
	private final Map<Integer, Set<Integer>> contacts = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, List<String[]>> cities = new HashMap<Integer, List<String[]>>();
	private final Map<String, String> names = new HashMap<String, String>();
	private final StandInServer server;

	Contacts(final StandInServer server) throws Exception {
		this.server = server;
		InputStream in = Home.class.getResourceAsStream("home.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		JSONArray regions = data.getJSONArray("regions");
		for (int i = 0; i < regions.length(); i++) {
			JSONArray child = regions.getJSONObject(i).getJSONArray("child");
			for (int j = 0; j < child.length(); j++) {
				names.put("city" + child.getJSONObject(j).getString("id"), child.getJSONObject(j).getString("title"));
			}
		}
		JSONArray centers = data.getJSONArray("centers_of_cities");
		for (int i = 0; i < centers.length(); i++) {
			names.put("center" + centers.getJSONObject(i).get("id"), centers.getJSONObject(i).getString("title"));
		}
		on("User", "contacts", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<Account> found = new ArrayList<Account>();
				boolean pub = "public".equals(req.get("type"));
				for (Account a : others(me, req.get("key"))) {
					if (pub ? "public".equals(categories.get(a.uid))
							: !"public".equals(categories.get(a.uid)) && Objects.equals(a.center, me.center)) {
						found.add(a);
					}
				}
				return users(found, me, req.getInt("page", -1), 20);
			}
		});
		on("User", "find_baby", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				String type = String.valueOf(req.get("type"));
				if ("neighbors".equals(type)) {
					return near(req, me, req.getInt("count", 20));
				}
				List<Account> found = new ArrayList<Account>();
				for (Account a : others(me, req.get("key"))) {
					if (kind(type, a, me, String.valueOf(req.get("tel")))) {
						found.add(a);
					}
				}
				return users(found, me, req.getInt("page", 1), req.getInt("count", 20));
			}
		});
		on("User", "neighbors", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return near(req, me, 20);
			}
		});
		on("User", "search_user", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				String by = String.valueOf(req.get("by")), key = req.get("key") == null ? "" : req.get("key");
				List<Account> found = new ArrayList<Account>();
				for (Account a : others(me, null)) {
					String v = "area".equals(by) ? a.province + " " + a.city + " " + names.get("city" + a.city)
							: "tag".equals(by) ? tags.get(a.uid) : "verify_category".equals(by) ? verified.get(a.uid)
									: "user_category".equals(by) ? categories.get(a.uid) : null;
					if (v != null && v.contains(key)) {
						found.add(a);
					}
				}
				return users(found, me, req.getInt("page", 1), 20);
			}
		});
		on("Follow", "list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				int uid = req.getInt("uid", me.uid), type = req.getInt("type", 0);
				List<Account> found = new ArrayList<Account>();
				for (Account a : others(null, req.get("key"))) {
					boolean fan = server.feed.following(a.uid, uid), followed = server.feed.following(uid, a.uid);
					if (type == 0 ? fan : type == 1 ? followed : fan && followed) {
						found.add(a);
					}
				}
				return users(found, me, req.getInt("page", 1), req.getInt("count", 20));
			}
		});
		on("Contact", "create", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Account other = server.accounts.byUid(req.getInt("uid", 0));
				return other != null && common(me.uid).add(other.uid) ? StandInServer.ok("已加入常用联系人")
						: StandInServer.fail("加入失败");
			}
		});
		on("Contact", "destroy", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return common(me.uid).remove(req.getInt("uid", 0)) ? StandInServer.ok("已移出常用联系人")
						: StandInServer.fail("不是常用联系人");
			}
		});
		on("User", "interest_city", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray rows = new JSONArray();
				for (String[] c : cities(me.uid)) {
					rows.put(new JSONObject().put("province", c[0]).put("city", c[1]).put("title", name("city", c[1])));
				}
				return rows;
			}
		});
		on("User", "save_interest_city", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				if (find(cities(me.uid), req.get("city"), 1) == null) {
					cities(me.uid).add(new String[] { req.get("province"), req.get("city") });
				}
				return "1";
			}
		});
		on("User", "del_interest_city", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return cities(me.uid).remove(find(cities(me.uid), req.get("city"), 1)) ? "1" : "0";
			}
		});
		on("User", "interest_center", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray rows = new JSONArray();
				for (String[] c : me.centers) {
					rows.put(new JSONObject().put("province", c[0]).put("city", c[1]).put("center", c[2])
							.put("title", name("center", c[2])));
				}
				return rows;
			}
		});
		on("User", "del_interest_center", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return me.centers.remove(find(me.centers, req.get("center"), 2)) ? "1" : "0";
			}
		});
	}

	private void on(String mod, String act, Call call) {
		server.on(mod, act, call);
	}

	/** Whether the member is of the kind findBaby asks for, as the signed-in member sees it. */
	private boolean kind(String type, Account a, Account me, String tel) {
		boolean sameCenter = Objects.equals(a.center, me.center);
		switch (type) {
		case "getByRecommend":
			return !server.feed.following(me.uid, a.uid) && (sameCenter || Objects.equals(a.city, me.city));
		case "getByCenter":
		case "getByClassroom":
			return sameCenter;
		case "getByMentor":
			return sameCenter && verified.containsKey(a.uid);
		case "getByContact":
			return a.phone != null && tel.contains(a.phone);
		case "getBySameCity":
			return Objects.equals(a.city, me.city);
		case "getSameAge":
		case "getSameStar":
			for (String mine : births(me.uid)) {
				for (String theirs : births(a.uid)) {
					if (type.equals("getSameAge") ? mine.substring(0, 4).equals(theirs.substring(0, 4))
							: star(mine) == star(theirs)) {
						return true;
					}
				}
			}
			return false;
		default:
			return true;
		}
	}

	/** Members with a known position within 50 km of the one given, nearest first; the asker's is kept. */
	private JSONArray near(Req req, final Account me, int count) throws Exception {
		if (req.get("latitude") == null || req.get("latitude").length() == 0) {
			return new JSONArray();
		}
		final double[] here = { Double.parseDouble(req.get("latitude")), Double.parseDouble(req.get("longitude")) };
		positions.put(me.uid, here);
		List<Account> found = new ArrayList<Account>();
		for (Account a : others(me, req.get("key"))) {
			if (positions.containsKey(a.uid) && km(here, positions.get(a.uid)) <= 50) {
				found.add(a);
			}
		}
		Collections.sort(found, new Comparator<Account>() {
			public int compare(Account a, Account b) {
				return Double.compare(km(here, positions.get(a.uid)), km(here, positions.get(b.uid)));
			}
		});
		return users(found, me, req.getInt("page", 1), count);
	}

	private static double km(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	/** The star sign (0-11) of a yyyy-MM-dd birthday. */
	private static int star(String birth) {
		int month = Integer.parseInt(birth.substring(5, 7)), day = Integer.parseInt(birth.substring(8, 10));
		int[] firstDays = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		return day < firstDays[month - 1] ? (month + 10) % 12 : (month + 11) % 12;
	}

	private List<String> births(int uid) {
		List<String> births = new ArrayList<String>();
		JSONArray babies = server.home.babies.get(uid);
		for (int i = 0; babies != null && i < babies.length(); i++) {
			String birth = babies.optJSONObject(i).optString("birth");
			if (birth.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				births.add(birth);
			}
		}
		return births;
	}

	/** Members other than me whose names hold the key (all when it is empty). */
	private List<Account> others(Account me, String key) {
		List<Account> found = new ArrayList<Account>();
		for (Account a : server.accounts.all()) {
			if ((me == null || a.uid != me.uid) && (key == null || a.uname.contains(key))) {
				found.add(a);
			}
		}
		return found;
	}

	/** One page (from 1; -1 for all) of the members, in the form of the app's User, as me sees them. */
	private JSONArray users(List<Account> list, Account me, int page, int count) throws Exception {
		JSONArray answer = new JSONArray();
		for (int i = page < 0 ? 0 : (page - 1) * count; i < list.size() && (page < 0 || i < page * count); i++) {
			Account a = list.get(i);
			int followers = 0, following = 0;
			for (Account b : server.accounts.all()) {
				followers += server.feed.following(b.uid, a.uid) ? 1 : 0;
				following += server.feed.following(a.uid, b.uid) ? 1 : 0;
			}
			boolean asked = false;
			for (JSONObject n : server.feed.notices) {
				asked |= n.getInt("to") == a.uid && n.getInt("fid") == me.uid
						&& "follow_validate".equals(n.getString("node")) && n.getInt("follow") == 0;
			}
			answer.put(a.json().put("followers_count", followers).put("following_count", following)
					.put("is_followed", server.feed.following(me.uid, a.uid) ? 1 : 0)
					.put("follow_validate", asked && !server.feed.following(me.uid, a.uid) ? 1 : 0)
					.put("user_tag", tags.containsKey(a.uid) ? tags.get(a.uid) : "")
					.put("verify_info", verified.containsKey(a.uid) ? verified.get(a.uid) : ""));
		}
		return answer;
	}

	private String name(String kind, String id) {
		return names.containsKey(kind + id) ? names.get(kind + id) : String.valueOf(id);
	}

	private List<String[]> cities(int uid) {
		if (!cities.containsKey(uid)) {
			cities.put(uid, new ArrayList<String[]>());
		}
		return cities.get(uid);
	}

	private static String[] find(List<String[]> rows, String id, int at) {
		for (String[] row : rows) {
			if (Objects.equals(row[at], id)) {
				return row;
			}
		}
		return null;
	}

	/** The member's common contacts. */
	public Set<Integer> common(int uid) {
		if (!contacts.containsKey(uid)) {
			contacts.put(uid, new LinkedHashSet<Integer>());
		}
		return contacts.get(uid);
	}
}

package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's smaller areas: the nearby centres (nearest first from a position) and the
 * addresses of the centres and call-the-club pages, the channels and their posts (the posts that
 * carry #channel name#), the app centre with each member's installed apps, and the help centre's
 * questions. The catalogue (channels, apps, questions) comes from misc.json, the centres from home.json.
 */
public class Misc {
	private final JSONObject data;
	/** The ids of the apps each uid installed. */
	public final Map<Integer, Set<Integer>> installed = new HashMap<Integer, Set<Integer>>();

	Misc(final StandInServer server) throws Exception {
		InputStream in = Misc.class.getResourceAsStream("misc.json");
		data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		JSONArray apps = data.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			apps.getJSONObject(i).put("icon", server.store("app" + (i + 1) + ".png", Home.png(0x4a90d9 + i * 0x301000)));
		}
		server.on("Center", "near_url", signedIn(req -> page("near_url", req)));
		server.on("Center", "call_gym", signedIn(req -> page("call_url", req)));
		server.on("Center", "near_list", req -> near(server.home.centers, req.get("latitude"), req.get("longitude")));
		server.on("Channel", "all_channel", signedIn(req -> data.getJSONArray("channels")));
		server.on("Channel", "channel_feed", signedIn(req -> {
			String tag = "#" + find("channels", req.getInt("channel_id", 0)).getString("name") + "#";
			int maxId = req.getInt("max_id", 0);
			JSONArray answer = new JSONArray();
			for (int i = server.feed.posts.size() - 1; i >= 0 && answer.length() < req.getInt("count", 20); i--) {
				Feed.Post p = server.feed.posts.get(i);
				if (p.content.contains(tag) && !"1".equals(p.isClose) && (maxId <= 0 || p.id < maxId)) {
					answer.put(server.feed.json(p, req.user()));
				}
			}
			return answer;
		}));
		server.on("App", "app_list", signedIn(req -> {
			JSONArray answer = new JSONArray();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
				answer.put(app.put("is_install", mine(req.user()).contains(app.getInt("app_id")) ? 1 : 0));
			}
			return answer;
		}));
		server.on("App", "install", signedIn(req -> mine(req.user()).add(req.getInt("app_id", 0)) ? 1 : 0));
		server.on("App", "uninstall", signedIn(req -> mine(req.user()).remove(req.getInt("app_id", 0)) ? 1 : 0));
		server.on("Question", "cate_list", signedIn(req -> data.getJSONArray("question_cates")));
		server.on("Question", "hot", signedIn(req -> questions("is_top", "1")));
		server.on("Question", "by_cate", signedIn(req -> questions("cate_id", req.get("cate_id"))));
		server.on("Question", "search", signedIn(req -> questions(null, req.get("key"))));
	}

	/** An endpoint that answers only a signed-in member. */
	private static StandInServer.Endpoint signedIn(StandInServer.Endpoint endpoint) {
		return req -> req.user() == null ? StandInServer.fail("请先登录") : endpoint.answer(req);
	}

	/** A page's address for the member's city. */
	private Object page(String key, Req req) throws Exception {
		String city = req.user().city;
		return new JSONObject().put("url", data.getString(key) + "?city=" + (city == null ? "" : city));
	}

	/** The club's centres, nearest first with their distance in km when a position is given. */
	private static JSONArray near(JSONArray centers, String lat, String lng) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < centers.length(); i++) {
			JSONObject c = new JSONObject(centers.getJSONObject(i).toString());
			if (lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty()) {
				double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(c.getDouble("lat"));
				double dLng = Math.toRadians(c.getDouble("lng") - Double.parseDouble(lng));
				double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2)
						+ Math.cos(la1) * Math.cos(la2) * Math.cos(dLng)));
				c.put("distance", String.format(java.util.Locale.ROOT, "%.1f", km));
			}
			list.add(c);
		}
		list.sort((a, b) -> Double.compare(a.optDouble("distance", 0), b.optDouble("distance", 0)));
		return StandInServer.array(list);
	}

	private JSONObject find(String key, int id) throws Exception {
		JSONArray items = data.getJSONArray(key);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getInt("id") == id) {
				return items.getJSONObject(i);
			}
		}
		return new JSONObject().put("name", "");
	}

	/** The questions whose field equals the value; with no field, those whose title or text hold it. */
	private JSONArray questions(String field, String value) throws Exception {
		JSONArray all = data.getJSONArray("questions"), answer = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject q = all.getJSONObject(i);
			boolean match = field != null ? String.valueOf(q.get(field)).equals(value)
					: value != null && !value.isEmpty() && (q.getString("title") + q.getString("content")).contains(value);
			if (match) {
				answer.put(q);
			}
		}
		return answer;
	}

	private Set<Integer> mine(Account me) {
		if (!installed.containsKey(me.uid)) {
			installed.put(me.uid, new LinkedHashSet<Integer>());
		}
		return installed.get(me.uid);
	}
}

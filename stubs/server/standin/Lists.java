package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Accounts.Account;
import standin.Feed.Post;
import standin.StandInServer.Req;

/**
 * The stand-in's lists of the older home screen and its parts: the square (everyone's public
 * posts, open to guests), the posts of one's centre, friends with their newest share, and the unread
 * counts with those of the care notices.
 */
public class Lists {
	private static final String[] CARE = { "1", "unread_badycare_kecheng", "2", "unread_badycare_guanhuai", "3",
			"unread_badycare_youhui", "4", "unread_badycare_wenhou" };
	private final Accounts accounts;
	private final Feed feed;
	/** The newest post id each user had seen when they last opened their friends' shares. */
	private final Map<Integer, Integer> sharesSeen = new HashMap<Integer, Integer>();

	Lists(StandInServer server) {
		this.accounts = server.accounts;
		this.feed = server.feed;
		server.on("Weibo", "public_timeline", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user() == null ? new Account(0) : req.user();
				List<Post> list = new ArrayList<Post>();
				for (Post p : newest()) {
					if (!"1".equals(p.isClose)) {
						list.add(p);
					}
				}
				return page(list, req, me);
			}
		});
		server.on("Weibo", "center_timeline", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<Post> list = new ArrayList<Post>();
				for (Post p : newest()) {
					Account author = accounts.byUid(p.uid);
					if (me.center != null && me.center.equals(author.center) && (!"1".equals(p.isClose) || p.uid == me.uid)) {
						list.add(p);
					}
				}
				return page(list, req, me);
			}
		});
		server.on("Weibo", "common_share", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Integer seen = sharesSeen.get(me.uid);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				int newestId = 0;
				for (Account friend : accounts.all()) {
					String key = req.get("key");
					if (!feed.following(me.uid, friend.uid) || key != null && !friend.uname.contains(key)) {
						continue;
					}
					Post last = null;
					int fresh = 0;
					for (Post p : newest()) {
						if (p.uid == friend.uid && !"1".equals(p.isClose)) {
							last = last == null ? p : last;
							fresh += seen == null || p.id > seen ? 1 : 0;
						}
					}
					if (last != null) {
						newestId = Math.max(newestId, last.id);
						rows.add(new JSONObject().put("uname", friend.uname).put("avatar_small", friend.avatar)
								.put("content", last.content).put("ctime", last.ctime).put("new_feed", fresh)
								.put("feed_id", last.id));
					}
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.optInt("feed_id") - a.optInt("feed_id");
					}
				});
				int page = Math.max(1, req.getInt("page", 1));
				if (page == 1) {
					sharesSeen.put(me.uid, Math.max(newestId, seen == null ? 0 : seen));
				}
				return StandInServer.array(rows.subList(Math.min(rows.size(), (page - 1) * 20),
						Math.min(rows.size(), page * 20)));
			}
		});
		server.on("User", "unread_count", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				String[] kinds = { "notify", "atme", "comment", "unread_digg" };
				JSONArray answer = new JSONArray();
				for (int i = 0; i < kinds.length; i++) {
					answer.put(new JSONObject().put("type", kinds[i]).put("count", String.valueOf(feed.counts(me.uid)[i])));
				}
				for (int i = 0; i < CARE.length; i += 2) {
					JSONArray notices = feed.care.optJSONArray(CARE[i]);
					Integer read = feed.careRead.get(me.uid + "/" + CARE[i]);
					int unread = 0;
					for (int j = 0; notices != null && j < notices.length(); j++) {
						unread += read == null || notices.getJSONObject(j).getInt("id") > read ? 1 : 0;
					}
					answer.put(new JSONObject().put("type", CARE[i + 1]).put("count", String.valueOf(unread)));
				}
				return answer;
			}
		});
	}

	/** Adds a care notice of the type ("1" class, "2" care, "3" coupon, "4" greeting), newest first. */
	public void addNotice(String type, String title, String body) throws Exception {
		JSONArray old = feed.care.optJSONArray(type), notices = new JSONArray();
		int id = old == null || old.length() == 0 ? Integer.parseInt(type) * 10 + 1 : old.getJSONObject(0).getInt("id") + 1;
		notices.put(new JSONObject().put("id", id).put("title", title).put("pic", "").put("body", body)
				.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		for (int i = 0; old != null && i < old.length(); i++) {
			notices.put(old.get(i));
		}
		feed.care.put(type, notices);
	}

	private List<Post> newest() {
		List<Post> list = new ArrayList<Post>(feed.posts);
		Collections.reverse(list);
		return list;
	}

	/** Up to count posts with an id under max_id (0: from the newest), as the user sees them. */
	private JSONArray page(List<Post> list, Req req, Account me) throws Exception {
		JSONArray answer = new JSONArray();
		int maxId = req.getInt("max_id", 0), count = req.getInt("count", 20);
		for (Post p : list) {
			if ((maxId <= 0 || p.id < maxId) && answer.length() < count) {
				answer.put(feed.json(p, me));
			}
		}
		return answer;
	}
}

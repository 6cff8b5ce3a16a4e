package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Accounts.Account;
import standin.Feed.Post;
import standin.StandInServer.Req;

/**
 * The stand-in's circles: the friends' circle (my posts and those of the users I follow, with my
 * post count) and the interest feed (the posts of the users I follow as interests; I am always
 * one of them), with the management of those users.
 */
public class Circle {
	private final Accounts accounts;
	private final Feed feed;
	private final Map<Integer, Set<Integer>> interests = new HashMap<Integer, Set<Integer>>();
	/** How many pages of the friends' circle were asked for. */
	public int circlePages;

	Circle(StandInServer server) {
		accounts = server.accounts;
		feed = server.feed;
		on(server, "circle_timeline", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				circlePages++;
				Set<Integer> authors = new LinkedHashSet<Integer>();
				for (Account a : accounts.all()) {
					if (a.uid == me.uid || feed.following(me.uid, a.uid)) {
						authors.add(a.uid);
					}
				}
				return new JSONObject().put("data", page(req, me, authors))
						.put("count_info", new JSONObject().put("feed_count", posts(me, authorsOf(me.uid)).size()));
			}
		});
		on(server, "interest_timeline", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return page(req, me, interests(me.uid));
			}
		});
		on(server, "interest_user_count", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return interests(me.uid).size();
			}
		});
		on(server, "interest_user", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Account other = accounts.byUid(req.getInt("uid", 0));
				if (other == null || other.uid == me.uid) {
					return StandInServer.fail(other == null ? "用户不存在" : "不能修改自己");
				}
				Set<Integer> mine = interests(me.uid);
				boolean changed = "1".equals(req.get("type")) ? mine.add(other.uid) : mine.remove(other.uid);
				return changed ? StandInServer.ok("操作成功") : StandInServer.fail("操作失败");
			}
		});
		on(server, "interest_users", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return users(me, req.get("key"), true);
			}
		});
		on(server, "interest_candidates", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return users(me, req.get("key"), false);
			}
		});
	}

	private static void on(StandInServer server, String act, Call call) {
		server.on("Weibo", act, call);
	}

	/** The users whose posts uid follows as interests: uid and those added. */
	public Set<Integer> interests(int uid) {
		if (!interests.containsKey(uid)) {
			interests.put(uid, new LinkedHashSet<Integer>(authorsOf(uid)));
		}
		return interests.get(uid);
	}

	private static Set<Integer> authorsOf(int uid) {
		Set<Integer> set = new LinkedHashSet<Integer>();
		set.add(uid);
		return set;
	}

	/** The posts of the authors that I may see, newest first. */
	private List<Post> posts(Account me, Set<Integer> authors) {
		List<Post> list = new ArrayList<Post>();
		for (int i = feed.posts.size() - 1; i >= 0; i--) {
			Post p = feed.posts.get(i);
			if (authors.contains(p.uid) && (p.uid == me.uid || !"1".equals(p.isClose))) {
				list.add(p);
			}
		}
		return list;
	}

	/** The page (1, 2, ...) of count posts. */
	private JSONArray page(Req req, Account me, Set<Integer> authors) throws Exception {
		List<Post> list = posts(me, authors);
		int count = req.getInt("count", 20), from = (Math.max(1, req.getInt("page", 1)) - 1) * count;
		JSONArray answer = new JSONArray();
		for (int i = from; i < list.size() && i < from + count; i++) {
			answer.put(feed.json(list.get(i), me));
		}
		return answer;
	}

	/** The members whose names hold the key: only those I follow as interests, or all. */
	private JSONArray users(Account me, String key, boolean followedOnly) throws Exception {
		JSONArray answer = new JSONArray();
		for (Account a : accounts.all()) {
			boolean sub = interests(me.uid).contains(a.uid);
			if ((sub || !followedOnly) && (key == null || a.uname.contains(key))) {
				answer.put(new JSONObject().put("uid", String.valueOf(a.uid)).put("uname", a.uname)
						.put("avatar_middle", a.avatar).put("is_sub", sub ? 1 : 0));
			}
		}
		return answer;
	}
}

package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's interactions beyond the posts' own: the comments a user sent, the topics of the
 * posts for the topic picker, and the family links made when a family request is accepted. It
 * reads the posts, comments and notices that Feed keeps.
 */
public class Interactions {
	private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");
	private final Feed feed;
	/** The family links: each user with the users linked to them. */
	public final Map<Integer, Set<Integer>> family = new HashMap<Integer, Set<Integer>>();

	Interactions(StandInServer server) {
		feed = server.feed;
		server.on("Weibo", "comments_by_me", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<JSONObject> list = new ArrayList<JSONObject>();
				int maxId = req.getInt("max_id", 0);
				for (int i = feed.comments.size() - 1; i >= 0 && list.size() < req.getInt("count", 20); i--) {
					JSONObject c = feed.comments.get(i);
					if (c.getInt("uid") == me.uid && (maxId <= 0 || c.getInt("comment_id") < maxId)) {
						list.add(c);
					}
				}
				return StandInServer.array(list);
			}
		});
		server.on("Weibo", "topics", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Map<String, Integer> topics = new LinkedHashMap<String, Integer>();
				for (int i = feed.posts.size() - 1; i >= 0; i--) {
					Feed.Post p = feed.posts.get(i);
					Matcher m = TOPIC.matcher(p.content);
					while ((p.uid == me.uid || !"1".equals(p.isClose)) && m.find()) {
						topics.put(m.group(1), topics.containsKey(m.group(1)) ? topics.get(m.group(1)) + 1 : 1);
					}
				}
				int count = req.getInt("count", 20), skip = (Math.max(1, req.getInt("page", 1)) - 1) * count;
				JSONArray answer = new JSONArray();
				for (Map.Entry<String, Integer> t : topics.entrySet()) {
					if (skip-- <= 0 && answer.length() < count) {
						answer.put(new JSONObject().put("name", t.getKey()).put("count", t.getValue()));
					}
				}
				return answer;
			}
		});
		server.on("Family", "validate", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				int uid = req.getInt("uid", 0);
				for (JSONObject n : feed.notices) {
					if (n.getInt("to") == me.uid && n.getInt("fid") == uid && "addqin_validate".equals(n.getString("node"))
							&& n.getInt("qin_status") == 0) {
						n.put("qin_status", 1);
						links(me.uid).add(uid);
						links(uid).add(me.uid);
						return StandInServer.ok("已同意");
					}
				}
				return StandInServer.fail("没有这个请求");
			}
		});
	}

	public Set<Integer> links(int uid) {
		if (!family.containsKey(uid)) {
			family.put(uid, new LinkedHashSet<Integer>());
		}
		return family.get(uid);
	}
}

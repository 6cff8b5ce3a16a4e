/*
 * Keeps posts, comments, likeable images, notices, follows, blacklists and per-user unread
 * counters in memory, and reads the home cards and care notices from the feed.json resource. The
 * constructor takes server.accounts and registers the Weibo, Favorite, Follow, Notify and User
 * handlers on the server. Reads list posts newest first through newest(), hide closed posts from
 * everyone but their author through visible(), and page by max_id, then by skip and count. Writes
 * raise unread counters through count(), and reading the first page of a list clears its counter
 * through read().
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's posts ("weibo"): posts with their uploaded photos, comments and replies, likes,
 * favourites, reports, forwards, topics (#name# in the text) and @names, liked images, follows and
 * blacklists, system notices and unread counts. The club's cards of the home feed and its care
 * notices come from feed.json.
 */
public class Feed {

	/** A post as the stand-in keeps it. */
	public static class Post {
		public final int id;
		public final int uid;
		public String type = "post";
		public String content = "";
		public String ctime = now();
		public String isClose = "0";
		public int transpondId;
		public final List<String> photos = new ArrayList<String>();
		public final Set<Integer> diggs = new LinkedHashSet<Integer>();
		public final Set<Integer> favorites = new LinkedHashSet<Integer>();
		/** Further keys of the post's JSON (datasource, growth tags...). */
		public JSONObject extra = new JSONObject();

		Post(int id, int uid) {
			this.id = id;
			this.uid = uid;
		}
	}

	/** An image one can like: a post photo, or one that another part of the stand-in adds. */
	public static class Image {
		public final int id, uid;
		public final String url, des;
		public final Set<Integer> diggs = new LinkedHashSet<Integer>();

		Image(int id, int uid, String url, String des) {
			this.id = id;
			this.uid = uid;
			this.url = url;
			this.des = des;
		}
	}

	private static final String[] UNREAD = { "notify_count", "atme_count", "comment_count", "digg_count" };
	private static final int NOTIFY = 0, ATME = 1, COMMENT = 2, DIGG = 3;

	private final StandInServer server;
	private final Accounts accounts;
	public final List<Post> posts = new ArrayList<Post>();
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	public final Map<Integer, Image> images = new HashMap<Integer, Image>();
	public final List<JSONObject> reports = new ArrayList<JSONObject>();
	public final List<JSONObject> notices = new ArrayList<JSONObject>();
	private final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Set<Integer>> blacklists = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, int[]> unread = new HashMap<Integer, int[]>();
	public final JSONArray cards;
	public final JSONObject care;
	/** The newest care notice each user has read, by "uid/type". */
	public final Map<String, Integer> careRead = new HashMap<String, Integer>();
	private int lastId;

	Feed(final StandInServer server) throws Exception {
		this.server = server;
		this.accounts = server.accounts;
		InputStream in = Feed.class.getResourceAsStream("feed.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		cards = data.getJSONArray("cards");
		care = data.getJSONObject("care");
		on("Weibo", "home_feeds", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<Post> list = new ArrayList<Post>();
				for (Post p : newest()) {
					if (p.uid == me.uid || following(me.uid, p.uid) && !"1".equals(p.isClose)) {
						list.add(p);
					}
				}
				int page = Math.max(1, req.getInt("page", 1)), pages = Math.max(1, (list.size() + 19) / 20);
				return new JSONObject().put("nowPage", page).put("totalPages", pages)
						.put("new_content", page == 1 ? cards : new JSONArray())
						.put("friends_feeds", posts(page(list, 0, (page - 1) * 20, 20), me));
			}
		});
		on("Weibo", "friends_timeline", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				String type = map(req.get("act"));
				List<Post> list = new ArrayList<Post>();
				for (Post p : newest()) {
					if (p.uid == me.uid && (type == null || type.equals(p.type))) {
						list.add(p);
					}
				}
				List<Post> shown = page(list, req.getInt("max_id", 0), 0, req.getInt("count", 20));
				JSONArray answer = new JSONArray();
				String day = null;
				for (Post p : list) {
					boolean first = !p.ctime.substring(0, 10).equals(day);
					day = p.ctime.substring(0, 10);
					if (shown.contains(p)) {
						answer.put(json(p, me).put("show_date", first ? "1" : "0"));
					}
				}
				return answer;
			}
		});
		on("Weibo", "feed_count", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return byUser(me.uid, me).size();
			}
		});
		on("Weibo", "show", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post p = visible(req.getInt("feed_id", 0), me);
				return p == null ? StandInServer.fail("该日志已删除") : json(p, me);
			}
		});
		on("Weibo", "digg", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post p = visible(req.getInt("feed_id", 0), me);
				if (p == null || p.uid == me.uid) {
					return StandInServer.fail(p == null ? "该日志已删除" : "不能赞自己");
				}
				if (!p.diggs.add(me.uid)) {
					return StandInServer.fail("您已经赞过了");
				}
				count(p.uid, DIGG);
				return StandInServer.ok("赞成功");
			}
		});
		on("Weibo", "destroy", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post p = post(req.getInt("feed_id", 0));
				if (p == null || p.uid != me.uid) {
					return StandInServer.fail("不能删除");
				}
				posts.remove(p);
				for (JSONObject c : new ArrayList<JSONObject>(comments)) {
					if (c.getInt("feed_id") == p.id) {
						comments.remove(c);
					}
				}
				return StandInServer.ok("删除成功");
			}
		});
		on("Weibo", "upload_photo", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				if (req.fileData == null) {
					return StandInServer.fail("没有图片");
				}
				int id = addImage(me.uid, server.store(req.fileName, req.fileData), "");
				return StandInServer.ok("上传成功").put("attach_id", id);
			}
		});
		on("Weibo", "update", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post p = new Post(++lastId, me.uid);
				p.content = req.get("content") == null ? "" : req.get("content");
				for (String id : String.valueOf(req.get("attach_ids")).split(",")) {
					Image image = id.matches("\\d+") ? images.get(Integer.valueOf(id)) : null;
					if (image != null && image.uid == me.uid) {
						p.photos.add(image.url);
					}
				}
				if (p.content.trim().length() == 0 && p.photos.isEmpty()) {
					return StandInServer.fail("请输入内容");
				}
				add(p);
				return StandInServer.ok("发送成功").put("feed_id", p.id);
			}
		});
		on("Weibo", "repost", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post original = visible(req.getInt("feed_id", 0), me);
				if (original == null || "1".equals(original.isClose)) {
					return StandInServer.fail(original == null ? "该日志已删除" : "私密日志不能转发");
				}
				Post p = new Post(++lastId, me.uid);
				p.content = req.get("content") == null ? "" : req.get("content");
				p.transpondId = original.transpondId > 0 ? original.transpondId : original.id;
				add(p);
				if ("1".equals(req.get("comment")) && p.content.length() > 0) {
					comment(original, me, p.content);
				}
				return StandInServer.ok("转发成功");
			}
		});
		on("Weibo", "comments", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (int i = comments.size() - 1; i >= 0; i--) {
					if (comments.get(i).getInt("feed_id") == req.getInt("feed_id", 0)) {
						list.add(comments.get(i));
					}
				}
				return commentPage(list, req);
			}
		});
		on("Weibo", "comment", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post p = visible(req.getInt("feed_id", 0), me);
				String content = req.get("content") == null ? "" : req.get("content").trim();
				if (p == null || "1".equals(p.isClose) || content.length() == 0) {
					return StandInServer.fail(p == null ? "该日志已删除" : content.length() == 0 ? "请输入内容" : "私密日志不能评论");
				}
				comment(p, me, content);
				return StandInServer.ok("评论成功");
			}
		});
		on("Weibo", "delete_comment", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				for (JSONObject c : comments) {
					Post p = post(c.getInt("feed_id"));
					if (c.getInt("comment_id") == req.getInt("comment_id", 0)
							&& (c.getInt("uid") == me.uid || p != null && p.uid == me.uid)) {
						comments.remove(c);
						return StandInServer.ok("删除成功");
					}
				}
				return StandInServer.fail("不能删除");
			}
		});
		on("Weibo", "reposts", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<Post> list = new ArrayList<Post>();
				for (Post p : newest()) {
					if (p.transpondId == req.getInt("row_id", 0)) {
						list.add(p);
					}
				}
				return page(list, req, me);
			}
		});
		on("Weibo", "mentions", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<Post> list = new ArrayList<Post>();
				for (Post p : newest()) {
					if (p.content.contains("@" + me.uname) && visible(p.id, me) != null) {
						list.add(p);
					}
				}
				read(me, ATME, req);
				return page(list, req, me);
			}
		});
		on("Weibo", "comments_to_me", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (int i = comments.size() - 1; i >= 0; i--) {
					Post p = post(comments.get(i).getInt("feed_id"));
					if (p != null && p.uid == me.uid && comments.get(i).getInt("uid") != me.uid) {
						list.add(comments.get(i));
					}
				}
				read(me, COMMENT, req);
				return commentPage(list, req);
			}
		});
		on("Weibo", "diggs_to_me", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<Post> list = new ArrayList<Post>();
				for (Post p : byUser(me.uid, me)) {
					if (!p.diggs.isEmpty()) {
						list.add(p);
					}
				}
				read(me, DIGG, req);
				// one row per like, newest first; a page ends with a whole post, so the next page
				// (max_id: the last row's post) loses none of its likes
				JSONArray answer = new JSONArray();
				int maxId = req.getInt("max_id", 0);
				for (Post p : list) {
					if ((maxId <= 0 || p.id < maxId) && answer.length() < req.getInt("count", 20)) {
						List<Integer> likers = new ArrayList<Integer>(p.diggs);
						Collections.reverse(likers);
						for (Integer liker : likers) {
							Account who = accounts.byUid(liker);
							answer.put(json(p, me).put("digg_uid", liker).put("uname", who.uname).put("avatar", who.avatar));
						}
					}
				}
				return answer;
			}
		});
		on("Weibo", "user_timeline", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return page(byUser(req.getInt("uid", me.uid), me), req, me);
			}
		});
		on("Weibo", "user_photos", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<JSONObject> photos = new ArrayList<JSONObject>();
				for (Post p : byUser(req.getInt("uid", me.uid), me)) {
					for (String url : p.photos) {
						photos.add(new JSONObject().put("url", url));
					}
				}
				int count = req.getInt("count", 10);
				return StandInServer.array(page(photos, 0, (req.getInt("page", 1) - 1) * count, count));
			}
		});
		on("Weibo", "topic_timeline", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				String topic = req.get("topic");
				List<Post> list = new ArrayList<Post>();
				for (Post p : newest()) {
					if (p.content.contains("#" + topic + "#") && visible(p.id, me) != null) {
						list.add(p);
					}
				}
				return new JSONObject().put("top", new JSONArray()).put("data", page(list, req, me))
						.put("topic", new JSONObject().put("name", topic));
			}
		});
		on("Weibo", "image_detail", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Image image = images.get(req.getInt("id", 0));
				return image == null ? StandInServer.fail("图片不存在") : new JSONObject().put("attachurl", image.url)
						.put("isdigg", image.diggs.contains(me.uid) ? 1 : 0).put("uid", image.uid)
						.put("des", image.des).put("digg_count", image.diggs.size());
			}
		});
		on("Weibo", "image_digg", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Image image = images.get(req.getInt("id", 0));
				if (image == null || image.uid == me.uid) {
					return StandInServer.fail(image == null ? "图片不存在" : "不能赞自己");
				}
				boolean changed = "1".equals(req.get("type")) ? image.diggs.add(me.uid) : image.diggs.remove(me.uid);
				return changed ? StandInServer.ok("操作成功") : StandInServer.fail("操作失败");
			}
		});
		on("Favorite", "create", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post p = visible(req.getInt("feed_id", 0), me);
				return p != null && p.favorites.add(me.uid) ? StandInServer.ok("收藏成功") : StandInServer.fail("收藏失败");
			}
		});
		on("Favorite", "destroy", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post p = post(req.getInt("feed_id", 0));
				return p != null && p.favorites.remove(me.uid) ? StandInServer.ok("已取消收藏") : StandInServer.fail("操作失败");
			}
		});
		on("Favorite", "list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<Post> list = new ArrayList<Post>();
				for (Post p : newest()) {
					if (p.favorites.contains(me.uid) && visible(p.id, me) != null) {
						list.add(p);
					}
				}
				return page(list, req, me);
			}
		});
		on("Favorite", "denounce", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Post p = post(req.getInt("feed_id", 0));
				if (p == null) {
					return StandInServer.fail("该日志已删除");
				}
				reports.add(new JSONObject().put("feed_id", p.id).put("uid", me.uid).put("ctime", now()));
				return StandInServer.ok("举报成功").put("info", "举报成功，我们会尽快处理");
			}
		});
		on("Follow", "create", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Account other = accounts.byUid(req.getInt("uid", 0));
				if (other == null || other.uid == me.uid) {
					return StandInServer.fail("关注失败");
				}
				if (set(blacklists, other.uid).contains(me.uid) || set(blacklists, me.uid).contains(other.uid)) {
					return new JSONObject().put("status", 3);
				}
				if ("0".equals(other.privacy.get("follow"))) {
					notice(other.uid, me, "follow_validate", "关注请求", "请求关注你，同意");
					return new JSONObject().put("status", 2);
				}
				if (set(follows, me.uid).add(other.uid)) {
					notice(other.uid, me, "follow", "新粉丝", "关注了你");
				}
				return new JSONObject().put("status", 1);
			}
		});
		on("Follow", "destroy", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return set(follows, me.uid).remove(req.getInt("uid", 0)) ? StandInServer.ok("已取消关注")
						: StandInServer.fail("没有关注");
			}
		});
		on("Follow", "add_blacklist", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				int uid = req.getInt("uid", 0);
				set(follows, me.uid).remove(uid);
				set(follows, uid).remove(me.uid);
				return set(blacklists, me.uid).add(uid) ? StandInServer.ok("已加入黑名单") : StandInServer.fail("已在黑名单中");
			}
		});
		on("Follow", "del_blacklist", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				return set(blacklists, me.uid).remove(req.getInt("uid", 0)) ? StandInServer.ok("已移出黑名单")
						: StandInServer.fail("不在黑名单中");
			}
		});
		on("Follow", "validate", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				int uid = req.getInt("uid", 0);
				for (JSONObject n : notices) {
					if (n.getInt("to") == me.uid && n.getInt("fid") == uid && "follow_validate".equals(n.getString("node"))) {
						n.put("follow", 1);
						set(follows, uid).add(me.uid);
						return StandInServer.ok("已同意");
					}
				}
				return StandInServer.fail("没有这个请求");
			}
		});
		on("Notify", "system", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray answer = new JSONArray();
				int maxId = req.getInt("max_id", 0);
				for (int i = notices.size() - 1; i >= 0 && answer.length() < 20; i--) {
					JSONObject n = notices.get(i);
					if (n.getInt("to") == me.uid && (maxId <= 0 || n.getInt("id") < maxId)) {
						answer.put(n);
					}
				}
				read(me, NOTIFY, req);
				return answer;
			}
		});
		on("Notify", "delete", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				for (JSONObject n : notices) {
					if (n.getInt("id") == req.getInt("id", 0) && n.getInt("to") == me.uid) {
						notices.remove(n);
						return StandInServer.ok("删除成功");
					}
				}
				return StandInServer.fail("删除失败");
			}
		});
		on("Notify", "baby_care", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray all = care.optJSONArray(String.valueOf(req.get("type")));
				JSONArray answer = new JSONArray();
				if (all != null && all.length() > 0 && req.getInt("max_id", 0) <= 0) {
					careRead.put(me.uid + "/" + req.get("type"), all.getJSONObject(0).getInt("id"));
				}
				for (int i = 0; all != null && i < all.length(); i++) {
					int maxId = req.getInt("max_id", 0);
					if (maxId <= 0 || all.getJSONObject(i).getInt("id") < maxId) {
						answer.put(all.getJSONObject(i));
					}
				}
				return answer;
			}
		});
		on("User", "show", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				String name = req.get("uname");
				Account user = name == null || name.isEmpty() ? accounts.byUid(req.getInt("uid", 0)) : accounts.byLogin(name);
				if (user == null) {
					return StandInServer.fail("用户不存在");
				}
				int followers = 0;
				for (Account a : accounts.all()) {
					followers += following(a.uid, user.uid) ? 1 : 0;
				}
				return user.json().put("weibo_count", byUser(user.uid, user).size()).put("followers_count", followers)
						.put("following_count", set(follows, user.uid).size())
						.put("is_followed", following(me.uid, user.uid) ? 1 : 0)
						.put("is_in_blacklist", set(blacklists, me.uid).contains(user.uid) ? 1 : 0);
			}
		});
		on("User", "upload_face", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				if (req.fileData == null) {
					return StandInServer.fail("没有图片");
				}
				me.avatar = server.store(req.fileName, req.fileData);
				return StandInServer.ok("上传成功");
			}
		});
		on("User", "hudong_count", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONObject answer = new JSONObject();
				for (int i = 0; i < UNREAD.length; i++) {
					answer.put(UNREAD[i], String.valueOf(counts(me.uid)[i]));
				}
				return answer;
			}
		});
	}

	private void on(String mod, String act, Call call) {
		server.on(mod, act, call);
	}

	/** Adds a post written by uid, as other parts of the stand-in do for growth and vaccine records. */
	public Post addPost(int uid, String type, String content, JSONObject extra) {
		Post p = new Post(++lastId, uid);
		p.type = type;
		p.content = content;
		p.extra = extra == null ? new JSONObject() : extra;
		p.isClose = p.extra.optString("is_close", "0");
		add(p);
		return p;
	}

	/** Registers an image that can be opened and liked by its id; returns the id. */
	public int addImage(int uid, String url, String des) {
		int id = images.size() + 1;
		images.put(id, new Image(id, uid, url, des));
		return id;
	}

	public Post post(int id) {
		for (Post p : posts) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	public boolean following(int uid, int other) {
		return set(follows, uid).contains(other);
	}

	private void add(Post p) {
		posts.add(p);
		for (Account a : accounts.all()) {
			if (a.uid != p.uid && p.content.contains("@" + a.uname)) {
				count(a.uid, ATME);
			}
		}
	}

	private void comment(Post p, Account me, String content) throws Exception {
		int id = comments.isEmpty() ? 1 : comments.get(comments.size() - 1).getInt("comment_id") + 1;
		comments.add(new JSONObject().put("comment_id", id).put("feed_id", p.id).put("uid", me.uid)
				.put("uname", me.uname).put("avatar", me.avatar).put("content", content).put("ctime", now()));
		if (p.uid != me.uid) {
			count(p.uid, COMMENT);
		}
	}

	public void notice(int to, Account from, String node, String name, String content) throws Exception {
		int id = notices.isEmpty() ? 1 : notices.get(notices.size() - 1).getInt("id") + 1;
		notices.add(new JSONObject().put("id", id).put("to", to).put("node", node)
				.put("fid", from.uid).put("uname", from.uname).put("name", name).put("content", content)
				.put("ctime", now()).put("follow", 0).put("qin_status", 0));
		count(to, NOTIFY);
	}

	public int[] counts(int uid) {
		if (!unread.containsKey(uid)) {
			unread.put(uid, new int[UNREAD.length]);
		}
		return unread.get(uid);
	}

	private void count(int uid, int kind) {
		counts(uid)[kind]++;
	}

	/** Reading the first page of a list clears its unread count. */
	private void read(Account me, int kind, Req req) {
		if (req.getInt("max_id", 0) <= 0) {
			counts(me.uid)[kind] = 0;
		}
	}

	/** The post if the user may see it: private posts only to their author. */
	private Post visible(int id, Account me) {
		Post p = post(id);
		return p == null || "1".equals(p.isClose) && p.uid != me.uid ? null : p;
	}

	private List<Post> newest() {
		List<Post> list = new ArrayList<Post>(posts);
		Collections.reverse(list);
		return list;
	}

	private List<Post> byUser(int uid, Account me) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : newest()) {
			if (p.uid == uid && visible(p.id, me) != null) {
				list.add(p);
			}
		}
		return list;
	}

	/** The growth list's act as a post type; null for all. */
	private static String map(String act) {
		return "grow_feed_record".equals(act) ? "post" : "grow_record".equals(act) ? "grow_record"
				: "vaccine_list".equals(act) ? "vaccine" : null;
	}

	/** Up to count items after skip, of those with an id under maxId (0: from the newest). */
	private static <T> List<T> page(List<T> list, int maxId, int skip, int count) {
		List<T> answer = new ArrayList<T>();
		for (T item : list) {
			int id = item instanceof Post ? ((Post) item).id : ((JSONObject) item).optInt("comment_id");
			if ((maxId <= 0 || id < maxId) && skip-- <= 0 && answer.size() < count) {
				answer.add(item);
			}
		}
		return answer;
	}

	private JSONArray page(List<Post> list, Req req, Account me) throws Exception {
		return posts(page(list, req.getInt("max_id", 0), 0, req.getInt("count", 20)), me);
	}

	private static JSONArray commentPage(List<JSONObject> list, Req req) {
		return StandInServer.array(page(list, req.getInt("max_id", 0), 0, req.getInt("count", 20)));
	}

	private JSONArray posts(List<Post> list, Account me) throws Exception {
		JSONArray answer = new JSONArray();
		for (Post p : list) {
			answer.put(json(p, me));
		}
		return answer;
	}

	/** The post in the form the app's Weibo reads, as the user sees it. */
	public JSONObject json(Post p, Account me) throws Exception {
		Account author = accounts.byUid(p.uid);
		int commentCount = 0, reposts = 0;
		for (JSONObject c : comments) {
			commentCount += c.getInt("feed_id") == p.id ? 1 : 0;
		}
		for (Post other : posts) {
			reposts += other.transpondId == p.id ? 1 : 0;
		}
		JSONObject j = new JSONObject(p.extra.toString());
		if (!j.has("datasource")) {
			j.put("datasource", new JSONObject().put("push_fuser", "null"));
		}
		j.put("feed_id", p.id).put("uid", p.uid)
				.put("uname", author.uname).put("avatar", author.avatar).put("ctime", p.ctime)
				.put("content", p.content).put("type", p.type).put("from", 2).put("is_close", p.isClose)
				.put("comment_count", commentCount).put("repost_count", reposts).put("digg_count", p.diggs.size())
				.put("is_digg", p.diggs.contains(me.uid) ? 1 : 0)
				.put("is_favorite", p.favorites.contains(me.uid) ? 1 : 0);
		JSONArray attachs = new JSONArray();
		for (String url : p.photos) {
			attachs.put(new JSONObject().put("small", url).put("normal", url)
					.put("name", url.substring(url.lastIndexOf('/') + 1)));
		}
		j.put("attachs", attachs).put("attach_type", p.photos.isEmpty() ? "" : "image");
		if (p.transpondId > 0) {
			Post original = visible(p.transpondId, me);
			j.put("transpond_id", p.transpondId);
			if (original != null) {
				j.put("transpond", json(original, me));
			}
		}
		return j;
	}

	private static Set<Integer> set(Map<Integer, Set<Integer>> map, int uid) {
		if (!map.containsKey(uid)) {
			map.put(uid, new LinkedHashSet<Integer>());
		}
		return map.get(uid);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}

/*
 * Loads the forums from forum.json once, numbering them from 1 in file order, and answers the
 * server's "Weiba" actions from the in-memory boards and posts lists. A new post's id is one above
 * the last post's id. List answers run newest first and are cut into pages by count and page
 * (defaults 20 and 1, each at least 1). A post needs the forum to exist, the member to follow it
 * when its permission is not 0, and a title and content that are not blank; the post is then also
 * put in the author's feed as a "weiba_post". Follows and favourites are sets, so repeating one
 * changes nothing.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's forums (weiba): the club's forums (from forum.json) and who follows them, their
 * posts with comments and favourites, the searches and a member's own lists. A new post is also
 * put in its author's feed as a "weiba_post" that links to it.
 */
public class Forum {

	/** A forum; posting needs following it when permission is not 0. */
	public static class Board {
		public final int id;
		public final String name, intro;
		public final int permission;
		public final Set<Integer> followers = new LinkedHashSet<Integer>();

		Board(int id, String name, String intro, int permission) {
			this.id = id;
			this.name = name;
			this.intro = intro;
			this.permission = permission;
		}
	}

	/** A post of a forum, with its comments (in the form of the app's Comment) and who favourited it. */
	public static class Post {
		public final int id, weibaId, uid;
		public final String title, content, time = now();
		public int top, digest;
		public final List<JSONObject> comments = new ArrayList<JSONObject>();
		public final Set<Integer> favorites = new LinkedHashSet<Integer>();

		Post(int id, int weibaId, int uid, String title, String content) {
			this.id = id;
			this.weibaId = weibaId;
			this.uid = uid;
			this.title = title;
			this.content = content;
		}
	}

	private final StandInServer server;
	public final List<Board> boards = new ArrayList<Board>();
	public final List<Post> posts = new ArrayList<Post>();
	private int lastComment;

	Forum(StandInServer server) throws Exception {
		this.server = server;
		InputStream in = Forum.class.getResourceAsStream("forum.json");
		JSONArray weibas = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("weibas");
		for (int i = 0; i < weibas.length(); i++) {
			JSONObject w = weibas.getJSONObject(i);
			addBoard(w.getString("weiba_name"), w.getString("intro"), w.getInt("post_permission"));
		}
		on("weibas", (req, me) -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Board b : boards) {
				if (has(b.name + b.intro, req.get("key"))) {
					list.add(json(b, me));
				}
			}
			return page(list, req);
		});
		on("follow", (req, me) -> follow(req, me, true));
		on("unfollow", (req, me) -> follow(req, me, false));
		on("weiba_posts", (req, me) -> {
			List<Post> list = new ArrayList<Post>();
			for (Post p : newest()) {
				if (p.weibaId == req.getInt("weiba_id", 0)) {
					list.add(p);
				}
			}
			return posts(list, req, me);
		});
		on("create_post", (req, me) -> {
			Board b = board(req.getInt("weiba_id", 0));
			String title = req.get("title"), content = req.get("content");
			if (b == null || b.permission != 0 && !b.followers.contains(me.uid)) {
				return StandInServer.fail(b == null ? "该微吧不存在" : "关注该微吧后才能发帖");
			}
			if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
				return StandInServer.fail("标题和内容不能为空");
			}
			Post p = addPost(b.id, me.uid, title, content);
			server.feed.addPost(me.uid, "weiba_post", "发表了帖子：" + title, new JSONObject().put("posts", json(p, me)));
			return StandInServer.ok("发布成功");
		});
		on("show_post", (req, me) -> {
			Post p = post(req.getInt("post_id", 0));
			return p == null ? StandInServer.fail("该帖子已删除") : json(p, me);
		});
		on("post_comments", (req, me) -> {
			Post p = post(req.getInt("post_id", 0));
			return p == null ? StandInServer.fail("该帖子已删除") : page(p.comments, req);
		});
		on("comment_post", (req, me) -> {
			Post p = post(req.getInt("post_id", 0));
			String content = req.get("content");
			if (p == null || content == null || content.trim().isEmpty()) {
				return StandInServer.fail(p == null ? "该帖子已删除" : "评论不能为空");
			}
			p.comments.add(new JSONObject().put("comment_id", ++lastComment).put("post_id", p.id).put("uid", me.uid)
					.put("uname", me.uname).put("avatar", me.avatar).put("content", content).put("ctime", now()));
			return StandInServer.ok("评论成功");
		});
		on("favorite_post", (req, me) -> favorite(req, me, true));
		on("unfavorite_post", (req, me) -> favorite(req, me, false));
		on("my_posts", (req, me) -> mine(req, me, "my"));
		on("commented_posts", (req, me) -> mine(req, me, "commented"));
		on("favorite_posts", (req, me) -> mine(req, me, "favorite"));
		on("search_post", (req, me) -> mine(req, me, "search"));
	}

	public Board addBoard(String name, String intro, int permission) {
		Board b = new Board(boards.size() + 1, name, intro, permission);
		boards.add(b);
		return b;
	}

	public Post addPost(int weibaId, int uid, String title, String content) {
		Post p = new Post(posts.isEmpty() ? 1 : posts.get(posts.size() - 1).id + 1, weibaId, uid, title, content);
		posts.add(p);
		return p;
	}

	public Board board(int id) {
		for (Board b : boards) {
			if (b.id == id) {
				return b;
			}
		}
		return null;
	}

	public Post post(int id) {
		for (Post p : posts) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	private void on(String act, Call call) {
		server.on("Weiba", act, call);
	}

	private Object follow(Req req, Account me, boolean follow) throws Exception {
		Board b = board(req.getInt("weiba_id", 0));
		if (b == null) {
			return StandInServer.fail("该微吧不存在");
		}
		if (follow) {
			b.followers.add(me.uid);
		} else {
			b.followers.remove(me.uid);
		}
		return StandInServer.ok(follow ? "关注成功" : "取消成功");
	}

	private Object favorite(Req req, Account me, boolean favorite) throws Exception {
		Post p = post(req.getInt("post_id", 0));
		if (p == null) {
			return StandInServer.fail("该帖子已删除");
		}
		if (favorite) {
			p.favorites.add(me.uid);
		} else {
			p.favorites.remove(me.uid);
		}
		return StandInServer.ok(favorite ? "收藏成功" : "已取消收藏");
	}

	/** The member's posts, those they commented on or favourited, or those that hold the key. */
	private Object mine(Req req, Account me, String kind) throws Exception {
		List<Post> list = new ArrayList<Post>();
		for (Post p : newest()) {
			boolean commented = false;
			for (JSONObject c : p.comments) {
				commented |= c.getInt("uid") == me.uid;
			}
			if ("my".equals(kind) ? p.uid == me.uid : "commented".equals(kind) ? commented
					: "favorite".equals(kind) ? p.favorites.contains(me.uid) : has(p.title + p.content, req.get("key"))) {
				list.add(p);
			}
		}
		return posts(list, req, me);
	}

	private List<Post> newest() {
		List<Post> list = new ArrayList<Post>(posts);
		Collections.reverse(list);
		return list;
	}

	private static boolean has(String text, String key) {
		return key == null || text.contains(key.trim());
	}

	/** The page (counted from 1) of count items that the request asks for. */
	private static JSONArray page(List<?> list, Req req) {
		int count = Math.max(1, req.getInt("count", 20)), from = (Math.max(1, req.getInt("page", 1)) - 1) * count;
		return StandInServer.array(list.subList(Math.min(from, list.size()), Math.min(from + count, list.size())));
	}

	private JSONArray posts(List<Post> list, Req req, Account me) throws Exception {
		List<JSONObject> answer = new ArrayList<JSONObject>();
		for (Post p : list) {
			answer.add(json(p, me));
		}
		return page(answer, req);
	}

	/** The forum in the form of the app's Weiba, as the member sees it. */
	private JSONObject json(Board b, Account me) throws Exception {
		int threads = 0;
		for (Post p : posts) {
			threads += p.weibaId == b.id ? 1 : 0;
		}
		return new JSONObject().put("weiba_id", b.id).put("weiba_name", b.name).put("intro", b.intro).put("icon", "")
				.put("post_permission", b.permission).put("follow_count", b.followers.size())
				.put("thread_count", threads).put("follow_state", b.followers.contains(me.uid) ? 1 : 0);
	}

	/** The post in the form of the app's Posts, as the member sees it. */
	private JSONObject json(Post p, Account me) throws Exception {
		return new JSONObject().put("post_id", p.id).put("weiba_id", p.weibaId).put("title", p.title)
				.put("content", p.content).put("post_time", p.time).put("top", p.top).put("digest", p.digest)
				.put("favorite", p.favorites.contains(me.uid) ? 1 : 0)
				.put("user", server.accounts.byUid(p.uid).json());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}

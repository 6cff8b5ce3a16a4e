/*
 * Loads the club's events from the events.json resource when constructed, placing each event's
 * dates relative to today, and keeps all state in memory. It also stores each cover image through
 * the server and registers the "Event" handlers. Every per-event handler goes through on(), which
 * answers with a failure when event_id names no event. Handlers change the event's joined,
 * collected, votes, comments and photos sets, and photos are also registered as images in
 * server.feed. Lists filter the events, sort them newest start first and page them ten at a time;
 * vote option ids are event id × 100 + index + 1, and vote reverses that.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's events: the club's events (from events.json, their dates counted in days from the
 * day the stand-in starts) with who took part (voted, posted the first photo, took the offer or
 * joined), who collected them, their photos (images of the feed, so they open and can be liked) and
 * comments, as each member sees them. Lists: all, official or centre events with the filters (event
 * type, start date, city), and a member's events in progress, collected and past.
 */
public class Events {
	private static final String[] TYPES = { "", "投票活动", "图文活动", "优惠活动", "线下活动" };
	private static final int PAGE = 10;

	/** An event: type 1 a vote, 2 photos, 3 an offer, 4 a meeting one joins. */
	public static class Event {
		public final int id, type;
		public final String title, explain, range, city, sponsor, url;
		public final boolean official;
		public LocalDate from, to;
		public String cover = "";
		public int glimit;
		public final List<String> options = new ArrayList<String>();
		/** Who chose each option, by the option's index. */
		public final List<Set<Integer>> votes = new ArrayList<Set<Integer>>();
		public final Set<Integer> joined = new LinkedHashSet<Integer>(), collected = new LinkedHashSet<Integer>();
		public final List<JSONObject> comments = new ArrayList<JSONObject>();
		/** Ids of the feed's images, oldest first. */
		public final List<Integer> photos = new ArrayList<Integer>();

		Event(int id, JSONObject e) throws Exception {
			this.id = id;
			type = e.getInt("type");
			title = e.getString("title");
			explain = e.getString("explain");
			range = e.getString("range");
			city = e.getString("city");
			sponsor = e.getString("sponsor");
			url = e.optString("url", null);
			official = e.getBoolean("official");
			from = LocalDate.now().plusDays(e.getInt("from"));
			to = LocalDate.now().plusDays(e.getInt("to"));
			glimit = e.optInt("glimit");
		}

		/** 0 ended, 2 not started, 1 running. */
		public int status() {
			LocalDate today = LocalDate.now();
			return today.isAfter(to) ? 0 : today.isBefore(from) ? 2 : 1;
		}
	}

	private final StandInServer server;
	public final List<Event> events = new ArrayList<Event>();
	private int lastComment;

	Events(StandInServer server) throws Exception {
		this.server = server;
		InputStream in = Events.class.getResourceAsStream("events.json");
		JSONArray list = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("events");
		for (int i = 0; i < list.length(); i++) {
			JSONObject data = list.getJSONObject(i);
			Event e = new Event(i + 1, data);
			if (data.getString("cover").length() > 0) {
				e.cover = server.store(data.getString("cover"), Home.png(0x7cc576 + i * 0x202000));
			}
			JSONArray options = data.optJSONArray("options");
			for (int j = 0; options != null && j < options.length(); j++) {
				e.options.add(options.getString(j));
				e.votes.add(new LinkedHashSet<Integer>());
			}
			events.add(e);
		}
		server.on("Event", "mycenter_event_list_v1", req -> list(req, false));
		server.on("Event", "personal", req -> list(req, true));
		on("show", (req, me) -> json(event(req), me));
		on("joinEvent", (req, me) -> {
			Event e = event(req);
			if (e.status() != 1 || e.type < 3) {
				return StandInServer.fail(e.status() == 0 ? "活动已经结束" : e.status() == 2 ? "活动还没开始" : "该活动不能参加");
			}
			return e.joined.add(me.uid) ? StandInServer.ok(e.type == 3 ? "领取成功" : "参加成功")
					: StandInServer.fail("您已参加");
		});
		on("cancelJoin", (req, me) -> {
			Event e = event(req);
			return e.type == 4 && e.status() == 1 && e.joined.remove(me.uid)
					? StandInServer.ok("已取消") : StandInServer.fail("您未参加该活动");
		});
		on("collection", (req, me) -> {
			Event e = event(req);
			boolean changed = "1".equals(req.get("type")) ? e.collected.add(me.uid) : e.collected.remove(me.uid);
			return changed ? "1" : "0";
		});
		on("vote", (req, me) -> {
			Event e = event(req);
			List<Integer> chosen = new ArrayList<Integer>();
			for (String opt : String.valueOf(req.get("opts_ids")).split(",")) {
				int index = opt.trim().matches("\\d+") ? Integer.parseInt(opt.trim()) - e.id * 100 - 1 : -1;
				if (index >= 0 && index < e.options.size() && !chosen.contains(index)) {
					chosen.add(index);
				}
			}
			if (e.type != 1 || e.status() != 1 || e.joined.contains(me.uid) || chosen.isEmpty()
					|| chosen.size() > e.glimit + 1) {
				return StandInServer.fail("投票失败");
			}
			for (int index : chosen) {
				e.votes.get(index).add(me.uid);
			}
			e.joined.add(me.uid);
			return "1null";
		});
		on("addEventImg", (req, me) -> photo(req, me, event(req), event(req).type == 2));
		on("addEventPhoto", (req, me) -> photo(req, me, event(req), false));
		on("event_images", (req, me) -> {
			Event e = event(req);
			List<Integer> ids = new ArrayList<Integer>(e.photos);
			Collections.reverse(ids);
			JSONArray data = new JSONArray();
			for (Integer id : page(ids, req.getInt("page", 1), 20)) {
				Feed.Image image = server.feed.images.get(id);
				data.put(new JSONObject().put("id", image.id).put("uid", image.uid).put("attachurl", image.url)
						.put("des", image.des));
			}
			return new JSONObject().put("data", ids.isEmpty() ? "" : data).put("totalPages", pages(ids.size(), 20));
		});
		on("comments", (req, me) -> {
			Event e = event(req);
			List<JSONObject> found = new ArrayList<JSONObject>();
			int maxId = req.getInt("max_id", 0);
			for (int i = e.comments.size() - 1; i >= 0; i--) {
				if (maxId <= 0 || e.comments.get(i).getInt("comment_id") < maxId) {
					found.add(e.comments.get(i));
				}
			}
			return StandInServer.array(found.subList(0, Math.min(found.size(), Math.max(1, req.getInt("count", 20)))));
		});
		on("comment", (req, me) -> {
			Event e = event(req);
			String content = req.get("content");
			if (content == null || content.trim().isEmpty()) {
				return StandInServer.fail("评论不能为空");
			}
			e.comments.add(new JSONObject().put("comment_id", ++lastComment).put("feed_id", e.id).put("uid", me.uid)
					.put("uname", me.uname).put("avatar", me.avatar).put("content", content)
					.put("reply_id", req.getInt("reply_id", 0)).put("ctime", now()));
			return StandInServer.ok("评论成功");
		});
		on("delete_comment", (req, me) -> {
			Event e = event(req);
			for (JSONObject c : e.comments) {
				if (c.getInt("comment_id") == req.getInt("comment_id", 0) && c.getInt("uid") == me.uid) {
					e.comments.remove(c);
					return StandInServer.ok("删除成功");
				}
			}
			return StandInServer.fail("删除失败");
		});
		on("members", (req, me) -> {
			Event e = event(req);
			List<Integer> uids = new ArrayList<Integer>(req.getInt("type", -1) == 1 ? e.collected : e.joined);
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (Integer uid : page(uids, req.getInt("page", 1), Math.max(1, req.getInt("count", 20)))) {
				users.add(server.accounts.byUid(uid).json());
			}
			return StandInServer.array(users);
		});
	}

	public Event event(int id) {
		for (Event e : events) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	/** The event the request names (event_id). */
	private Event event(Req req) {
		return event(req.getInt("event_id", 0));
	}

	/** A call of a signed-in member about the event the request names. */
	private void on(String act, Call call) {
		server.on("Event", act, (Call) (req, me) -> event(req) == null ? StandInServer.fail("活动不存在")
				: call.answer(req, me));
	}

	/** A photo with its words; the first one of a photo event (join true) takes part in it. */
	private Object photo(Req req, Account me, Event e, boolean join) throws Exception {
		if (req.fileData == null || req.fileData.length == 0) {
			return StandInServer.fail("请选择图片");
		}
		if (e.status() != 1 || !join && !e.joined.contains(me.uid)) {
			return StandInServer.fail(e.status() == 1 ? "您还未参加活动" : "活动不在进行中");
		}
		String url = server.store(req.fileName == null ? "event.jpg" : req.fileName, req.fileData);
		e.photos.add(server.feed.addImage(me.uid, url, req.get("des") == null ? "" : req.get("des")));
		e.joined.add(me.uid);
		return StandInServer.ok("发布成功");
	}

	/**
	 * A page of events, newest start first: the club's (type 0 all, 1 official, 2 centre, with the
	 * filters type_id, stime and area_id) or the member's (type "" in progress, 1 collected, 2 past).
	 * The first event of each month carries "spread".
	 */
	private Object list(Req req, boolean mine) throws Exception {
		Account me = req.user();
		if (me == null) {
			return StandInServer.fail("请先登录");
		}
		String type = empty(req.get("type")) ? "" : req.get("type"), typeId = req.get("type_id");
		List<Event> found = new ArrayList<Event>();
		for (Event e : events) {
			boolean in = mine ? ("1".equals(type) ? e.collected.contains(me.uid)
					: e.joined.contains(me.uid) && (e.status() == 0) == "2".equals(type))
					: ("1".equals(type) ? e.official : !"2".equals(type) || !e.official)
							&& (empty(typeId) || "0".equals(typeId) || typeId.equals(String.valueOf(e.type)))
							&& (empty(req.get("stime")) || !e.from.isBefore(LocalDate.parse(req.get("stime"))))
							&& (empty(req.get("area_id")) || e.city.isEmpty() || e.city.equals(req.get("area_id")));
			if (in) {
				found.add(e);
			}
		}
		Collections.sort(found, new Comparator<Event>() {
			public int compare(Event a, Event b) {
				return b.from.compareTo(a.from);
			}
		});
		int page = Math.max(1, req.getInt("page", 1));
		JSONArray data = new JSONArray();
		for (Event e : page(found, page, PAGE)) {
			int i = found.indexOf(e);
			JSONObject j = json(e, me);
			if (i == 0 || found.get(i - 1).from.getMonthValue() != e.from.getMonthValue()) {
				j.put("spread", e.from.getMonthValue() + "月");
			}
			data.put(j);
		}
		return new JSONObject().put("data", data).put("totalPages", pages(found.size(), PAGE));
	}

	/** The event in the form the app's ActionClass reads, as the member sees it. */
	public JSONObject json(Event e, Account me) throws Exception {
		JSONObject j = new JSONObject().put("id", e.id).put("title", e.title).put("time", e.from + " 至 " + e.to)
				.put("typename", TYPES[e.type]).put("event_range", e.range).put("cover", e.cover)
				.put("joinCount", e.joined.size()).put("type", e.type).put("collectionCount", e.collected.size())
				.put("explain", e.explain).put("commentCount", e.comments.size())
				.put("canJoin", !e.joined.contains(me.uid)).put("collection", e.collected.contains(me.uid) ? 1 : 0)
				.put("user", new JSONObject().put("uid", 0).put("uname", e.sponsor)).put("event_status", e.status())
				.put("glimit", e.glimit);
		if (e.url != null) {
			j.put("url", e.url);
		}
		if (e.type == 1) {
			int total = 0;
			for (Set<Integer> v : e.votes) {
				total += v.size();
			}
			JSONArray opts = new JSONArray(), pers = new JSONArray();
			for (int i = 0; i < e.options.size(); i++) {
				int num = e.votes.get(i).size();
				opts.put(new JSONObject().put("id", e.id * 100 + i + 1).put("event_id", e.id)
						.put("name", e.options.get(i)).put("num", num));
				pers.put(total == 0 ? 0 : num * 100 / total);
			}
			j.put("vote", new JSONObject().put("has_vote", e.joined.contains(me.uid)).put("vote_opts", opts)
					.put("vote_pers", pers));
		}
		return j;
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.min(list.size(), (Math.max(1, page) - 1) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	private static int pages(int count, int size) {
		return Math.max(1, (count + size - 1) / size);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}

package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's private messages: conversations of two members, each with its messages in the
 * order sent. The inbox lists a member's conversations by their latest message, newest first; a
 * member who deletes a conversation no longer sees it until a new message comes. A new message
 * raises the receiver's unread_message red dot, which reading the inbox clears. A member whose
 * privacy setting "message" is "0" takes no new conversations.
 */
public class Chat {

	/** A conversation: its two members and its messages (in the form of the app's Message). */
	public static class Conversation {
		public final int id, a, b;
		public final List<JSONObject> messages = new ArrayList<JSONObject>();
		/** The members who deleted it since its last message. */
		public final Set<Integer> hidden = new LinkedHashSet<Integer>();
		long last;

		Conversation(int id, int a, int b) {
			this.id = id;
			this.a = a;
			this.b = b;
		}

		int other(int uid) {
			return uid == a ? b : a;
		}
	}

	private final StandInServer server;
	private final List<Conversation> conversations = new ArrayList<Conversation>();
	private long sent;

	Chat(StandInServer server) {
		this.server = server;
		server.on("Message", "inbox", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				List<Conversation> mine = new ArrayList<Conversation>();
				for (Conversation c : conversations) {
					if ((c.a == me.uid || c.b == me.uid) && !c.hidden.contains(me.uid)) {
						mine.add(c);
					}
				}
				mine.sort((x, y) -> Long.compare(y.last, x.last));
				int count = Math.max(1, req.getInt("count", 20)), page = Math.max(1, req.getInt("page", 1));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (Conversation c : mine.subList(Math.min(mine.size(), (page - 1) * count),
						Math.min(mine.size(), page * count))) {
					JSONObject last = c.messages.get(c.messages.size() - 1);
					Account with = Chat.this.server.accounts.byUid(c.other(me.uid));
					rows.add(new JSONObject(last.toString()).put("avatar", with.avatar));
				}
				reddots(me.uid).put("unread_message", 0);
				return StandInServer.array(rows);
			}
		});
		server.on("Message", "detail", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Conversation c = of(me, req.getInt("list_id", 0));
				if (c == null) {
					return StandInServer.fail("对话不存在");
				}
				int since = Math.max(0, Math.min(c.messages.size(), req.getInt("since", 0)));
				return StandInServer.array(c.messages.subList(since, c.messages.size()));
			}
		});
		server.on("Message", "reply", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Conversation c = of(me, req.getInt("list_id", 0));
				String content = req.get("content") == null ? "" : req.get("content").trim();
				if (c == null || content.isEmpty()) {
					return StandInServer.fail(c == null ? "对话不存在" : "请输入内容");
				}
				add(c, me, content);
				return StandInServer.ok("发送成功");
			}
		});
		server.on("Message", "create", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Account to = Chat.this.server.accounts.byUid(req.getInt("to_uid", 0));
				String content = req.get("content") == null ? "" : req.get("content").trim();
				if (to == null || to == me || content.isEmpty()) {
					return StandInServer.fail(content.isEmpty() ? "请输入内容" : "用户不存在");
				}
				Conversation c = between(me.uid, to.uid);
				if (c == null && "0".equals(to.privacy.get("message"))) {
					return StandInServer.fail("对方不接受私信");
				}
				add(c == null ? start(me.uid, to.uid) : c, me, content);
				return StandInServer.ok("发送成功");
			}
		});
		server.on("Message", "delete", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				Conversation c = of(me, req.getInt("list_id", 0));
				return c != null && c.hidden.add(me.uid) ? "1" : "0";
			}
		});
	}

	/** The conversation of the two members, or null. */
	private Conversation between(int uid, int other) {
		for (Conversation c : conversations) {
			if (c.a == uid && c.b == other || c.a == other && c.b == uid) {
				return c;
			}
		}
		return null;
	}

	/** Sends a message from the member to the other, in their conversation (started when new). */
	public Conversation send(Account from, int to, String content) throws Exception {
		synchronized (server) {
			Conversation c = between(from.uid, to);
			add(c = c == null ? start(from.uid, to) : c, from, content);
			return c;
		}
	}

	private Conversation start(int uid, int other) {
		Conversation c = new Conversation(conversations.size() + 1, uid, other);
		conversations.add(c);
		return c;
	}

	private void add(Conversation c, Account from, String content) throws Exception {
		Account to = server.accounts.byUid(c.other(from.uid));
		c.messages.add(new JSONObject().put("message_id", c.messages.size() + 1).put("list_id", c.id)
				.put("from_uid", from.uid).put("from_uname", from.uname).put("to_uname", to.uname)
				.put("avatar", from.avatar).put("content", content)
				.put("ctime", String.valueOf(System.currentTimeMillis() / 1000)));
		c.last = ++sent;
		c.hidden.clear();
		Map<String, Integer> dots = reddots(to.uid);
		dots.put("unread_message", dots.containsKey("unread_message") ? dots.get("unread_message") + 1 : 1);
	}

	private Map<String, Integer> reddots(int uid) {
		return server.home.reddots(uid);
	}

	/** The member's conversation of that id, or null. */
	private Conversation of(Account me, int id) {
		for (Conversation c : conversations) {
			if (c.id == id && (c.a == me.uid || c.b == me.uid)) {
				return c;
			}
		}
		return null;
	}
}

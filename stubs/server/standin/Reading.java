package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's reading room: albums, levels, age groups and articles from reading.json (the
 * club's catalogue), each member's collected articles in memory. Album covers are made here and
 * served by the stand-in.
 */
public class Reading {
	private final JSONArray albums, levels, ages, articles;
	/** The ids of the articles each uid collected, in the order collected. */
	public final Map<Integer, Set<Integer>> collected = new HashMap<Integer, Set<Integer>>();

	Reading(StandInServer server) throws Exception {
		InputStream in = Reading.class.getResourceAsStream("reading.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		albums = data.getJSONArray("albums");
		levels = data.getJSONArray("levels");
		ages = data.getJSONArray("ages");
		articles = data.getJSONArray("articles");
		for (int i = 0; i < albums.length(); i++) {
			JSONObject album = albums.getJSONObject(i);
			album.put("album_cover", server.store("album" + album.getString("id") + ".png", Home.png(0x7cc576 + i * 0x202020)));
		}
		for (int i = 0; i < articles.length(); i++) {
			JSONObject article = articles.getJSONObject(i);
			article.put("cover", albums.getJSONObject(article.getInt("album_id") - 1).getString("album_cover"));
		}
		server.on("Reading", "album_list", signedIn(req -> albums));
		server.on("Reading", "level_list", signedIn(req -> levels));
		server.on("Reading", "age_group", signedIn(req -> ages));
		server.on("Reading", "article_list", signedIn(req -> {
			List<String> levelIds = ids(req.get("level_id")), ageIds = ids(req.get("age_id"));
			String album = req.get("album_id");
			JSONArray answer = new JSONArray();
			for (int i = articles.length() - 1; i >= 0 && answer.length() < req.getInt("count", 20); i--) {
				JSONObject a = articles.getJSONObject(i);
				boolean inAlbum = album == null || album.isEmpty() || album.equals(a.getString("album_id"));
				boolean ofLevel = levelIds.isEmpty() || levelIds.contains(a.getString("level_id"));
				boolean ofAge = ageIds.isEmpty() || ageIds.contains(a.getString("age_id"));
				if (inAlbum && ofLevel && ofAge && older(a, req)) {
					answer.put(item(a, req.user()));
				}
			}
			return answer;
		}));
		server.on("Reading", "collect_list", signedIn(req -> {
			JSONArray answer = new JSONArray();
			for (int i = articles.length() - 1; i >= 0 && answer.length() < req.getInt("count", 20); i--) {
				JSONObject a = articles.getJSONObject(i);
				if (mine(req.user()).contains(a.getInt("id")) && older(a, req)) {
					answer.put(item(a, req.user()));
				}
			}
			return answer;
		}));
		server.on("Reading", "article", signedIn(req -> {
			JSONObject a = article(req.getInt("article_id", 0));
			return a == null ? StandInServer.fail("文章不存在") : item(a, req.user()).put("content", a.getString("content"));
		}));
		server.on("Reading", "collect", signedIn(req -> {
			int id = req.getInt("article_id", 0);
			if (article(id) == null) {
				return StandInServer.fail("文章不存在");
			}
			if ("1".equals(req.get("status"))) {
				mine(req.user()).add(id);
			} else {
				mine(req.user()).remove(id);
			}
			return 1;
		}));
	}

	/** An endpoint that answers only a signed-in member. */
	private static StandInServer.Endpoint signedIn(StandInServer.Endpoint endpoint) {
		return req -> req.user() == null ? StandInServer.fail("请先登录") : endpoint.answer(req);
	}

	private static List<String> ids(String text) {
		return text == null || text.isEmpty() ? Arrays.<String>asList() : Arrays.asList(text.split(","));
	}

	private static boolean older(JSONObject article, Req req) throws Exception {
		int maxId = req.getInt("max_id", 0);
		return maxId <= 0 || article.getInt("id") < maxId;
	}

	private Set<Integer> mine(Account me) {
		if (!collected.containsKey(me.uid)) {
			collected.put(me.uid, new LinkedHashSet<Integer>());
		}
		return collected.get(me.uid);
	}

	private JSONObject article(int id) throws Exception {
		for (int i = 0; i < articles.length(); i++) {
			if (articles.getJSONObject(i).getInt("id") == id) {
				return articles.getJSONObject(i);
			}
		}
		return null;
	}

	/** An article as a list row (without its text), with whether the member collected it. */
	private JSONObject item(JSONObject a, Account me) throws Exception {
		return new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title"))
				.put("cover", a.getString("cover")).put("ctime", a.getString("ctime"))
				.put("collect", mine(me).contains(a.getInt("id")) ? "1" : "0");
	}
}

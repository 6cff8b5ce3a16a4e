package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's music: albums, levels and their tracks, one track's details, each member's
 * favourite tracks, and the home feed's card of a recommended track. The catalogue comes from
 * music.json; each track is served as a short silent WAV file of its length, with its lyric as an
 * .lrc file, and the covers and the share picture are made here.
 */
public class Music {

	/** A track as the stand-in keeps it. */
	public static class Track {
		public final String id, title, album, level, url, lrc, cover;
		public final int ms;

		Track(JSONObject t, String url, String lrc, String cover) throws Exception {
			this.id = t.getString("music_id");
			this.title = t.getString("title");
			this.album = t.getString("album");
			this.level = t.getString("level");
			this.ms = t.getInt("seconds") * 1000;
			this.url = url;
			this.lrc = lrc;
			this.cover = cover;
		}
	}

	public final List<Track> tracks = new ArrayList<Track>();
	private final JSONArray albums = new JSONArray();
	private final JSONArray levels;
	private final Map<String, String> albumNames = new HashMap<String, String>();
	private final Map<String, String> levelNames = new HashMap<String, String>();
	/** Each uid's favourite track ids, in the order they were collected. */
	private final Map<Integer, Set<String>> favourites = new HashMap<Integer, Set<String>>();

	Music(StandInServer server) throws Exception {
		InputStream in = Music.class.getResourceAsStream("music.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		JSONArray list = data.getJSONArray("albums");
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			albumNames.put(a.getString("id"), a.getString("album_name"));
			albums.put(new JSONObject().put("id", a.getString("id")).put("album_name", a.getString("album_name"))
					.put("album_cover_id", a.getString("id"))
					.put("album_cover", server.store("album" + a.getString("id") + ".png", Home.png(a.getInt("color")))));
		}
		levels = data.getJSONArray("levels");
		for (int i = 0; i < levels.length(); i++) {
			levelNames.put(levels.getJSONObject(i).getString("id"), levels.getJSONObject(i).getString("level_name"));
		}
		list = data.getJSONArray("tracks");
		for (int i = 0; i < list.length(); i++) {
			JSONObject t = list.getJSONObject(i);
			String id = t.getString("music_id");
			StringBuilder lrc = new StringBuilder();
			for (int j = 0; j < t.getJSONArray("lrc").length(); j++) {
				lrc.append(t.getJSONArray("lrc").getString(j)).append('\n');
			}
			tracks.add(new Track(t, server.store("music" + id + ".wav", wav(t.getInt("seconds"))),
					server.store("music" + id + ".lrc", lrc.toString().getBytes("UTF-8")),
					server.store("cover" + id + ".png", Home.png(0x8bc34a + i * 30))));
		}
		server.put("/addons/theme/stv1/_static/image/gymboree.png", Home.png(0x5bb8e4));
		server.feed.cards.put(data.getJSONObject("card"));
		server.on("Music", "album_list", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return albums;
			}
		});
		server.on("Music", "level_list", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return levels;
			}
		});
		server.on("Music", "music_list", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				JSONArray answer = new JSONArray();
				for (Track t : tracks) {
					if (t.album.equals(req.get("music_album")) || t.level.equals(req.get("music_level"))) {
						answer.put(json(t, req.user()));
					}
				}
				return answer;
			}
		});
		server.on("Music", "collect_list", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				if (me == null) {
					return StandInServer.fail("请先登录");
				}
				JSONArray answer = new JSONArray();
				for (String id : favourites(me.uid)) {
					answer.put(json(track(id), me));
				}
				return answer;
			}
		});
		server.on("Music", "music_info", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Track t = track(req.get("music_id"));
				return t == null ? StandInServer.fail("歌曲不存在") : json(t, req.user());
			}
		});
		server.on("Music", "collect", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				if (me == null) {
					return StandInServer.fail("请先登录");
				}
				if (track(req.get("music_id")) == null) {
					return 0;
				}
				if ("1".equals(req.get("status"))) {
					favourites(me.uid).add(req.get("music_id"));
				} else {
					favourites(me.uid).remove(req.get("music_id"));
				}
				return 1;
			}
		});
	}

	public Track track(String id) {
		for (Track t : tracks) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	public Set<String> favourites(int uid) {
		if (!favourites.containsKey(uid)) {
			favourites.put(uid, new LinkedHashSet<String>());
		}
		return favourites.get(uid);
	}

	/** The track in the form of the app's Music, with whether the member collected it. */
	private JSONObject json(Track t, Account me) throws Exception {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("music_id", t.id);
		m.put("title", t.title);
		m.put("music", t.url);
		m.put("lrc", t.lrc);
		m.put("cover", t.cover);
		m.put("music_album", t.album);
		m.put("music_level", t.level);
		m.put("music_album_name", albumNames.get(t.album));
		m.put("music_level_name", levelNames.get(t.level));
		m.put("collect", me != null && favourites(me.uid).contains(t.id) ? "1" : "0");
		m.put("uid", "1");
		m.put("type", "1");
		m.put("ctime", "1420070400");
		return new JSONObject(m);
	}

	/** A silent WAV of the given length: 8 kHz, 8-bit, mono. */
	static byte[] wav(int seconds) throws Exception {
		int size = 8000 * seconds;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("RIFF".getBytes("US-ASCII"));
		le(out, 36 + size, 4);
		out.write("WAVEfmt ".getBytes("US-ASCII"));
		le(out, 16, 4);
		le(out, 1, 2);
		le(out, 1, 2);
		le(out, 8000, 4);
		le(out, 8000, 4);
		le(out, 1, 2);
		le(out, 8, 2);
		out.write("data".getBytes("US-ASCII"));
		le(out, size, 4);
		for (int i = 0; i < size; i++) {
			out.write(0x80);
		}
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (8 * i) & 0xff);
		}
	}
}

/*
 * Reads home.json once and replaces each banner image and each android_ shop image with a plain
 * 90×48 PNG that the server stores. It then answers actions of the Notify, Shop, User, Checkin,
 * Oauth and Baby modules. A check-in is allowed once a day and adds 5 to the member's score. The
 * streak counts back from today, or from yesterday when today is not checked in yet. Red dots,
 * check-ins, babies and feedback are kept only in memory, keyed by uid.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's home screen: banners and greeting, the shop picture, red-dot counts, daily
 * check-in, password change, first-login location check, the centres of a city and feedback.
 * Banners, the shop entry and the centres come from home.json; the pictures are made here and
 * served by the stand-in.
 */
public class Home {
	/** Red-dot counts per uid, by the app's keys (unread_message, comment, ...). */
	private final Map<Integer, Map<String, Integer>> reddots = new HashMap<Integer, Map<String, Integer>>();
	/** Days each uid checked in on. */
	private final Map<Integer, List<LocalDate>> checkins = new HashMap<Integer, List<LocalDate>>();
	/** Each member's babies, in the form of the app's Baby. */
	public final Map<Integer, JSONArray> babies = new HashMap<Integer, JSONArray>();
	public final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	public final JSONArray banners;
	public final JSONObject shop;
	/** The club's centres: id, title, city, address, tel and position (lat, lng). */
	public final JSONArray centers;
	private final String greeting;

	Home(final StandInServer server) throws Exception {
		InputStream in = Home.class.getResourceAsStream("home.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		greeting = data.getString("greeting");
		banners = data.getJSONArray("banners");
		for (int i = 0; i < banners.length(); i++) {
			JSONObject banner = banners.getJSONObject(i);
			banner.put("image", server.store(banner.getString("image"), png(0x5bb8e4 + i * 40)));
		}
		shop = new JSONObject().put("shop", data.getJSONObject("shop")).put("centers", data.get("centers"))
				.put("gymclub", data.get("gymclub"));
		JSONObject entry = shop.getJSONObject("shop");
		for (Iterator<String> keys = entry.keys(); keys.hasNext();) {
			String key = keys.next();
			if (key.startsWith("android_")) {
				entry.put(key, server.store(entry.getString(key), png(0xf08a24)));
			}
		}
		server.on("Notify", "banner_tips", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				return new JSONObject().put("festivalStr", me == null ? "" : String.format(greeting, me.uname))
						.put("spread_ad_list", banners);
			}
		});
		server.on("Shop", "shopping_img", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return shop;
			}
		});
		server.on("User", "reddot_reminder", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				return me == null ? StandInServer.fail("请先登录") : new JSONObject(reddots(me.uid));
			}
		});
		server.on("Checkin", "get_check_info", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				return me == null ? StandInServer.fail("请先登录") : checkInfo(me.uid);
			}
		});
		server.on("Checkin", "checkin", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				if (me == null) {
					return StandInServer.fail("请先登录");
				}
				List<LocalDate> days = days(me.uid);
				if (days.contains(LocalDate.now())) {
					return StandInServer.fail("今天已经签到过了");
				}
				days.add(LocalDate.now());
				me.score += 5;
				return checkInfo(me.uid);
			}
		});
		server.on("User", "edit_password", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				if (me == null || !me.password.equals(req.get("oldpass"))) {
					return StandInServer.fail("原密码错误");
				}
				me.password = req.get("newpass");
				return StandInServer.ok("修改成功");
			}
		});
		server.on("Oauth", "is_save_location", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				return me != null && me.city != null && me.city.length() > 0 ? "1" : "0";
			}
		});
		final JSONArray regions = data.getJSONArray("regions");
		server.on("Oauth", "get_user_category", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return regions;
			}
		});
		server.on("Baby", "baby_list", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				int uid = req.getInt("uid", me == null ? 0 : me.uid);
				return babies.containsKey(uid) ? babies.get(uid) : new JSONArray();
			}
		});
		centers = data.getJSONArray("centers_of_cities");
		server.on("Oauth", "getCenterList", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				JSONArray found = new JSONArray();
				for (int i = 0; i < centers.length(); i++) {
					if (centers.getJSONObject(i).getString("city").equals(req.get("city_id"))) {
						found.put(centers.getJSONObject(i));
					}
				}
				return found;
			}
		});
		server.on("Oauth", "add_feedback", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Map<String, String> feedback = new LinkedHashMap<String, String>(req.form);
				if (feedback.get("content") == null || feedback.get("content").length() == 0) {
					return 0;
				}
				feedbacks.add(feedback);
				return 1;
			}
		});
	}

	/** The red-dot counts of a member; put a count in to have the app show its dot. */
	public Map<String, Integer> reddots(int uid) {
		if (!reddots.containsKey(uid)) {
			reddots.put(uid, new LinkedHashMap<String, Integer>());
		}
		return reddots.get(uid);
	}

	private List<LocalDate> days(int uid) {
		if (!checkins.containsKey(uid)) {
			checkins.put(uid, new ArrayList<LocalDate>());
		}
		return checkins.get(uid);
	}

	private JSONObject checkInfo(int uid) throws Exception {
		List<LocalDate> days = days(uid);
		LocalDate day = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
		int run = 0;
		while (days.contains(day)) {
			run++;
			day = day.minusDays(1);
		}
		return new JSONObject().put("ischeck", days.contains(LocalDate.now())).put("con_num", run)
				.put("total_num", days.size());
	}

	/** A plain picture in the colour, as PNG bytes. */
	public static byte[] png(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(90, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 90; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}

package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.StandInServer.Req;

/**
 * The stand-in's members: registration with an SMS code, sign-in, the user's profile and privacy,
 * and the start-up calls (request key, start ads, version, crash logs).
 */
public class Accounts {

	/** A member as the stand-in keeps it. */
	public static class Account {
		public final int uid;
		public String uname;
		public String password;
		public String phone;
		public String province;
		public String city;
		public String center;
		public String token;
		public String secret;
		public String avatar = "";
		public String intro = "";
		/** Sex "1" (男) or "2" (女), birthday as the app sends it ("2000-3-5"), email and QQ. */
		public String sex = "", birthday = "", email = "", qq = "";
		public int score = 100;
		public final Map<String, String> privacy = new LinkedHashMap<String, String>();
		/** The centres saved as the member's centre, as {province, city, centre}: those of interest. */
		public final List<String[]> centers = new ArrayList<String[]>();

		Account(int uid) {
			this.uid = uid;
			privacy.put("follow", "2");
			privacy.put("space", "1");
			privacy.put("message", "1");
		}

		/** The user's JSON in the form the app's User reads. */
		public JSONObject json() throws Exception {
			return new JSONObject().put("uid", uid).put("uname", uname).put("avatar", avatar)
					.put("intro", intro).put("location", province + " " + city)
					.put("vip_level_text", "普通会员").put("score", String.valueOf(score))
					.put("terminal_score", "0").put("sex", sex).put("birthday", birthday).put("email", email)
					.put("qq", qq).put("tel", phone);
		}
	}

	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	private final Random random = new Random();
	/** The start ads, version and crash logs the stand-in holds. */
	public final JSONArray startAds = new JSONArray();
	public JSONObject version;
	public final List<JSONObject> crashLogs = new ArrayList<JSONObject>();

	Accounts(StandInServer server) throws Exception {
		version = new JSONObject().put("version_code", 1).put("version", "1.0")
				.put("download_url", "").put("info", "");
		server.on("Oauth", "request_key", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return StandInServer.ok(UUID.randomUUID().toString());
			}
		});
		server.on("Oauth", "authorize", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return authorize(req.get("login"), req.get("password"));
			}
		});
		server.on("User", "send_register_code", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				String phone = req.get("phone");
				if (byLogin(phone) != null) {
					return StandInServer.fail("该手机号已注册");
				}
				smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
				return StandInServer.ok("验证码已发送");
			}
		});
		server.on("User", "send_login_code", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account other = byLogin(req.get("phone"));
				if (req.user() == null || other != null && other != req.user()) {
					return StandInServer.fail("该手机号已存在");
				}
				smsCodes.put(req.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
				return StandInServer.ok("验证码已发送");
			}
		});
		server.on("User", "save_login", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				String phone = req.get("phone");
				Account other = byLogin(phone);
				if (me == null) {
					return "0";
				} else if (other != null && other != me) {
					return "-1";
				} else if (!req.get("code").equals(smsCodes.get(phone))) {
					return "-2";
				}
				me.phone = phone;
				smsCodes.remove(phone);
				return "1";
			}
		});
		server.on("User", "register", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return register(req);
			}
		});
		server.on("User", "save_user_info", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				Account named = req.form.containsKey("uname") ? byLogin(req.get("uname")) : null;
				if (me == null || named != null && named != me) {
					return "0";
				}
				me.province = req.form.containsKey("province") ? req.get("province") : me.province;
				me.city = req.form.containsKey("city") ? req.get("city") : me.city;
				me.intro = req.form.containsKey("intro") ? req.get("intro") : me.intro;
				me.uname = req.form.containsKey("uname") ? req.get("uname") : me.uname;
				me.sex = req.form.containsKey("sex") ? "男".equals(req.get("sex")) ? "1" : "2" : me.sex;
				me.birthday = req.form.containsKey("birthday") ? req.get("birthday") : me.birthday;
				me.email = req.form.containsKey("email") ? req.get("email") : me.email;
				me.qq = req.form.containsKey("qq") ? req.get("qq") : me.qq;
				return "1";
			}
		});
		server.on("User", "save_user_center", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				if (me == null) {
					return "0";
				}
				me.province = req.get("province");
				me.city = req.get("city");
				me.center = req.get("center");
				me.centers.add(new String[] { me.province, me.city, me.center });
				return "1";
			}
		});
		server.on("User", "user_privacy", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				return me == null ? StandInServer.fail("请先登录") : new JSONObject(me.privacy);
			}
		});
		server.on("User", "save_user_privacy", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				Account me = req.user();
				if (me == null || !me.privacy.containsKey(req.get("key"))) {
					return StandInServer.fail("保存失败");
				}
				me.privacy.put(req.get("key"), req.get("value"));
				return StandInServer.ok("保存成功");
			}
		});
		server.on("Oauth", "get_start_ads", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return startAds;
			}
		});
		server.on("Upgrade", "get_version", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				return version;
			}
		});
		server.on("AppBreakdown", "set_breakdown_logs", new StandInServer.Endpoint() {
			public Object answer(Req req) throws Exception {
				JSONArray logs = new JSONArray(req.get("data"));
				for (int i = 0; i < logs.length(); i++) {
					crashLogs.add(logs.getJSONObject(i));
				}
				return new JSONObject().put("status", "1");
			}
		});
	}

	/** The SMS code the stand-in sent to the phone, as the phone's owner would read it. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Adds a member directly, as if registered earlier. */
	public Account add(String uname, String phone, String password) {
		Account account = new Account(accounts.size() + 1);
		account.uname = uname;
		account.phone = phone;
		account.password = password;
		account.province = "上海";
		account.city = "上海";
		accounts.add(account);
		return account;
	}

	private Object register(Req req) throws Exception {
		String phone = req.get("phone");
		String code = smsCodes.get(phone);
		if (code == null || !code.equals(req.get("code"))) {
			return StandInServer.fail("验证码错误");
		}
		if (byLogin(req.get("uname")) != null) {
			return StandInServer.fail("昵称已被使用");
		}
		Account account = add(req.get("uname"), phone, req.get("password"));
		account.province = req.get("province");
		account.city = req.get("city");
		account.center = req.get("center");
		smsCodes.remove(phone);
		return new JSONObject().put("status", account.uid).put("msg", "注册成功");
	}

	private Object authorize(String login, String password) throws Exception {
		Account account = byLogin(login);
		if (account == null || !account.password.equals(password)) {
			return StandInServer.fail("用户名或密码错误");
		}
		account.token = UUID.randomUUID().toString();
		account.secret = UUID.randomUUID().toString();
		return account.json().put("oauth_token", account.token).put("oauth_token_secret", account.secret);
	}

	/** The member with this name or phone. */
	public Account byLogin(String login) {
		for (Account a : accounts) {
			if (a.uname.equals(login) || a.phone.equals(login)) {
				return a;
			}
		}
		return null;
	}

	public Account byUid(int uid) {
		for (Account a : accounts) {
			if (a.uid == uid) {
				return a;
			}
		}
		return null;
	}

	Account byToken(String token, String secret) {
		for (Account a : accounts) {
			if (a.token != null && a.token.equals(token) && a.secret.equals(secret)) {
				return a;
			}
		}
		return null;
	}

	public List<Account> all() {
		return accounts;
	}
}

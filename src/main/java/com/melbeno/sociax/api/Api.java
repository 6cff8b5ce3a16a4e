/*
 * Wraps every server call in static helpers. call and upload build the address with url(), post
 * the name/value pairs through HttpHelper and return the answer text unchanged. json, error,
 * object, array, success and checked then read that text as JSON, a boolean or an ApiException.
 * The nested classes group the calls by server module, each passing its answer through one of
 * those readers, and list and item turn JSON objects into model objects by reflection. The oauth
 * tokens are read from Request on every call, so a call made before sign-in carries none.
 */
package com.melbeno.sociax.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordenex.gym.Thinksns;
import com.ixlavik.gymboree.model.Music;
import com.ixlavik.gymboree.model.NotifyUnreadCount;
import com.ixlavik.gymboree.tertiary.model_component.ModelArticle;
import com.ixlavik.gymboree.tertiary.model_component.ReddotReminder;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.UserDataInvalidException;
import com.melbeno.sociax.exception.VerifyErrorException;
import com.melbeno.sociax.messageclass.ShareMessage;
import com.dordenex.gym.model.WeiboShowItem;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.CommentPost;
import com.melbeno.sociax.modle.ActionClass;
import com.melbeno.sociax.modle.InterestUser;
import com.melbeno.sociax.modle.Message;
import com.melbeno.sociax.modle.NbCenter;
import com.melbeno.sociax.modle.Posts;
import com.melbeno.sociax.modle.Weiba;
import com.melbeno.sociax.db.HomePagerSqlHelper;
import com.melbeno.sociax.modle.DongTaiItem;
import com.melbeno.sociax.modle.GuanHuaiItem;
import com.melbeno.sociax.modle.HuDongCount;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.StringItem;
import com.melbeno.sociax.modle.Topics;
import com.melbeno.sociax.modle.Topic;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.modle.Task;
import com.melbeno.sociax.modle.TaskCategory;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.modle.VersionInfo;
import com.melbeno.sociax.net.HttpHelper;
import com.melbeno.sociax.net.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client of the club's server. Every call goes to
 * http://HOST/PATH?app=api&mod=MOD&act=ACT with the signed-in user's oauth token and secret; the
 * arguments are posted as a form and the answer is JSON. A failed answer has the form
 * {"status":0,"msg":"..."}.
 */
public class Api {
	/**
	 * The app= value put into every address.
	 */
	private static final String APP = "api";

	public enum Status {
		RESULT_OK, RESULT_ERROR
	}

	/**
	 * The server's host, as a URI authority (host and port).
	 */
	public static String getHost() {
		String site = Thinksns.getInstance().getSiteUrl();
		int slash = site.indexOf('/');
		// For site "h/p" the host is "h"; a site with no slash is all host.
		return slash < 0 ? site : site.substring(0, slash);
	}

	/**
	 * The path of the server's entry script, without a leading slash.
	 */
	public static String getPath() {
		String site = Thinksns.getInstance().getSiteUrl();
		int slash = site.indexOf('/');
		// For "h/p" this gives "p/index.php", for "h/p/q" "p/q/index.php", and for "h" just
		// "index.php".
		return (slash < 0 ? "" : site.substring(slash + 1) + "/") + "index.php";
	}

	static String url(String mod, String act) {
		StringBuilder url = new StringBuilder("http://").append(getHost()).append('/').append(getPath())
				.append("?app=").append(APP).append("&mod=").append(mod).append("&act=").append(act);
		// The oauth fields are added only when a token is set; the secret is then encoded even if
		// null, as an empty value.
		if (Request.getToken() != null) {
			url.append("&oauth_token=").append(encode(Request.getToken()))
					.append("&oauth_token_secret=").append(encode(Request.getSecretToken()));
		}
		return url.toString();
	}

	private static String encode(String value) {
		try {
			// A null value is encoded as an empty string rather than failing.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Keeps insertion order, so the form fields are posted in the order the caller listed them.
	 */
	private static Map<String, String> fields(Object... keysAndValues) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// Reads pairs; an odd last key has no value and is dropped, so ("a",1,"b") gives {a=1}. A
		// null value is sent as "", and a repeated key keeps its first position with the last
		// value.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			fields.put(String.valueOf(keysAndValues[i]),
					keysAndValues[i + 1] == null ? "" : String.valueOf(keysAndValues[i + 1]));
		}
		return fields;
	}

	/**
	 * Calls mod/act with the given pairs of names and values and returns the text of the answer.
	 */
	static String call(String mod, String act, Object... keysAndValues) throws ApiException {
		// The same path as upload with no file, so both kinds of call share the address building
		// and error handling.
		return upload(mod, act, null, null, keysAndValues);
	}

	/**
	 * Like call, with a file posted under the field name.
	 */
	static String upload(String mod, String act, String field, File file, Object... keysAndValues)
			throws ApiException {
		try {
			// Only IOException becomes the network-failure ApiException; other exceptions from the
			// helper reach the caller unchanged.
			return HttpHelper.post(url(mod, act), fields(keysAndValues), field, file);
		} catch (IOException e) {
			throw new ApiException("网络连接失败，请检查网络");
		}
	}

	/**
	 * The answer as JSON (an object, an array, a number or a string); null when it is empty.
	 */
	static Object json(String text) throws ApiException {
		// Blank text and the literal null both count as no answer, so callers see null rather than
		// a parse error.
		if (text == null || text.trim().length() == 0 || text.trim().equals("null")) {
			return null;
		}
		try {
			// Reads the first JSON value in the text and can return a JSONObject, a JSONArray, a
			// number, a Boolean or a String.
			return new JSONTokener(text).nextValue();
		} catch (JSONException e) {
			throw new ApiException("数据格式错误");
		}
	}

	/**
	 * The message of a failed answer, or null when the answer is not {"status":0,...}.
	 */
	static String error(Object answer) {
		// has() excludes answers with no status, and optInt defaults to 1, so a status that is not
		// a number never counts as a refusal. {"status":0} and {"status":-1} are refusals;
		// {"status":"abc"} is not.
		if (answer instanceof JSONObject && ((JSONObject) answer).has("status")
				&& ((JSONObject) answer).optInt("status", 1) <= 0) {
			// A refusal with no msg still gets the generic failure text.
			return ((JSONObject) answer).optString("msg", "操作失败");
		}
		return null;
	}

	/**
	 * The answer as an object; a failed answer is an ApiException with its message.
	 */
	static JSONObject object(String text) throws ApiException {
		// The refusal check comes first, so {"status":0,"msg":"x"} throws "x" rather than the
		// format error, even though it is an object.
		Object answer = json(text);
		String error = error(answer);
		if (error != null) {
			throw new ApiException(error);
		}
		// Null (blank answer), arrays and bare values are all format errors here.
		if (!(answer instanceof JSONObject)) {
			throw new ApiException("数据格式错误");
		}
		return (JSONObject) answer;
	}

	/**
	 * The answer as an array (empty when the answer is empty); a failed answer is an ApiException.
	 */
	static JSONArray array(String text) throws ApiException {
		Object answer = json(text);
		String error = error(answer);
		if (error != null) {
			throw new ApiException(error);
		}
		// Unlike object(), a blank answer is not an error here: it means an empty list.
		if (answer == null) {
			return new JSONArray();
		}
		if (!(answer instanceof JSONArray)) {
			throw new ApiException("数据格式错误");
		}
		return (JSONArray) answer;
	}

	/**
	 * Whether a change went through: the answer is 1, true or {"status":1,...}.
	 */
	static boolean success(String text) throws ApiException {
		// For an object, only a numeric status above 0 counts: {"status":1} is true, while
		// {"status":0} or an object with no status is false. A refusal is never thrown here.
		Object answer = json(text);
		if (answer instanceof JSONObject) {
			return ((JSONObject) answer).optInt("status", 0) > 0;
		}
		// Otherwise, Boolean true or any value whose text is "1" counts: the answer 1 parses to
		// the number 1 and is true, while 2 or a blank answer is false.
		return answer != null && (answer.equals(Boolean.TRUE) || "1".equals(answer.toString()));
	}

	/**
	 * The array's items as models: each is built with the type's (JSONObject) constructor.
	 */
	static <T extends SociaxItem> ListData<SociaxItem> list(JSONArray items, Class<T> type)
			throws DataInvalidException {
		// Builds a new list each time; an empty array gives an empty list.
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		for (int i = 0; i < items.length(); i++) {
			// optJSONObject gives null for an item that is not an object, and that null is passed
			// to the model's constructor.
			list.add(item(items.optJSONObject(i), type));
		}
		return list;
	}

	static <T extends SociaxItem> T item(JSONObject data, Class<T> type) throws DataInvalidException {
		try {
			// The model class needs a public constructor taking one JSONObject; this is looked up
			// on every item.
			return type.getConstructor(JSONObject.class).newInstance(data);
		} catch (InvocationTargetException e) {
			// A DataInvalidException thrown by the model's constructor passes out unchanged; any
			// other failure in the constructor becomes a DataInvalidException with the cause's
			// text.
			if (e.getCause() instanceof DataInvalidException) {
				throw (DataInvalidException) e.getCause();
			}
			throw new DataInvalidException(String.valueOf(e.getCause()));
		} catch (Exception e) {
			// Reaching here means the type has no usable (JSONObject) constructor, a mistake in
			// the calling code rather than bad data.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text of an answer that is not a refusal: {"status":0,"msg":..} becomes an ApiException.
	 */
	static String checked(String text) throws ApiException {
		// Only an object refusal is rejected; bare answers such as "0" or "-2" pass through as
		// text for the caller to read.
		String error = error(json(text));
		if (error != null) {
			throw new ApiException(error);
		}
		// The original text is returned, not a re-serialised copy, so callers parse it themselves.
		return text == null ? "" : text;
	}

	/** The shop tab's picture and link: {"shop":{"url":..,"android_1080_1960":..},..}. */
	public static Object getShoppingImg() throws ApiException, UserDataInvalidException,
			VerifyErrorException {
		try {
			// ShoppingPics reads the object; its JSONException means a field it needs is missing
			// or of the wrong type.
			return new com.dordenex.gym.fragment.ShoppingPicsFragment.ShoppingPics(object(call("Shop",
					"shopping_img")));
		} catch (JSONException e) {
			throw new UserDataInvalidException("数据格式错误");
		}
	}

	/**
	 * Server module names shared by the baby and family calls, and FAMILY also by
	 * Messages.qinValidate.
	 */
	private static final String BABY = "Baby", FAMILY = "Family";

	/** Deletes a conversation: "1" when deleted. */
	public static Object deleteMessage(String listId) throws ApiException {
		// Trimmed so the caller can compare the answer with "1" directly.
		return checked(call("Message", "delete", "list_id", listId)).trim();
	}

	/** The signed-in user's babies: a JSON array of babies. */
	public static Object getBabyList() throws ApiException {
		return checked(call(BABY, "baby_list"));
	}

	/**
	 * Same call as getBabyList but for the user uid rather than the signed-in user.
	 */
	public static Object getBabyByUID(int uid) throws ApiException {
		return checked(call(BABY, "baby_list", "uid", uid));
	}

	/** One baby as a JSON object, with is_lock ("0" while its birth date may still change). */
	public static Object getBaby(int bid) throws ApiException {
		return checked(call(BABY, "baby_info", "bid", bid));
	}

	/** Adds a baby from name, sex ("1"/"2"), birth, relation ("1"/"2"/"3") and uid. */
	public static Object addBaby(String[] data) throws ApiException {
		// data needs at least five entries in this order; a shorter array throws
		// ArrayIndexOutOfBoundsException before any request.
		return checked(call(BABY, "add_baby", "name", data[0], "sex", data[1], "birth", data[2],
				"relation", data[3], "uid", data[4]));
	}

	/** As addBaby, with the baby's id last. */
	public static Object editBaby(String[] data) throws ApiException {
		// Needs six entries; the sixth is the baby's id.
		return checked(call(BABY, "edit_baby", "name", data[0], "sex", data[1], "birth", data[2],
				"relation", data[3], "uid", data[4], "bid", data[5]));
	}

	/**
	 * The answer text is returned for the caller to read; only an object refusal throws.
	 */
	public static Object delBaby(int uid, int bid) throws ApiException {
		return checked(call(BABY, "del_baby", "uid", uid, "bid", bid));
	}

	/** A page of growth records: {"count":..,"totalPages":..,"data":[records]}. */
	public static Object getBabyGrowthRecordList(String babyId, String page) throws ApiException {
		return checked(call(BABY, "growth_record_list", "baby_id", babyId, "page", page));
	}

	/** "1" when added; another answer when the day already has a record. */
	public static Object addBabyGrowthRecord(String babyId, String height, String weight, String date)
			throws ApiException {
		// The date goes to the server as the ctime field.
		return checked(call(BABY, "add_growth_record", "baby_id", babyId, "height", height, "weight",
				weight, "ctime", date));
	}

	public static Object delBabyGrouthRecord(String recordId) throws ApiException {
		// Deletes one growth record by its record id.
		return checked(call(BABY, "del_growth_record", "id", recordId));
	}

	/** A page of vaccination records, in the form of getBabyGrowthRecordList. */
	public static Object getBabyVaccineRecordLsit(String babyId, String page) throws ApiException {
		return checked(call(BABY, "vaccine_record_list", "baby_id", babyId, "page", page));
	}

	/** "1" when added; another answer when the baby already has a record of the vaccine. */
	public static Object addBabyVaccineRecord(String vaccineId, String babyId, String status,
			String date) throws ApiException {
		return checked(call(BABY, "add_vaccine_record", "vaccine_id", vaccineId, "baby_id", babyId,
				"status", status, "ctime", date));
	}

	public static Object editBabyCaccineRecord(String recordId, String status, String date)
			throws ApiException {
		// Changes only the status and date of an existing record.
		return checked(call(BABY, "edit_vaccine_record", "id", recordId, "status", status, "ctime", date));
	}

	public static Object delBabyVaccineRecord(String recordId) throws ApiException {
		// Deletes one vaccination record by its record id.
		return checked(call(BABY, "del_vaccine_record", "id", recordId));
	}

	/** The vaccines for the baby: a JSON array. */
	public static Object getVaccineList(String babyId) throws ApiException {
		return checked(call(BABY, "vaccine_list", "baby_id", babyId));
	}

	/** The growth tags a growth post may carry: a JSON array. */
	public static Object getGrowthTags() throws ApiException {
		return checked(call(BABY, "growth_tags"));
	}

	/**
	 * Posts a growth entry with a tag id, the uids of the relatives told of it (comma list) and its
	 * photos, each uploaded first.
	 */
	public static boolean addGrowth(String content, String tagId, String fuids, List<File> photos)
			throws ApiException {
		// Photos are uploaded one at a time before the entry is sent. Their attach ids are joined
		// with commas, so ids 12 and 15 give "12,15", and no photos give "". An upload refusal
		// throws and add_growth is not called.
		StringBuilder ids = new StringBuilder();
		for (File photo : photos) {
			// optInt gives 0 when an upload answer has no attach_id, and that 0 then goes into the
			// list.
			ids.append(ids.length() == 0 ? "" : ",")
					.append(object(upload("Weibo", "upload_photo", "photo", photo)).optInt("attach_id"));
		}
		return success(call(BABY, "add_growth", "content", content, "tag_id", tagId, "fuids", fuids,
				"attach_ids", ids));
	}

	/** The family relation types with the linked relatives: a JSON array. */
	public static Object getQinList() throws ApiException {
		return checked(call(FAMILY, "relation_list"));
	}

	/**
	 * Links the user to a relation: an existing relation id with name "null", or id "0" and a new
	 * name. "1" added, "-2" already linked, "0" refused.
	 */
	public static Object addRelationShip(String userName, String relationId, String relationName)
			throws ApiException {
		// The answer text is returned as is so the caller can tell "1", "-2" and "0" apart; only
		// an object refusal throws.
		return checked(call(FAMILY, "add_relation", "uname", userName, "relation_id", relationId,
				"relation_name", relationName));
	}

	/** Removes the link with the relative; "1null" when removed. */
	public static Object deleteRelationShip(String fuid) throws ApiException {
		return checked(call(FAMILY, "del_relation", "fuid", fuid));
	}

	private static final String MUSIC = "Music", READING = "Reading";

	/** Music albums: a JSON array of albums (keys of model Album). */
	public static Object getMusicAlubm() throws ApiException {
		return checked(call(MUSIC, "album_list"));
	}

	/** Music levels: a JSON array of levels (keys of model Level). */
	public static Object getMusicLevel() throws ApiException {
		return checked(call(MUSIC, "level_list"));
	}

	/**
	 * The tracks of an album (from "music_album") or of a level ("music_level"); an empty id gives
	 * the user's collected tracks.
	 */
	public static List<Music> getMusicList(String from, String id) throws ApiException,
			UserDataInvalidException {
		// A null or empty id asks for the collected tracks, with no fields. Otherwise from is the
		// field name itself, so from "music_album" and id "7" post music_album=7.
		JSONArray items = array(id == null || id.length() == 0 ? call(MUSIC, "collect_list")
				: call(MUSIC, "music_list", from, id));
		List<Music> list = new ArrayList<Music>();
		for (int i = 0; i < items.length(); i++) {
			// Each item is built directly; a non-object item reaches the Music constructor as
			// null.
			list.add(new Music(items.optJSONObject(i)));
		}
		return list;
	}

	/** One track; a refusal is a VerifyErrorException with the server's message. */
	public static Music getMusicInformation(String musicId) throws UserDataInvalidException,
			VerifyErrorException, ApiException {
		// A refusal becomes a VerifyErrorException, not an ApiException, so callers can tell a
		// refused track from a network error.
		Object answer = json(call(MUSIC, "music_info", "music_id", musicId));
		if (error(answer) != null) {
			throw new VerifyErrorException(error(answer));
		}
		if (!(answer instanceof JSONObject)) {
			throw new UserDataInvalidException("数据格式错误");
		}
		return new Music((JSONObject) answer);
	}

	/** Status "1" collects the track, "0" uncollects it; the answer is 1 (done) or 0. */
	public static Object collectMusic(String musicId, String status) throws ApiException {
		// Not passed through checked, so a refusal object comes back as text for the caller to
		// read.
		return call(MUSIC, "collect", "music_id", musicId, "status", status);
	}

	/** Reading albums: a JSON array of albums (keys of model Album). */
	public static Object getReadingAlbum() throws ApiException {
		return checked(call(READING, "album_list"));
	}

	/** Reading levels: a JSON array of levels. */
	public static Object getReadLevel() throws ApiException {
		return checked(call(READING, "level_list"));
	}

	/** Age groups: a JSON array of ages (keys of model Age). */
	public static Object getAgeGroup() throws ApiException {
		return checked(call(READING, "age_group"));
	}

	/**
	 * Articles, newest first, older than maxId (0: the newest): those of the album, or of the levels
	 * and ages (comma-separated ids); with none of them, the user's collected articles.
	 */
	public static ListData<SociaxItem> getReadingArticles(String albumId, List<String> levelIds,
			List<String> ageIds, int maxId, int count) throws ApiException, DataInvalidException {
		// Null lists send empty fields; ids are joined with commas, so ["1","3"] gives "1,3".
		String levels = levelIds == null ? "" : TextUtils.join(",", levelIds);
		String ages = ageIds == null ? "" : TextUtils.join(",", ageIds);
		// The collected list is used only when album, levels and ages are all empty; all the
		// fields are posted either way.
		boolean collect = TextUtils.isEmpty(albumId) && levels.length() == 0 && ages.length() == 0;
		return list(array(call(READING, collect ? "collect_list" : "article_list", "album_id", albumId,
				"level_id", levels, "age_id", ages, "max_id", maxId, "count", count)), ModelArticle.class);
	}

	/** One article with its content. */
	public static ModelArticle getReadingArticle(int articleId) throws ApiException, DataInvalidException {
		// object() throws on a refusal, so the model is only built from an accepted answer.
		return new ModelArticle(object(call(READING, "article", "article_id", articleId)));
	}

	public static boolean collectArticle(int articleId, boolean collect) throws ApiException {
		// true is sent as status 1, false as 0.
		return success(call(READING, "collect", "article_id", articleId, "status", collect ? 1 : 0));
	}

	/**
	 * MOD_NAME and the act names used below come from the ApiOauth interface this class
	 * implements.
	 */
	public static final class Oauth implements ApiOauth {

		public Status requestEncrypKey() throws ApiException {
			// success() reads the answer, so a refusal is RESULT_ERROR rather than an exception.
			return success(call(MOD_NAME, REQUEST_ENCRYP)) ? Status.RESULT_OK : Status.RESULT_ERROR;
		}

		/**
		 * Signs in; a refused name or password is a VerifyErrorException with the server's
		 * message.
		 */
		public User authorize(String username, String password) throws ApiException,
				UserDataInvalidException, VerifyErrorException {
			// The refusal check comes first, then the answer is cast. A non-object answer, or a
			// model that rejects the data, becomes UserDataInvalidException.
			Object answer = json(call(MOD_NAME, AUTHORIZE, "login", username, "password", password));
			String error = error(answer);
			if (error != null) {
				throw new VerifyErrorException(error);
			}
			try {
				return new User((JSONObject) answer);
			} catch (DataInvalidException | ClassCastException e) {
				throw new UserDataInvalidException("用户数据错误");
			}
		}

		public Object register(Object object) throws ApiException {
			// The value is posted as its String.valueOf text under one "data" field.
			return call(MOD_NAME, REGISTER, "data", object);
		}

		public Object getUSerCategory() throws ApiException {
			// Raw answer text; the caller parses it.
			return call(MOD_NAME, USER_CATEGORY);
		}

		public Object sendFeedback(Object obj) throws ApiException {
			// obj must be a Map; each entry becomes one pair, in the map's iteration order.
			Map<?, ?> feedback = (Map<?, ?>) obj;
			Object[] pairs = new Object[feedback.size() * 2];
			int i = 0;
			for (Map.Entry<?, ?> e : feedback.entrySet()) {
				pairs[i++] = e.getKey();
				pairs[i++] = e.getValue();
			}
			return call(MOD_NAME, FEED_BACK, pairs);
		}

		public String authorizeUrl(String oauth_name, String oouth_type) throws ApiException,
				UserDataInvalidException, VerifyErrorException {
			// The raw answer text is returned as the address.
			return call(MOD_NAME, "authorize_url", "name", oauth_name, "type", oouth_type);
		}

		public Object thridLogin(String name, String code) throws ApiException {
			// The raw answer is returned for the caller to interpret.
			return call(MOD_NAME, THRID_LOGIN, "name", name, "code", code);
		}

		public int thirdRegister(Object object) throws ApiException {
			// success() maps the answer to 1 or 0; a refusal is 0, not an exception.
			return success(call(MOD_NAME, "third_register", "data", object)) ? 1 : 0;
		}

		public Object getCenterList(String format) throws ApiException {
			// Raw text; WeiboFeedbackListActivity parses it as an array of {id, title, city}, and
			// a refusal object fails that parse there.
			return call(MOD_NAME, GET_CENTER_LIST, "city_id", format);
		}

		public Object getAdvertiseBackGround(int getScreenWidhtPx) throws ApiException {
			// The screen width in pixels is sent as size; the raw answer text is returned.
			return call(MOD_NAME, "get_start_ads", "size", getScreenWidhtPx);
		}

		public boolean commitPhoneException(List<Map<String, String>> phoneInfos) throws ApiException {
			// The list of maps is wrapped in a JSONArray and posted as its JSON text under "data".
			return success(call(MOD_NAME, "phone_exception", "data", new JSONArray(phoneInfos)));
		}

		public String getIsSaveLocation() throws ApiException, DataInvalidException {
			// Raw answer text.
			return call(MOD_NAME, "is_save_location");
		}

		public Object getAdvBg(int getScreenWidhtPx) throws ApiException {
			// The same call as getAdvertiseBackGround.
			return getAdvertiseBackGround(getScreenWidhtPx);
		}

		public Object getHotCategory() throws ApiException {
			// Raw answer text.
			return call(MOD_NAME, "get_hot_category");
		}
	}

	public static final class Users implements ApiUsers {
		/**
		 * Module name shared by the calls of this class.
		 */
		private static final String MOD = "User";
		/** Classmates (type "") or public accounts ("public") whose names hold the key; page -1: all. */
		public ListData<SociaxItem> getContacts(String key, int page, String type) throws ApiException {
			try {
				// A model failure is turned into an ApiException, so callers need to catch only
				// one type.
				return list(array(call(MOD, "contacts", "key", key, "page", page, "type", type)), User.class);
			} catch (DataInvalidException e) {
				throw new ApiException(e.getMessage());
			}
		}

		/** Users near the position, a page at a time. */
		public ListData<SociaxItem> getNeighbor(String latitude, String longitude, int page)
				throws ApiException, DataInvalidException {
			return list(array(call(MOD, "neighbors", "latitude", latitude, "longitude", longitude, "page",
					page)), User.class);
		}

		public ListData<SociaxItem> searchByArea(String areaId, int page) throws ApiException,
				DataInvalidException {
			// The four search methods differ only in the by value sent to searchUser.
			return searchUser("area", areaId, page);
		}

		public ListData<SociaxItem> searchByUesrCategory(String categoryId, int page) throws ApiException,
				DataInvalidException {
			return searchUser("user_category", categoryId, page);
		}

		public ListData<SociaxItem> searchByVerifyCategory(String categoryId, int page) throws ApiException,
				DataInvalidException {
			return searchUser("verify_category", categoryId, page);
		}

		public ListData<SociaxItem> searchByTag(String tag, int page) throws ApiException,
				DataInvalidException {
			return searchUser("tag", tag, page);
		}

		/** Users of an area, a category or a tag (by), a page at a time. */
		private static ListData<SociaxItem> searchUser(String by, String key, int page) throws ApiException,
				DataInvalidException {
			return list(array(call(MOD, "search_user", "by", by, "key", key, "page", page)), User.class);
		}

		/** The signed-in user's followers, a page at a time. */
		public ListData<SociaxItem> getUserFollower(int page) throws ApiException, DataInvalidException {
			// Needs a signed-in user, since getMy() supplies the uid; type 0 lists followers, with
			// no key and 20 per page.
			return new Friendships().followList(Thinksns.getMy().getUid(), 0, null, page, 20);
		}

		/** Unread counts by red-dot key: {"unread_message":2,...}. */
		public List<ReddotReminder> getReddotReminder() throws ApiException {
			// object() throws on a refusal, so only an accepted answer is read for counts.
			JSONObject counts = object(call(MOD, "reddot_reminder"));
			List<ReddotReminder> list = new ArrayList<ReddotReminder>();
			for (java.util.Iterator<String> keys = counts.keys(); keys.hasNext();) {
				String key = keys.next();
				// optInt gives 0 for a value that is not a number, so {"x":"a"} becomes the pair
				// (x, 0).
				list.add(new ReddotReminder(key, counts.optInt(key)));
			}
			return list;
		}

		/** {"status":1,"msg":..}; a wrong old password is refused with the server's message. */
		public Object editPassword(String oldPass, String newPass) throws ApiException {
			// object() throws on status 0, so a returned value is never a refusal.
			return object(call(MOD, "edit_password", "oldpass", oldPass, "newpass", newPass));
		}

		/** Today's check-in state: {"ischeck":..,"con_num":..,"total_num":..}. */
		public Object getCheckInfo() throws ApiException {
			return object(call("Checkin", "get_check_info"));
		}

		/** Sends an SMS code to the phone to be bound as the login: 1 when sent. */
		public Object sendLoginCode(String phone) throws ApiException {
			// A status-0 refusal throws inside object(); the value returned is therefore positive,
			// or 0 when the answer has no status.
			return object(call(MOD, "send_login_code", "phone", phone)).optInt("status");
		}

		/** Binds the phone as the login: >0 bound, -1 phone taken, -2 wrong code, 0 failed. */
		public String saveLogin(String phone, String code) throws ApiException {
			// checked passes bare numbers, so "-1" and "-2" come back as text rather than as
			// exceptions.
			return checked(call(MOD, "save_login", "phone", phone, "code", code)).trim();
		}

		/** Checks in for today and answers the new check-in state. */
		public Object checkIn() throws ApiException {
			return object(call("Checkin", "checkin"));
		}

		/** Sets the signed-in user's face from the photo file. */
		public boolean uploadFace(Bitmap face, File file) throws ApiException, DataInvalidException,
				VerifyErrorException {
			// The photo file is posted under the field "face"; success() reads the answer, so a
			// refusal is false.
			return success(upload(MOD, "upload_face", "face", file));
		}

		/** Unread counts of notices, @s, comments and likes. */
		public HuDongCount getHuDongCount() throws ApiException {
			// HuDongCount parses the raw answer itself.
			return new HuDongCount(checked(call(MOD, "hudong_count")));
		}

		/** Unread counts by kind: [{"type":"unread_badycare_guanhuai","count":"2"},..]. */
		public NotifyUnreadCount getUnReadCount() throws ApiException {
			// array() gives an empty array for a blank answer, and NotifyUnreadCount receives
			// that.
			return new NotifyUnreadCount(array(call(MOD, "unread_count")));
		}


		/** Saves profile fields given as {key, value} pairs; "1" when saved. */
		public String saveUserInfo(List<String[]> pairs) throws ApiException {
			// Flattens the pairs in order; [["sex","1"],["qq","123"]] posts sex=1 then qq=123.
			// Each pair needs at least two entries.
			Object[] fields = new Object[pairs.size() * 2];
			for (int i = 0; i < pairs.size(); i++) {
				fields[2 * i] = pairs.get(i)[0];
				fields[2 * i + 1] = pairs.get(i)[1];
			}
			return checked(call(MOD, "save_user_info", fields)).trim();
		}

		/** Adds a centre the user is interested in; "1" when saved. */
		public Object saveUserCenter(String provinceId, String cityId, String centerId) throws ApiException {
			// Province, city and centre are all posted together; the trimmed answer text is
			// returned.
			return checked(call(MOD, "save_user_center", "province", provinceId, "city", cityId, "center",
					centerId)).trim();
		}

		public Object saveUserInterestCity(String provinceId, String cityId) throws ApiException {
			// Trimmed so the caller can compare with "1".
			return checked(call(MOD, "save_interest_city", "province", provinceId, "city", cityId)).trim();
		}

		/** Cities the user follows: rows with province, city and title. */
		public List<Map<String, String>> getInterestCity() throws ApiException {
			// Each array element becomes one ordered map of strings.
			return rows(array(call(MOD, "interest_city")));
		}

		/** Centres the user follows: rows with center, city and title. */
		public List<Map<String, String>> getInterestCenter() throws ApiException {
			return rows(array(call(MOD, "interest_center")));
		}

		public Object delInterestCity(String provinceId, String cityId) throws ApiException {
			// Trimmed answer text; only an object refusal throws.
			return checked(call(MOD, "del_interest_city", "province", provinceId, "city", cityId)).trim();
		}

		public Object delInterestCenter(String centerId, String cityId) throws ApiException {
			// Trimmed answer text; only an object refusal throws.
			return checked(call(MOD, "del_interest_center", "center", centerId, "city", cityId)).trim();
		}

		/**
		 * Turns each element into a map of key to text, keeping keys in the order keys() gives
		 * them.
		 */
		private static List<Map<String, String>> rows(JSONArray items) {
			List<Map<String, String>> rows = new java.util.ArrayList<Map<String, String>>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (java.util.Iterator<String> keys = item.keys(); keys.hasNext();) {
					String key = keys.next();
					// optString gives every value as text, so a number 5 becomes "5".
					row.put(key, item.optString(key));
				}
				rows.add(row);
			}
			return rows;
		}

		/**
		 * Users found by type (getByRecommend, getAll, getByCenter, neighbors, getBySameCity, ...),
		 * search key, position or phone, a page of count at a time.
		 */
		public ListData<SociaxItem> findBaby(int count, String key, String type, int page, String latitude,
				String longitude, String tel) throws ApiException, DataInvalidException {
			// Every field is posted even when unused by the type; null values go as "".
			return list(array(call(MOD, "find_baby", "count", count, "key", key, "type", type, "page", page,
					"latitude", latitude, "longitude", longitude, "tel", tel)), User.class);
		}

		/** The user's contacts whose names hold the key (all when null), a page at a time. */
		public ListData<SociaxItem> contactList(String key, int page, int count) throws ApiException,
				DataInvalidException {
			return list(array(call(MOD, "contact_list", "key", key, "page", page, "count", count)), User.class);
		}

		/**
		 * The user as the server has them now: the one of that name when the user carries one, else
		 * the one of that uid.
		 */
		public User show(User user) throws ApiException, DataInvalidException, VerifyErrorException {
			// Both uid and uname are posted; object() throws on a refusal.
			return new User(object(call(MOD, "show", "uid", user.getUid(), "uname", user.getUserName())));
		}

		/**
		 * Registers from name, password, SMS code, phone, province, city and centre, in that
		 * order; the answer is {"status":...,"msg":...}.
		 */
		public Object register(String[] data) throws ApiException {
			// data needs seven entries in this order; the raw answer is returned for the caller to
			// read status and msg.
			return call(MOD, "register", "uname", data[0], "password", data[1], "code", data[2],
					"phone", data[3], "province", data[4], "city", data[5], "center", data[6]);
		}

		public Object sendRegisterSMS(String phone) throws ApiException {
			// Raw answer text.
			return call(MOD, "send_register_code", "phone", phone);
		}

		public Object getUserPrivacy() throws ApiException {
			// Raw answer text.
			return call(MOD, "user_privacy");
		}

		public Object saveUserPrivacy(String key, String value) throws ApiException {
			// One key and value at a time; raw answer text.
			return call(MOD, "save_user_privacy", "key", key, "value", value);
		}

		/** The club's centres, nearest first from the position (in the catalogue's order without one). */
		public ListData<SociaxItem> getNearCenterList(String lat, String lng) throws ApiException {
			try {
				// Missing positions are posted as empty fields.
				return list(array(call("Center", "near_list", "latitude", lat, "longitude", lng)),
						NbCenter.class);
			} catch (DataInvalidException e) {
				// A model failure is turned into an ApiException.
				throw new ApiException(e.getMessage());
			}
		}

		/** Points and levels: {"credit":{"credit":{"experience":{"value":..},"score":{"value":..}}},"list":[levels]}. */
		public Object userScore() throws ApiException {
			return checked(call(MOD, "user_score"));
		}
	}

	public static final class UpgradeApi {
		public VersionInfo getVersion() throws ApiException {
			try {
				// object() throws on a refusal before the model is built.
				return new VersionInfo(object(call("Upgrade", "get_version")));
			} catch (DataInvalidException e) {
				throw new ApiException(e.getMessage());
			}
		}
	}

	public static final class StatusesApi implements ApiStatuses {
		/**
		 * Module names used by the calls of this class.
		 */
		private static final String WEIBO = "Weibo";
		private static final String EVENT = "Event", CENTER = "Center";

		/**
		 * Events of a list (act: "mycenter_event_list_v1" with type 0 all, 1 official, 2 centre
		 * and the filters; "personal" with type null in progress, 1 collected, 2 past), a page at a
		 * time: [the events, the page count] from {"data":[..],"totalPages":n}.
		 */
		public ArrayList<Object> personal(String act, String type, int page, String areaId, String stime,
				String typeId) throws ApiException, DataInvalidException {
			// Null filters are posted as empty fields; object() throws on a refusal.
			JSONObject answer = object(call(EVENT, act, "type", type, "page", page, "area_id", areaId, "stime",
					stime, "type_id", typeId));
			JSONArray data = answer.optJSONArray("data");
			ArrayList<Object> result = new ArrayList<Object>();
			// A missing "data" gives an empty list. The page count defaults to 1, so a caller
			// never sees 0 pages from a missing field.
			result.add(list(data == null ? new JSONArray() : data, ActionClass.class));
			result.add(Integer.valueOf(answer.optInt("totalPages", 1)));
			return result;
		}

		/** One event as the text of its JSON (a refusal comes back as it is). */
		public Object showEvent(int id) throws ApiException {
			// Not checked: a refusal object comes back as text.
			return call(EVENT, "show", "event_id", id);
		}

		/** act "joinEvent" or "cancelJoin" (type-3 offers are taken with "joinEvent"). */
		public Object doEvent(int id, String type, String act) throws ApiException {
			// checked throws on an object refusal; otherwise the answer text is returned.
			return checked(call(EVENT, act, "event_id", id, "type", type));
		}

		/** type "1" collects, "0" uncollects; the answer starts with "1" when done. */
		public Object eventCollection(int id, String type) throws ApiException {
			// Raw text, not checked; the caller looks at its first character.
			return call(EVENT, "collection", "event_id", id, "type", type);
		}

		/** Votes for the options (comma-separated ids and names); "1null" when counted. */
		public Object addEventVote(int eventId, String optIds, String optNames) throws ApiException {
			return call(EVENT, "vote", "event_id", eventId, "opts_ids", optIds, "opts", optNames);
		}

		/** Posts a photo with its description to an event (act "addEventImg" or "addEventPhoto"). */
		public Object uploadImage(String act, int eventId, String des, File image) throws ApiException {
			// The image is posted as the file field "image" alongside event_id and des.
			return checked(upload(EVENT, act, "image", image, "event_id", eventId, "des", des));
		}

		/** The comments of an event, newest first, older than maxId (0: the newest). */
		public ListData<SociaxItem> eventComments(int eventId, int maxId, int count) throws ApiException,
				DataInvalidException {
			// maxId 0 asks for the newest page.
			return list(array(call(EVENT, "comments", "event_id", eventId, "max_id", maxId, "count", count)),
					Comment.class);
		}

		/** Who joined (type -1) or collected (type 1) an event, a page at a time. */
		public ListData<SociaxItem> eventMembers(int eventId, int type, int page, int count)
				throws ApiException, DataInvalidException {
			// count sets how many users a page holds.
			return list(array(call(EVENT, "members", "event_id", eventId, "type", type, "page", page, "count",
					count)), User.class);
		}

		/** The address of the nearby centres page: {"url":..}. */
		public String getWebViewUrl() throws ApiException, JSONException {
			// object() throws on a refusal; getString throws JSONException when "url" is absent.
			return object(call(CENTER, "near_url")).getString("url");
		}

		/** The address of the "call the club" page: {"url":..}. */
		public String callGym() throws ApiException, JSONException {
			// Same reading as getWebViewUrl: a refusal throws, and a missing url throws
			// JSONException.
			return object(call(CENTER, "call_gym")).getString("url");
		}

		/**
		 * A page of the friends' circle: {"top":[..], "data":[..], "count_info":{"feed_count":n}};
		 * the first item carries the count. Page 1 is kept for offline use.
		 */
		public ListData<SociaxItem> getBabyCircleAll(int count, int page) throws ApiException,
				DataInvalidException {
			// The raw text is kept so page 1 can be stored exactly as received.
			String text = call(WEIBO, "circle_timeline", "count", count, "page", page);
			JSONObject data = object(text);
			ListData<SociaxItem> list = new ListData<SociaxItem>();
			// Pinned "top" items come first, each marked with setIs_top(true); then the "data"
			// items, marked false. Either part may be absent.
			for (String part : new String[] { "top", "data" }) {
				JSONArray items = data.optJSONArray(part);
				for (int i = 0; items != null && i < items.length(); i++) {
					Weibo weibo = new Weibo(items.optJSONObject(i));
					weibo.setIs_top(part.equals("top"));
					list.add(weibo);
				}
			}
			JSONObject countInfo = data.optJSONObject("count_info");
			// The count is put only on the first item, so an empty page drops it.
			if (list.size() > 0 && countInfo != null && countInfo.has("feed_count")) {
				list.get(0).setFeedCount(countInfo.optInt("feed_count"));
			}
			// Reached only after object() accepted the answer and every item was built, so a
			// refusal or bad item is never cached. The cache is keyed by the signed-in uid.
			if (page == 1 && Thinksns.getMy() != null) {
				HomePagerSqlHelper.getInstance(Thinksns.getInstance()).addHomePager(text,
						HomePagerSqlHelper.CIRCLE_PAGE, String.valueOf(Thinksns.getMy().getUid()));
			}
			return list;
		}

		/** The newest posts of the users the signed-in user follows as interests. */
		public ListData<SociaxItem> interestList(int count) throws ApiException, DataInvalidException {
			// The newest posts are page 1.
			return interestFooter(null, count, 1);
		}

		public ListData<SociaxItem> interestFooter(Weibo last, int count, int page) throws ApiException,
				DataInvalidException {
			// Paging is by page number only.
			return list(array(call(WEIBO, "interest_timeline", "count", count, "page", page)), Weibo.class);
		}

		/** How many users the signed-in user follows as interests, as text. */
		public String getGroupPeopleNum() throws ApiException {
			// The bare count text, trimmed; only an object refusal throws.
			return checked(call(WEIBO, "interest_user_count")).trim();
		}

		/** Type "1" follows the user as an interest, "0" stops: 1 when done, else 0. */
		public int addInterestUser(String type, String uid) throws ApiException {
			// success() maps the answer to 1 or 0; a refusal is 0.
			return success(call(WEIBO, "interest_user", "type", type, "uid", uid)) ? 1 : 0;
		}

		/** The users followed as interests whose names hold the key (all when empty). */
		public ListData<SociaxItem> userInterests(String key) throws ApiException {
			return interestUsers("interest_users", key);
		}

		/** Users to follow as interests, whose names hold the key, each with is_sub. */
		public ListData<SociaxItem> searchInterestUser(String key) throws ApiException {
			return interestUsers("interest_candidates", key);
		}

		private static ListData<SociaxItem> interestUsers(String act, String key) throws ApiException {
			try {
				// A model failure is turned into an ApiException.
				return list(array(call(WEIBO, act, "key", key)), InterestUser.class);
			} catch (DataInvalidException e) {
				throw new ApiException(e.getMessage());
			}
		}

		/**
		 * A page of the home feed: the club's cards ("new_content") then friends' posts
		 * ("friends_feeds"); type "1" is a refresh.
		 */
		public ListData<SociaxItem> homeFriendsFeedsNew(String type, int page) throws ApiException,
				DataInvalidException {
			// object() throws on a refusal; each part is then added in turn.
			JSONObject data = object(call(WEIBO, "home_feeds", "type", type, "page", page));
			ListData<SociaxItem> list = new ListData<SociaxItem>();
			// The club's cards come first, then friends' posts, each labelled with its part name.
			feedPart(list, data, "new_content", "小星推荐");
			feedPart(list, data, "friends_feeds", "一起晒");
			return list;
		}

		private static void feedPart(ListData<SociaxItem> list, JSONObject data, String part, String name)
				throws DataInvalidException {
			JSONArray items = data.optJSONArray(part);
			for (int i = 0; items != null && i < items.length(); i++) {
				// Every item carries the page's nowPage and totalPages and its part key, read from
				// the top-level answer.
				WeiboShowItem item = new WeiboShowItem(items.optJSONObject(i), data.optInt("nowPage"),
						data.optInt("totalPages"), part);
				// Only the first item of a part on page 1 (or a page of 0 or below) is marked
				// first. Every page marks its own last item: with 3 items on page 2, none is first
				// and the third is last.
				item.setFirstInpart(i == 0 && data.optInt("nowPage") <= 1);
				item.setLastInpart(i == items.length() - 1);
				item.setStrPartName(name);
				list.add(item);
			}
		}

		/** The newest posts of a feed (act "grow_feed": the signed-in user's growth posts). */
		public ListData<SociaxItem> friendsTimeline(String act, int count) throws ApiException,
				DataInvalidException {
			// The newest posts of the feed.
			return list(array(call(WEIBO, "friends_timeline", "act", act, "count", count)), Weibo.class);
		}

		public ListData<Weibo> friendsTimeline(String act, int count, String since) throws ApiException,
				DataInvalidException {
			ListData<Weibo> list = new ListData<Weibo>();
			// Copies the items into a list typed for Weibo; the extra argument is not sent.
			list.addAll(friendsTimeline(act, count));
			return list;
		}

		/** The posts of the feed older than the given one. */
		public ListData<SociaxItem> friendsFooterTimeline(Weibo last, int count, String act)
				throws ApiException, DataInvalidException {
			// max_id is the given post's id, so the page starts just before it.
			return list(array(call(WEIBO, "friends_timeline", "act", act, "count", count, "max_id",
					last.getWeiboId())), Weibo.class);
		}

		/** The number of posts in the signed-in user's growth feed. */
		public int feedTopCount() throws ApiException {
			// checked rejects an object refusal, and the text is then parsed again. Only a numeric
			// answer counts: "12" gives 12, while a quoted "12", a blank answer or an object gives
			// 0.
			Object n = json(checked(call(WEIBO, "feed_count")));
			return n instanceof Number ? ((Number) n).intValue() : 0;
		}

		/** The greeting the home screen shows. */
		public String getWelcomeStr() throws ApiException {
			// An answer without festivalStr gives "", not null.
			return object(call("Notify", "banner_tips")).optString("festivalStr");
		}

		/** A post by id; null when it is gone. */
		public String getWeiboJson(int id) throws ApiException {
			// The raw text is kept so it can be returned unchanged when accepted.
			String text = call(WEIBO, "show", "feed_id", id);
			Object answer = json(text);
			// A refusal, a blank answer or anything that is not an object returns null.
			return answer instanceof JSONObject && error(answer) == null ? text : null;
		}

		public Weibo show(int id) throws ApiException, DataInvalidException {
			// object() throws on a refusal, so the model is only built from an accepted post.
			return new Weibo(object(call(WEIBO, "show", "feed_id", id)));
		}

		/** Likes a post: 1 when done, 0 when refused (already liked, or one's own). */
		public int addDigg(int weiboId) throws ApiException {
			// success() maps the answer to 1 or 0.
			return success(call(WEIBO, "digg", "feed_id", weiboId)) ? 1 : 0;
		}

		public boolean destroyWeibo(Weibo weibo) throws ApiException {
			// A refusal is false rather than an exception.
			return success(call(WEIBO, "destroy", "feed_id", weibo.getWeiboId()));
		}

		/** A new post with its photos: each photo is uploaded first, then the post names them. */
		public boolean update(String content, List<File> photos) throws ApiException {
			// Uploads follow the same scheme as addGrowth: one upload per photo, ids joined with
			// commas, and an upload refusal stops before the post is created. No photos send an
			// empty attach_ids.
			StringBuilder ids = new StringBuilder();
			for (File photo : photos) {
				ids.append(ids.length() == 0 ? "" : ",")
						.append(object(upload(WEIBO, "upload_photo", "photo", photo)).optInt("attach_id"));
			}
			return success(call(WEIBO, "update", "content", content, "attach_ids", ids));
		}

		/** Forwards a post with a text; comment 1 also comments on it. */
		public boolean repost(int weiboId, String content, int comment) throws ApiException {
			// Any answer success() does not accept is false.
			return success(call(WEIBO, "repost", "feed_id", weiboId, "content", content, "comment", comment));
		}

		/** The comments of a post, newest first, older than maxId (0: the newest). */
		public ListData<SociaxItem> commentList(int weiboId, int maxId, int count) throws ApiException,
				DataInvalidException {
			return list(array(call(WEIBO, "comments", "feed_id", weiboId, "max_id", maxId, "count", count)),
					Comment.class);
		}

		/** Comments on a post, or replies to one of its comments (replyId > 0). */
		public boolean comment(int weiboId, String content, int replyId) throws ApiException {
			// replyId 0 makes a plain comment on the post.
			return success(call(WEIBO, "comment", "feed_id", weiboId, "content", content, "reply_id", replyId));
		}

		public boolean deleteComment(int commentId) throws ApiException {
			return success(call(WEIBO, "delete_comment", "comment_id", commentId));
		}

		/** Deletes one's own comment of an event. */
		public boolean deleteEventComment(int eventId, int commentId) throws ApiException {
			// A refusal is false rather than an exception.
			return success(call("Event", "delete_comment", "event_id", eventId, "comment_id", commentId));
		}

		/** Comments on an event, or replies to one of its comments (replyId > 0). */
		public boolean commentEvent(int eventId, String content, int replyId) throws ApiException {
			// replyId 0 makes a plain comment on the event.
			return success(call("Event", "comment", "event_id", eventId, "content", content, "reply_id",
					replyId));
		}

		/** The forwards of a row (its id), newest first. */
		public ListData<SociaxItem> repostsTimeline(int count, int rowId, int weiboId) throws ApiException,
				DataInvalidException {
			// rowId and weiboId are both posted.
			return list(array(call(WEIBO, "reposts", "row_id", rowId, "feed_id", weiboId, "count", count)),
					Weibo.class);
		}

		public ListData<SociaxItem> repostsFooterTimeline(Weibo last, int count, int weiboId)
				throws ApiException, DataInvalidException {
			// The older page sends weiboId as row_id and the given post's id as max_id.
			return list(array(call(WEIBO, "reposts", "row_id", weiboId, "count", count, "max_id",
					last.getWeiboId())), Weibo.class);
		}

		/** Posts that @ the signed-in user. */
		public ListData<SociaxItem> mentions(int maxId, int count) throws ApiException, DataInvalidException {
			// maxId 0 asks for the newest.
			return list(array(call(WEIBO, "mentions", "max_id", maxId, "count", count)), Weibo.class);
		}

		/** Comments others made on the signed-in user's posts. */
		public ListData<SociaxItem> commentsToMe(int maxId, int count) throws ApiException,
				DataInvalidException {
			// maxId 0 asks for the newest.
			return list(array(call(WEIBO, "comments_to_me", "max_id", maxId, "count", count)), Comment.class);
		}

		/** Comments the signed-in user sent, newest first, older than maxId (0: the newest). */
		public ListData<SociaxItem> commentsByMe(int maxId, int count) throws ApiException,
				DataInvalidException {
			return list(array(call(WEIBO, "comments_by_me", "max_id", maxId, "count", count)), Comment.class);
		}

		/** The topics of the posts, most recently used first, a page at a time. */
		public ListData<SociaxItem> topics(int page, int count) throws ApiException, DataInvalidException {
			// Paged by page number.
			return list(array(call(WEIBO, "topics", "page", page, "count", count)), Topic.class);
		}

		/** The signed-in user's posts others liked, each with its liker (digg_uid). */
		public ListData<SociaxItem> diggsToMe(int maxId, int count) throws ApiException, DataInvalidException {
			// maxId 0 asks for the newest.
			return list(array(call(WEIBO, "diggs_to_me", "max_id", maxId, "count", count)), Weibo.class);
		}

		/** A user's posts, newest first. */
		public ListData<SociaxItem> userTimeline(int uid, int maxId, int count) throws ApiException,
				DataInvalidException {
			// maxId 0 asks for the newest.
			return list(array(call(WEIBO, "user_timeline", "uid", uid, "max_id", maxId, "count", count)),
					Weibo.class);
		}

		/**
		 * The signed-in user's friends (act "friends_feeds") whose names hold the key (all when
		 * null), each with the newest share and the count of new ones, a page of 20.
		 */
		public ListData<SociaxItem> commonShare(String act, String key, int page) throws ApiException,
				DataInvalidException {
			// Items are built as ShareMessage models.
			return list(array(call(WEIBO, "common_share", "act", act, "key", key, "page", page)),
					ShareMessage.class);
		}

		/** The square: everyone's public posts (user type "0": of all members), older than maxId. */
		public ListData<SociaxItem> publicTimeline(String userType, int maxId, int count) throws ApiException,
				DataInvalidException {
			// userType is posted as user_type.
			return list(array(call(WEIBO, "public_timeline", "user_type", userType, "max_id", maxId, "count",
					count)), Weibo.class);
		}

		/** The posts of the members of the signed-in user's centre, older than maxId. */
		public ListData<SociaxItem> centerTimeline(int maxId, int count) throws ApiException,
				DataInvalidException {
			// maxId 0 asks for the newest.
			return list(array(call(WEIBO, "center_timeline", "max_id", maxId, "count", count)), Weibo.class);
		}

		/** The photos of a user's posts, a page at a time. */
		public ListData<StringItem> getWeiboPhoto(int uid, int count, int page) throws ApiException {
			ListData<StringItem> list = new ListData<StringItem>();
			try {
				// The items are copied into a list typed for StringItem; a model failure becomes
				// an ApiException.
				list.addAll(list(array(call(WEIBO, "user_photos", "uid", uid, "count", count, "page", page)),
						StringItem.class));
			} catch (DataInvalidException e) {
				throw new ApiException(e.getMessage());
			}
			return list;
		}

		/** The posts with #key#: {"top":[..], "data":[..], "topic":{"name":..}}, older than maxId. */
		public Topics getTopicWeiboListNew(String key, int maxId, int count) throws ApiException {
			// The first page (maxId 0) passes 1 to Topics and any later page passes 2.
			return new Topics(object(call(WEIBO, "topic_timeline", "topic", key, "max_id", maxId, "count",
					count)), maxId == 0 ? 1 : 2);
		}

		/** An image with its like state: {"attachurl":.., "isdigg":0|1, "uid":.., "des":..}. */
		public Object getEventImageDetail(int id) throws ApiException {
			// Checked answer text; the caller parses it.
			return checked(call(WEIBO, "image_detail", "id", id));
		}

		/** Likes (type "1") or unlikes ("0") an image: {"status":..}. */
		public Object doImageDigg(int id, String type) throws ApiException {
			// Raw text, not checked.
			return call(WEIBO, "image_digg", "id", id, "type", type);
		}

		/** A page of an event's photos: {"data":[{id, uid, attachurl, des}], "totalPages":..}. */
		public Object getEventImage(int eventId, int page) throws ApiException {
			// Checked answer text; the caller parses it.
			return checked(call("Event", "event_images", "event_id", eventId, "page", page));
		}
	}

	public static final class NotifytionApi {
		/**
		 * Module name of the notice calls.
		 */
		private static final String NOTIFY = "Notify";

		/** The home header: {"festivalStr":greeting,"spread_ad_list":[{id,name,url,type,image}]}. */
		public Object getBannerAndTipsList() throws ApiException {
			// The raw checked text of the header, for the caller to parse.
			return checked(call(NOTIFY, "banner_tips"));
		}

		/** The home banner: a JSON array of ads ({id, name, url, image}), "null" when there is none. */
		public Object getTjAdbList() throws ApiException {
			// String.valueOf turns a missing array into the text "null" rather than failing.
			return String.valueOf(object(call(NOTIFY, "banner_tips")).optJSONArray("spread_ad_list"));
		}

		/** The newest system notices (type 1 also marks them read). */
		public ListData<SociaxItem> getSystemNotify(int type) throws ApiException {
			try {
				// Starts at the newest (maxId 0); a model failure becomes an ApiException.
				return getSystemNotify(type, 0);
			} catch (DataInvalidException e) {
				throw new ApiException(e.getMessage());
			}
		}

		/** The system notices older than maxId. */
		public ListData<SociaxItem> getSystemNotify(int type, int maxId) throws ApiException,
				DataInvalidException {
			// Items are built as DongTaiItem models.
			return list(array(call(NOTIFY, "system", "type", type, "max_id", maxId)), DongTaiItem.class);
		}

		/** Care notices of a kind (1 course, 2 care, 3 coupon, 4 greeting), older than maxId (0: newest). */
		public ListData<SociaxItem> getBabyCareNotify(String type, int sinceId, int maxId) throws ApiException,
				DataInvalidException {
			// sinceId is posted as since_id.
			return list(array(call(NOTIFY, "baby_care", "type", type, "since_id", sinceId, "max_id", maxId)),
					GuanHuaiItem.class);
		}

	}

	public static final class Friendships {
		private static final String FOLLOW = "Follow";

		/**
		 * The user's followers (type 0), followings (1) or mutual follows (2) whose names hold the
		 * key (all when null), a page at a time.
		 */
		public ListData<SociaxItem> followList(int uid, int type, String key, int page, int count)
				throws ApiException, DataInvalidException {
			// A null key is posted as "", and the server then matches all names.
			return list(array(call(FOLLOW, "list", "uid", uid, "type", type, "key", key, "page", page, "count",
					count)), User.class);
		}

		/** Follows: 1 followed, 2 request sent (the user validates follows), 3 blacklisted. */
		public int create(User user) throws ApiException, DataInvalidException, VerifyErrorException {
			// object() throws on a status-0 refusal, so the value is 1, 2 or 3, or 0 when the
			// answer has no status.
			return object(call(FOLLOW, "create", "uid", user.getUid())).optInt("status");
		}

		public boolean destroy(User user) throws ApiException, DataInvalidException, VerifyErrorException {
			// A refusal is false rather than an exception.
			return success(call(FOLLOW, "destroy", "uid", user.getUid()));
		}

		public boolean addBlackList(User user) throws ApiException, DataInvalidException,
				VerifyErrorException {
			// A refusal is false rather than an exception.
			return success(call(FOLLOW, "add_blacklist", "uid", user.getUid()));
		}

		public boolean delBlackList(User user) throws ApiException, DataInvalidException,
				VerifyErrorException {
			// A refusal is false rather than an exception.
			return success(call(FOLLOW, "del_blacklist", "uid", user.getUid()));
		}

	}

	public static final class STContacts {
		public boolean contacterCreate(User user) throws ApiException, DataInvalidException,
				VerifyErrorException {
			// A refusal is false rather than an exception.
			return success(call("Contact", "create", "uid", user.getUid()));
		}

		public boolean contacterDestroy(User user) throws ApiException, DataInvalidException,
				VerifyErrorException {
			// A refusal is false rather than an exception.
			return success(call("Contact", "destroy", "uid", user.getUid()));
		}

	}

	public static final class Favorites {
		/**
		 * Module name of the favourite calls.
		 */
		private static final String FAVORITE = "Favorite";

		public boolean create(Weibo weibo) throws ApiException {
			// Only the post's id is sent.
			return success(call(FAVORITE, "create", "feed_id", weibo.getWeiboId()));
		}

		public boolean destroy(Weibo weibo) throws ApiException {
			// Only the post's id is sent.
			return success(call(FAVORITE, "destroy", "feed_id", weibo.getWeiboId()));
		}

		/** Reports a post; the answer's "info" is the text shown. */
		public Object denounce(String weiboId) throws ApiException {
			// The checked answer text, for the caller to read "info" from.
			return checked(call(FAVORITE, "denounce", "feed_id", weiboId));
		}

		/** The signed-in user's favourite posts, newest first, older than maxId (0: the newest). */
		public ListData<SociaxItem> favorites(int maxId, int count) throws ApiException, DataInvalidException {
			// maxId 0 asks for the newest.
			return list(array(call(FAVORITE, "list", "max_id", maxId, "count", count)), Weibo.class);
		}

	}

	public static final class Tasks {
		/**
		 * Module name of the task calls.
		 */
		private static final String MOD = "Task";

		/** The task categories, each with its count of tasks done ("1/3"). */
		public ListData<SociaxItem> getTaskCategoryList() throws ApiException, DataInvalidException {
			// Items are built as TaskCategory models.
			return list(array(call(MOD, "category_list")), TaskCategory.class);
		}

		/** The tasks of the category, with the user's done (is_over) and starred (is_star) marks. */
		public ListData<SociaxItem> getTaskByType(TaskCategory category) throws ApiException,
				DataInvalidException {
			// The category's id from gettId() is sent as cate_id.
			return list(array(call(MOD, "task_list", "cate_id", category.gettId())), Task.class);
		}

		public boolean starTask(Task task) throws ApiException {
			// Only the task's id is sent.
			return success(call(MOD, "star_task", "task_id", task.getTaskId()));
		}

		public boolean unStarTask(Task task) throws ApiException {
			// Only the task's id is sent.
			return success(call(MOD, "unstar_task", "task_id", task.getTaskId()));
		}

		/** Marks the task done; a done task's points count in the user's score. */
		public boolean doTask(Task task) throws ApiException {
			// Only the task's id is sent; success() reads the answer.
			return success(call(MOD, "do_task", "task_id", task.getTaskId()));
		}

		public boolean unDoTask(Task task) throws ApiException {
			// Only the task's id is sent.
			return success(call(MOD, "undo_task", "task_id", task.getTaskId()));
		}
	}

	public static final class Questions {
		/**
		 * Module name of the question calls.
		 */
		private static final String MOD = "Question";

		/** The help centre's hot questions. */
		public ListData<SociaxItem> getHotQuestion() throws ApiException {
			// The hot list needs no fields.
			return questions("hot");
		}

		/** The questions whose title or answer holds the key. */
		public ListData<SociaxItem> searchQuestion(String key) throws ApiException {
			// The key is posted as "key".
			return questions("search", "key", key);
		}

		public ListData<SociaxItem> getQuestionByCate(int cateId) throws ApiException {
			// The category id is posted as cate_id.
			return questions("by_cate", "cate_id", cateId);
		}

		/** The categories of questions, as questions that have only an id and a title. */
		public ListData<SociaxItem> getQuestionCate() throws ApiException {
			// Categories use the same Question model as questions.
			return questions("cate_list");
		}

		/**
		 * All question lists go through here: the extra pairs pass to call, and a model failure
		 * becomes an ApiException.
		 */
		private static ListData<SociaxItem> questions(String act, Object... keysAndValues) throws ApiException {
			try {
				return list(array(call(MOD, act, keysAndValues)), com.melbeno.sociax.modle.Question.class);
			} catch (DataInvalidException e) {
				throw new ApiException(e.getMessage());
			}
		}
	}

	public static final class ChannelApi {
		/**
		 * Module name of the channel calls.
		 */
		private static final String MOD = "Channel";

		public ListData<SociaxItem> getAllChannel() throws ApiException {
			try {
				// A model failure becomes an ApiException.
				return list(array(call(MOD, "all_channel")), com.melbeno.sociax.modle.Channel.class);
			} catch (DataInvalidException e) {
				throw new ApiException(e.getMessage());
			}
		}

		/** The posts of a channel, newest first, older than maxId (0: the newest). */
		public ListData<SociaxItem> channelFeed(int channelId, int maxId, int count) throws ApiException,
				DataInvalidException {
			// maxId 0 asks for the newest.
			return list(array(call(MOD, "channel_feed", "channel_id", channelId, "max_id", maxId, "count", count)),
					Weibo.class);
		}
	}

	public static final class WeibaApi implements ApiWeiba {
		/**
		 * Module name of the forum calls.
		 */
		private static final String WEIBA = "Weiba";

		/** Follows the forum. */
		public boolean create(int weibaId) throws ApiException {
			// A refusal is false rather than an exception.
			return success(call(WEIBA, "follow", "weiba_id", weibaId));
		}

		public boolean destroy(int weibaId) throws ApiException {
			// A refusal is false rather than an exception.
			return success(call(WEIBA, "unfollow", "weiba_id", weibaId));
		}

		public ListData<SociaxItem> getWeibas() throws ApiException, DataInvalidException {
			// Always the first page of 20, with no key.
			return getWeibasFooter(null, 1, 20);
		}

		public ListData<SociaxItem> getWeibasFooter(Weiba last, int page, int count) throws ApiException,
				DataInvalidException {
			// Delegates with a null key, so all forums are listed.
			return searchWeibaFooter(null, page, count);
		}

		/** Forums whose names hold the key (all when null). */
		public ListData<SociaxItem> searchWeiba(String key) throws ApiException, DataInvalidException {
			// The first page of 20.
			return searchWeibaFooter(key, 1, 20);
		}

		public ListData<SociaxItem> searchWeibaFooter(String key, int page, int count) throws ApiException,
				DataInvalidException {
			// A null key is posted as "".
			return list(array(call(WEIBA, "weibas", "key", key, "page", page, "count", count)), Weiba.class);
		}

		public boolean cretePost(Posts posts) throws ApiException {
			// Only the post's forum id, title and content are sent.
			return success(call(WEIBA, "create_post", "weiba_id", posts.getWeibaId(), "title", posts.getTitle(),
					"content", posts.getContent()));
		}

		/** The posts of a forum, newest first, a page at a time. */
		public ListData<SociaxItem> weibaPosts(int weibaId, int page, int count) throws ApiException,
				DataInvalidException {
			// Items are built as Posts models.
			return list(array(call(WEIBA, "weiba_posts", "weiba_id", weibaId, "page", page, "count", count)),
					Posts.class);
		}

		/** One post, with the signed-in user's favourite flag. */
		public Posts showPost(int postId) throws ApiException, DataInvalidException {
			// Built with item(), so a DataInvalidException from the Posts constructor passes out
			// unchanged.
			return item(object(call(WEIBA, "show_post", "post_id", postId)), Posts.class);
		}

		/** The comments of a post, oldest first, a page at a time. */
		public ListData<SociaxItem> postComments(int postId, int page, int count) throws ApiException,
				DataInvalidException {
			// Items are built as Comment models.
			return list(array(call(WEIBA, "post_comments", "post_id", postId, "page", page, "count", count)),
					Comment.class);
		}

		public boolean commentPost(CommentPost comment) throws ApiException {
			// Only the post id and the content are sent.
			return success(call(WEIBA, "comment_post", "post_id", comment.getPostId(), "content",
					comment.getContent()));
		}

		public boolean favoritePost(int postId) throws ApiException {
			// A refusal is false rather than an exception.
			return success(call(WEIBA, "favorite_post", "post_id", postId));
		}

		public boolean unfavoritePost(int postId) throws ApiException {
			// A refusal is false rather than an exception.
			return success(call(WEIBA, "unfavorite_post", "post_id", postId));
		}

		/** Posts of a kind (act: the signed-in user's "my_posts", "commented_posts", "favorite_posts", or "search_post" by key). */
		private static ListData<SociaxItem> posts(String act, String key, int page, int count)
				throws ApiException, DataInvalidException {
			// The key is posted even when null, as "".
			return list(array(call(WEIBA, act, "key", key, "page", page, "count", count)), Posts.class);
		}

		public ListData<SociaxItem> posteds(int sinceId) throws ApiException, DataInvalidException {
			// Always the first page of 20, whatever sinceId is.
			return posts("my_posts", null, 1, 20);
		}

		public ListData<SociaxItem> postedsHeader(int page, int count) throws ApiException,
				DataInvalidException {
			// Header and footer make the same call; only the page passed in differs.
			return posts("my_posts", null, page, count);
		}

		public ListData<SociaxItem> postedsFooter(int page, int count) throws ApiException,
				DataInvalidException {
			// The same call as postedsHeader.
			return posts("my_posts", null, page, count);
		}

		public ListData<SociaxItem> commenteds(int sinceId) throws ApiException, DataInvalidException {
			// Always the first page of 20.
			return posts("commented_posts", null, 1, 20);
		}

		public ListData<SociaxItem> commentedsHeader(int page, int count) throws ApiException,
				DataInvalidException {
			// Header and footer make the same call.
			return posts("commented_posts", null, page, count);
		}

		public ListData<SociaxItem> commentedsFooter(int page, int count) throws ApiException,
				DataInvalidException {
			// The same call as commentedsHeader.
			return posts("commented_posts", null, page, count);
		}

		public ListData<SociaxItem> favoritePostsList(int sinceId) throws ApiException, DataInvalidException {
			// Always the first page of 20.
			return posts("favorite_posts", null, 1, 20);
		}

		public ListData<SociaxItem> favoritePostsListHeader(int page, int count) throws ApiException,
				DataInvalidException {
			// Header and footer make the same call.
			return posts("favorite_posts", null, page, count);
		}

		public ListData<SociaxItem> favoritePostsListFooter(int page, int count) throws ApiException,
				DataInvalidException {
			// The same call as favoritePostsListHeader.
			return posts("favorite_posts", null, page, count);
		}

		public ListData<SociaxItem> searchPost(String key) throws ApiException, DataInvalidException {
			// The first page of 20 for the key.
			return posts("search_post", key, 1, 20);
		}

		public ListData<SociaxItem> searchPostHeader(String key, int page, int count) throws ApiException,
				DataInvalidException {
			// Header and footer make the same call.
			return posts("search_post", key, page, count);
		}

		public ListData<SociaxItem> searchPostFooter(String key, int page, int count) throws ApiException,
				DataInvalidException {
			// The same call as searchPostHeader.
			return posts("search_post", key, page, count);
		}
	}

	public static final class Messages implements ApiMessage {
		/** The signed-in user's conversations, the latest message of each, newest first. */
		public ListData<SociaxItem> inbox(int page, int count) throws ApiException, DataInvalidException {
			// Items are built as Message models.
			return list(array(call("Message", "inbox", "page", page, "count", count)), Message.class);
		}

		/** The messages of a conversation, oldest first, from the since-th on. */
		public ListData<SociaxItem> messageDetail(int listId, int since) throws ApiException,
				DataInvalidException {
			// since is posted as is.
			return list(array(call("Message", "detail", "list_id", listId, "since", since)), Message.class);
		}

		/** Adds the message's content to its conversation (listId). */
		public boolean reply(Message message) throws ApiException {
			// Only the list id and content are taken from the message.
			return success(call("Message", "reply", "list_id", message.getListId(), "content",
					message.getContent()));
		}

		/** Starts a private conversation with a user (or adds to the open one). */
		public boolean createMessage(int toUid, String content) throws ApiException {
			// A false result covers any answer success() does not accept.
			return success(call("Message", "create", "to_uid", toUid, "content", content));
		}

		/** Accepts a follow request of the user fid. */
		public Object followValidate(int fid) throws ApiException {
			// Checked answer text.
			return checked(call("Follow", "validate", "uid", fid));
		}

		/** Deletes a system notice. */
		public Object delNotify(int id) throws ApiException {
			// Checked answer text.
			return checked(call("Notify", "delete", "id", id));
		}

		/** Accepts a family request of the user fid. */
		public Object qinValidate(int fid) throws ApiException {
			// Uses the Family module name of the outer class rather than Message.
			return checked(call(FAMILY, "validate", "uid", fid));
		}

	}

	public static final class MobileApps implements ApiMobileApps {
		/**
		 * Module name of the app centre calls.
		 */
		private static final String MOD = "App";

		/** The app centre's apps, each with whether the signed-in user installed it. */
		public ListData<SociaxItem> getMobileAppsList() throws ApiException {
			try {
				// A model failure becomes an ApiException.
				return list(array(call(MOD, "app_list")), com.melbeno.sociax.modle.MobileApp.class);
			} catch (DataInvalidException e) {
				throw new ApiException(e.getMessage());
			}
		}

		/** Installs the app for the user uid (0: the signed-in user). */
		public boolean installApp(int uid, int appId) throws ApiException {
			// checked throws on an object refusal first, so a refusal is an exception here. Any
			// other answer is then read by success().
			return success(checked(call(MOD, "install", "uid", uid, "app_id", appId)));
		}

		public boolean uninstallApp(int uid, int appId) throws ApiException {
			// Same reading as installApp: a refusal throws, other answers go through success().
			return success(checked(call(MOD, "uninstall", "uid", uid, "app_id", appId)));
		}
	}
}

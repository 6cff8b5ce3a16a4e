/*
 * Builds a feed post from JSON, requiring a feed_id key, reading the rest leniently, and keeping
 * the object's text in tempJsonString. Nested data becomes nested items: attachments become
 * ImageAttach, a reposted post another Weibo, a forum post Posts, and approvals UserApprove. The
 * datasource and growth tags are parsed from the stored text on first request and cached in
 * transient fields. After deserialization those fields are empty, and they are rebuilt from that
 * text.
 */
package com.melbeno.sociax.modle;

import com.ixlavik.gymboree.model.GrowthTags;
import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.exception.WeiboDataInvalidException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of the feed. It keeps the JSON it was read from (getTempJsonString), which is what the
 * local store saves; the datasource and the growth tag are read from it when first asked for.
 */
@SuppressWarnings("serial")
public class Weibo extends SociaxItem {
	/** The client a post was sent from; the JSON gives its ordinal. */
	public enum From {
		/**
		 * Order matters: the JSON sends an ordinal, so inserting or reordering constants changes
		 * how stored posts read.
		 */
		WEB, PHONE, ANDROID, IPHONE, IPAD
	}

	private int weiboId;
	private int uid;
	private String username;
	private String userface;
	private String ctime;
	private String content;
	private String type;
	private From from;
	private List<ImageAttach> attachs;
	private String attachType;
	private int isDel;
	private String is_close = "0";
	private int comment;
	private int transpondCount;
	private int transpondId;
	private Weibo transpond;
	private int diggNum;
	private int isDigg;
	private int digUid;
	private boolean favorited;
	private Posts posts;
	private UserApprove usApprove;
	private String grow_tag_first = "0";
	private String grow_tag_id = "0";
	private String growthTag = "0";
	private String showDate = "0";
	private boolean is_top;
	private int appRowId;
	private String tempJsonString;
	private transient Datasource datasource;
	private transient GrowthTags growthTags;

	public Weibo() {
	}

	public Weibo(JSONObject data) throws WeiboDataInvalidException {
		// Only the key's presence is checked here; a feed_id of 0 or a non-number still builds a
		// post, which then fails checkValid.
		if (data == null || !data.has("feed_id")) {
			throw new WeiboDataInvalidException("分享数据错误");
		}
		tempJsonString = data.toString();
		weiboId = data.optInt("feed_id");
		uid = data.optInt("uid");
		username = data.optString("uname");
		userface = data.optString("avatar");
		ctime = data.optString("ctime");
		content = data.optString("content");
		type = data.optString("type");
		int f = data.optInt("from", -1);
		// Out-of-range or missing values leave from null rather than throwing; with five
		// constants, 2 maps to ANDROID and 7 maps to null.
		from = f >= 0 && f < From.values().length ? From.values()[f] : null;
		JSONArray a = data.optJSONArray("attachs");
		// attachs stays null, not an empty list, when the array is missing or empty.
		if (a != null && a.length() > 0) {
			attachs = new ArrayList<ImageAttach>();
			for (int i = 0; i < a.length(); i++) {
				attachs.add(new ImageAttach(a.optJSONObject(i)));
			}
		}
		attachType = data.optString("attach_type");
		isDel = data.optInt("is_del");
		is_close = data.optString("is_close", "0");
		comment = data.optInt("comment_count");
		transpondCount = data.optInt("repost_count");
		transpondId = data.optInt("transpond_id");
		JSONObject t = data.optJSONObject("transpond");
		if (t != null) {
			// Parsing the repost recurses, so a nested object without feed_id throws and fails the
			// whole outer post.
			transpond = new Weibo(t);
		} else if (transpondId > 0) {
			// When only the id of the reposted post is given, a Weibo marked deleted (isDel 1)
			// with empty texts is built. This means getTranspond is non-null whenever transpond_id
			// is positive.
			transpond = new Weibo();
			transpond.weiboId = transpondId;
			transpond.isDel = 1;
			transpond.type = "";
			transpond.content = "";
			transpond.username = "";
		}
		diggNum = data.optInt("digg_count");
		isDigg = data.optInt("is_digg");
		digUid = data.optInt("digg_uid");
		favorited = data.optInt("is_favorite") == 1;
		JSONObject p = data.optJSONObject("posts");
		// A Posts failure, such as a posts object without its user, is rethrown as
		// WeiboDataInvalidException with the same message.
		try {
			posts = p == null ? null : new Posts(p);
		} catch (DataInvalidException e) {
			throw new WeiboDataInvalidException(e.getMessage());
		}
		JSONObject approve = data.optJSONObject("approve");
		usApprove = approve == null ? null : new UserApprove(approve);
		// These four default to the text "0", not to an empty string, when absent.
		grow_tag_first = data.optString("grow_tag_first", "0");
		grow_tag_id = data.optString("grow_tag_id", "0");
		growthTag = data.optString("growth_tag", "0");
		showDate = data.optString("show_date", "0");
		appRowId = data.optInt("app_row_id");
	}

	private JSONObject source() {
		try {
			// Reparses the stored text on every call. A post built with the no-argument
			// constructor, or text that fails to parse, yields an empty object, so callers read
			// null sub-objects instead of failing.
			return tempJsonString == null ? new JSONObject() : new JSONObject(tempJsonString);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	@Override
	public boolean checkValid() {
		return weiboId > 0;
	}

	@Override
	public String getUserface() {
		return userface;
	}

	public int getWeiboId() {
		return weiboId;
	}

	public String getFeed_id() {
		// Returns the id as text, or an empty string when it is not positive, so an id of 0 gives
		// "" rather than "0".
		return weiboId > 0 ? String.valueOf(weiboId) : "";
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public String getCtime() {
		return ctime;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public From getFrom() {
		return from;
	}

	public Datasource getDatasource() {
		if (datasource == null) {
			// Built once and then cached; Datasource is passed null when the datasource key is
			// missing.
			datasource = new Datasource(source().optJSONObject("datasource"));
		}
		return datasource;
	}

	public List<ImageAttach> getAttachs() {
		return attachs;
	}

	public boolean hasImage() {
		// Depends only on attach_type; the attachs list is not consulted.
		return "image".equals(attachType);
	}

	public boolean hasFile() {
		return "file".equals(attachType);
	}

	public int getIsDel() {
		return isDel;
	}

	public String getIs_close() {
		return is_close;
	}

	public int getComment() {
		return comment;
	}

	public int getTranspondCount() {
		return transpondCount;
	}

	public boolean isNullForComment() {
		return comment == 0;
	}

	public boolean isNullForTranspondCount() {
		return transpondCount == 0;
	}

	public boolean isNullForTranspond() {
		return transpond == null;
	}

	public int getTranspondId() {
		return transpondId;
	}

	public Weibo getTranspond() {
		return transpond;
	}

	public int getDiggNum() {
		return diggNum;
	}

	public void setDiggNum(int diggNum) {
		this.diggNum = diggNum;
	}

	public int getIsDigg() {
		return isDigg;
	}

	public void setIsDigg(int isDigg) {
		this.isDigg = isDigg;
	}

	public int getDigUid() {
		return digUid;
	}

	public boolean isFavorited() {
		return favorited;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	public Posts getPosts() {
		return posts;
	}

	public UserApprove getUsApprove() {
		return usApprove;
	}

	public String getGrow_tag_first() {
		return grow_tag_first;
	}

	public String getGrow_tag_id() {
		return grow_tag_id;
	}

	public String getGrowthTag() {
		return growthTag;
	}

	public GrowthTags getGrowthTags() {
		// Parses only while nothing is cached. A missing grow_tags key or a failed parse leaves
		// the result null, and the next call tries again.
		JSONObject tags = growthTags == null ? source().optJSONObject("grow_tags") : null;
		try {
			if (tags != null) {
				growthTags = new GrowthTags(tags);
			}
		} catch (JSONException e) {
			// A JSONException from GrowthTags is only logged, so callers must handle a null
			// return.
			e.printStackTrace();
		}
		return growthTags;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public boolean getIs_top() {
		return is_top;
	}

	public void setIs_top(boolean is_top) {
		this.is_top = is_top;
	}

	public int getAppRowId() {
		return appRowId;
	}

	public String getTempJsonString() {
		return tempJsonString;
	}
}

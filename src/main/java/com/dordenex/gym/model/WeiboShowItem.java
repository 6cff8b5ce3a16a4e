/*
 * Holds one item of a paged feed built from a JSONObject, together with the raw JSON text, its
 * page position and its type. The JSON constructor branches on the type: "friends_feeds" wraps the
 * whole object in a nested Weibo, and any other type copies selected string keys into the flat
 * fields of this object. The part name and the first/last-in-part flags are never set by the
 * constructor, so a caller fills them through setters after construction.
 */
package com.dordenex.gym.model;

import com.melbeno.sociax.exception.WeiboDataInvalidException;
import com.melbeno.sociax.modle.Weibo;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboShowItem extends Weibo {

	private static final long serialVersionUID = 1L;
	/**
	 * Text of the JSON the item was built from, produced by data.toString() in the JSON
	 * constructor.
	 */
	private String strJSON;
	/**
	 * Page and total page count are stored exactly as passed, with no range check against each
	 * other.
	 */
	private int page;
	private int totalPage;
	private boolean isFirstInpart;
	private boolean isLastInpart;

	private String strPartName;
	/**
	 * Filled only for the "friends_feeds" type and stays null otherwise, where the flat fields
	 * below carry the data instead.
	 */
	private Weibo weibo;

	private String mods;
	private String power;
	private String stor;
	private String title;
	private String urltype;
	private String url;
	private String attach;
	private String img;
	private String img_2;

	/**
	 * Receives the "html_form" key, not a key named "content".
	 */
	private String content;
	private String ctime;
	private String urlinfo;
	private String mod_id;

	/**
	 * Leaves every field at its default: null strings, zero pages and false flags.
	 */
	public WeiboShowItem() {
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public boolean isFirstInpart() {
		return isFirstInpart;
	}

	public void setFirstInpart(boolean isFirstInpart) {
		this.isFirstInpart = isFirstInpart;
	}

	public boolean isLastInpart() {
		return isLastInpart;
	}

	public void setLastInpart(boolean isLastInpart) {
		this.isLastInpart = isLastInpart;
	}

	public String getStrPartName() {
		return strPartName;
	}

	public void setStrPartName(String strPartName) {
		this.strPartName = strPartName;
	}

	public Weibo getWeibo() {
		return weibo;
	}

	public void setWeibo(Weibo weibo) {
		this.weibo = weibo;
	}

	public String getStrJSON() {
		return strJSON;
	}

	public void setStrJSON(String strJSON) {
		this.strJSON = strJSON;
	}

	public String getMods() {
		return mods;
	}

	public void setMods(String mods) {
		this.mods = mods;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getStor() {
		return stor;
	}

	public void setStor(String stor) {
		this.stor = stor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrltype() {
		return urltype;
	}

	public void setUrltype(String urltype) {
		this.urltype = urltype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getImg_2() {
		return img_2;
	}

	public void setImg_2(String img_2) {
		this.img_2 = img_2;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getUrlinfo() {
		return urlinfo;
	}

	public void setUrlinfo(String urlinfo) {
		this.urlinfo = urlinfo;
	}

	/**
	 * data and strType must be non-null, because toString and equals are called on them before
	 * anything else. The raw JSON, page, total and type are stored before the branch, so they are
	 * set whichever branch runs.
	 */
	public WeiboShowItem(JSONObject data, int page, int totalPages,
			String strType) throws WeiboDataInvalidException {

		setStrJSON(data.toString());
		setPage(page);
		setTotalPage(totalPages);
		setType(strType);

		if(strType.equals("friends_feeds")){
			// The declared WeiboDataInvalidException is not caught here, so it reaches the caller
			// of this constructor.
			this.weibo = new Weibo(data);
		}else{
			// Each key is read only when present, so a missing key leaves its field null. A
			// JSONException ends the copying at that key: fields read earlier keep their values,
			// later ones stay null, and the object is still constructed.
			try {
				if (data.has("mods"))
					this.setMods(data.getString("mods"));
				if (data.has("power"))
					this.setPower(data.getString("power"));
				if (data.has("stor"))
					this.setStor(data.getString("stor"));
				if (data.has("title"))
					this.setTitle(data.getString("title"));
				if (data.has("urltype"))
					this.setUrltype(data.getString("urltype"));
				if (data.has("mods"))
					this.setMods(data.getString("mods"));
				if (data.has("url"))
					this.setUrl(data.getString("url"));
				if (data.has("attach"))
					this.setAttach(data.getString("attach"));
				if (data.has("img_2"))
					this.setImg_2(data.getString("img_2"));
				if (data.has("html_form"))
					this.setContent(data.getString("html_form"));
				if (data.has("img"))
					this.setImg(data.getString("img"));
				if (data.has("ctime"))
					this.setCtime(data.getString("ctime"));
				if (data.has("urlinfo"))
					this.setUrlinfo(data.getString("urlinfo"));
				if (data.has("mod_id"))
					this.setMod_id(data.getString("mod_id"));
				
			} catch (JSONException e) {
				// The failure is only printed, so the caller gets no signal that fields are
				// missing.
				e.printStackTrace();
			}
		}
	}

	public String getMod_id() {
		return mod_id;
	}

	public void setMod_id(String mod_id) {
		this.mod_id = mod_id;
	}
}

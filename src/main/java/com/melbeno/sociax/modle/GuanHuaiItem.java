/*
 * Reads a care notice from JSON into final fields, with missing keys becoming 0 or empty strings.
 * The notice is valid once its id is positive, and its picture doubles as the item's face.
 */
package com.melbeno.sociax.modle;

import com.melbeno.sociax.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * A care notice of the club (course news, care, greeting, coupon): title, picture and text.
 */
@SuppressWarnings("serial")
public class GuanHuaiItem extends SociaxItem {
	private final int id;
	private final String title;
	private final String pic;
	private final String body;
	private final String ctime;

	public GuanHuaiItem(JSONObject data) throws DataInvalidException {
		super(data);
		id = data.optInt("id");
		title = data.optString("title");
		pic = data.optString("pic");
		body = data.optString("body");
		ctime = data.optString("ctime");
	}

	/**
	 * Reads a notice kept in the local cache; the tag only marks where it came from.
	 */
	public GuanHuaiItem(JSONObject data, String tag) throws DataInvalidException {
		// The tag is ignored and the item is read exactly as the one-argument constructor reads
		// it, so cached and fresh notices end up identical.
		this(data);
	}

	@Override
	public boolean checkValid() {
		return id > 0;
	}

	@Override
	public String getUserface() {
		// The picture address stands in as the face, so code that shows an item's face shows the
		// notice's picture.
		return pic;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getBoby() {
		return body;
	}

	public String getCtime() {
		return ctime;
	}
}

/*
 * Wraps one start-up advert parsed from JSON. It keeps the raw JSON text, the image url, the link
 * url and the title. Setting the image url also derives a file name from the url's last path
 * segment.
 */
package com.ixlavik.gymboree.tertiary.model_component;

import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONObject;

public class ModelStartAds extends SociaxItem {
	private String md2String;
	private String imgUrl;
	private String linkUrl;
	private String title;
	private String fileName;// 图片名字（不含扩展名），用作文件名的一部分

	/**
	 * Each field is read only if its key exists, and a read that fails is printed and skipped, so
	 * a missing key leaves that field null.
	 */
	public ModelStartAds(JSONObject json) {
		this.setMd2String(json.toString());
		if (json.has("img"))
			try {
				setImgUrl(json.getString("img"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (json.has("url"))
			try {
				setLinkUrl(json.getString("url"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (json.has("title"))
			try {
				setTitle(json.getString("title"));
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public String getMd2String() {
		return md2String;
	}

	public void setMd2String(String md2String) {
		this.md2String = md2String;
	}

	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * @param imgUrl
	 *            the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
		// The file name is the text between the last "/" and the last "."; for example,
		// "img/ads/banner01.png" gives "banner01". A url with no "/" gives "". So does a url with
		// no "." after the last "/", because substring throws and the exception is caught.
		String filename = "";
		if (imgUrl.contains("/")) {
			try {
				filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1,
						imgUrl.lastIndexOf("."));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setFileName(filename);
	}

	/**
	 * @return the linkUrl
	 */
	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * @param linkUrl
	 *            the linkUrl to set
	 */
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getUserface() {
		return null;
	}

	@Override
	public boolean checkValid() {
		// This always reports false, whatever the fields hold.
		return false;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}

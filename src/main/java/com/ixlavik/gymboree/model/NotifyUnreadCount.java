/*
 * Gathers unread counts for eight notice kinds from a JSON array of type and count pairs. Each
 * count is stored in its own int field, which stays 0 until set.
 */
package com.ixlavik.gymboree.model;

import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyUnreadCount extends SociaxItem{
	private int dtNum;
	private int atMeNum;
	private int plNum;
	private int zanNum;
	private int classNum;
	private int ghNum;
	private int whNum;
	private int yhNum;
	
	public int getClassNum() {
		return classNum;
	}
	public void setClassNum(int classNum) {
		this.classNum = classNum;
	}
	public int getGhNum() {
		return ghNum;
	}
	public void setGhNum(int gnNum) {
		this.ghNum = gnNum;
	}
	public int getYhNum() {
		return yhNum;
	}
	public void setYhNum(int yhNum) {
		this.yhNum = yhNum;
	}
	public int getWhNum() {
		return whNum;
	}
	public void setWhNum(int whNum) {
		this.whNum = whNum;
	}
	public int getZanNum() {
		return zanNum;
	}
	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}
	public int getPlNum() {
		return plNum;
	}
	public void setPlNum(int plNum) {
		this.plNum = plNum;
	}
	public int getAtMeNum() {
		return atMeNum;
	}
	public void setAtMeNum(int atMeNum) {
		this.atMeNum = atMeNum;
	}
	public int getDtNum() {
		return dtNum;
	}
	public void setDtNum(int dtNum) {
		this.dtNum = dtNum;
	}
	
	/**
	 * A null array leaves every count at 0. Each element's "type" is matched against eight tags;
	 * unknown tags are ignored, and when a tag repeats, the later element wins. For example,
	 * [{"type":"atme","count":"3"},{"type":"atme","count":"5"}] gives atMeNum 5 and 0 everywhere
	 * else.
	 */
	public NotifyUnreadCount(JSONArray ja){
		if(ja!=null){
			for(int i=0;i<ja.length();i++){
				// The try sits inside the loop, so an element without a "type", or without a
				// "count" for a known tag, is printed and skipped while the rest are still read. A
				// count that is not an integer throws NumberFormatException, which is not caught
				// and ends the constructor.
				try {
					JSONObject jo=ja.getJSONObject(i);
					if ("notify".equals(jo.getString("type"))) {
						setDtNum(Integer.parseInt(jo.getString("count")));
					}
					if ("atme".equals(jo.getString("type"))) {
						setAtMeNum(Integer.parseInt(jo.getString("count")));
					}
					if ("comment".equals(jo.getString("type"))) {
						setPlNum(Integer.parseInt(jo.getString("count")));
					}
					if ("unread_digg".equals(jo.getString("type"))) {
						setZanNum(Integer.parseInt(jo.getString("count")));
					}
					if ("unread_badycare_kecheng".equals(jo.getString("type"))) {
						setClassNum(Integer.parseInt(jo.getString("count")));
					}
					if ("unread_badycare_guanhuai".equals(jo.getString("type"))) {
						setGhNum(Integer.parseInt(jo.getString("count")));
					}
					if ("unread_badycare_youhui".equals(jo.getString("type"))) {
						setYhNum(Integer.parseInt(jo.getString("count")));
					}
					if ("unread_badycare_wenhou".equals(jo.getString("type"))) {
						setWhNum(Integer.parseInt(jo.getString("count")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	@Override
	public boolean checkValid() {
		return false;
	}

	@Override
	public String getUserface() {
		return null;
	}

	
}

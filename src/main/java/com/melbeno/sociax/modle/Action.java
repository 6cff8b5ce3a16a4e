/*
 * Holds an event parsed from a server JSON object: its title, time, cover, counts, owner and
 * optional vote options. The JSONObject constructor reads the required keys first, then the
 * optional ones guarded by has(). Any exception is printed and stops parsing, so the remaining
 * fields keep their defaults. VotePos is an inner class for one vote option, holding its id, name
 * and count, plus a per value taken from a parallel array.
 */
package com.melbeno.sociax.modle;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Action extends SociaxItem {

	private int id;
	private String title;
	private String time;
	private String range;
	private String tpyename;
	private String cover;
	private int joinCount;
	private int tpyeId;
	private int collectionCount;
	private String detail;
	private String explain;
	private int commentCount;
	private boolean hasVote;
	private int collection;
	private boolean canJoin;
	private int glimit;
	private List<VotePos> listVotePos;
	private User user;
	private String url;
	private int event_status;

	public int getEvent_status() {
		return event_status;
	}

	public void setEvent_status(int event_status) {
		this.event_status = event_status;
	}

	/**
	 * Builds an item that carries only an id; str must be a decimal integer, or Integer.parseInt
	 * throws NumberFormatException to the caller.
	 */
	public Action(String str){
		setId(Integer.parseInt(str));
	}
	public Action(JSONObject jo) {
		// Required keys are read in order; if one is missing, getX throws, and every field after
		// it, including all the optional ones, stays at its default.
		try {
			setId(jo.getInt("id"));
			setTitle(jo.getString("title"));
			setTime(jo.getString("time"));
			setTpyename(jo.getString("typename"));
			setRange(jo.getString("event_range"));
			setCover(jo.getString("cover"));
			setJoinCount(jo.getInt("joinCount"));
			setTpyeId(jo.getInt("type"));
			setCollectionCount(jo.getInt("collectionCount"));
			// The explain key fills detail, so this constructor never sets the explain field
			// itself.
			setDetail(jo.getString("explain"));
			setCommentCount(jo.getInt("commentCount"));
			if (jo.has("canJoin")) {
				setCanJoin(jo.getBoolean("canJoin"));
			}
			if (jo.has("collection")) {
				setCollection(jo.getInt("collection"));
			}
			if (jo.has("user_info")) {
				setUser(new User(jo.getJSONObject("user_info")));
			}
			// When both user_info and user are present, user is read second and wins.
			if (jo.has("user")) {
				setUser(new User(jo.getJSONObject("user")));
			}
			if (jo.has("event_status")) {
				setEvent_status(jo.getInt("event_status"));
			}
			if (jo.has("vote")) {
				JSONObject jo1 = jo.getJSONObject("vote");
				if (jo1.has("has_vote")) {
					setHasVote(jo1.getBoolean("has_vote"));
				}
				
				// listVotePos stays null when vote has no vote_opts, and it is never set when
				// there is no vote key.
				List<VotePos> listVotePos = null;
				if (jo1.has("vote_opts")) {
					listVotePos = new ArrayList<Action.VotePos>();
					JSONArray ja = jo1.getJSONArray("vote_opts");
					// vote_pers is paired with vote_opts by index: three options take pers[0],
					// pers[1] and pers[2]. A shorter pers array throws, which skips setListVotePos
					// and all later keys.
					JSONArray ja1 = jo1.getJSONArray("vote_pers");
					for (int i = 0; i < ja.length(); i++) {
						// VotePos is a non-static inner class, so each option keeps a reference to
						// this Action.
						VotePos votePos = new VotePos(ja.getJSONObject(i));
						votePos.setVotePer(ja1.getInt(i));
						listVotePos.add(votePos);
					}
				}
				setListVotePos(listVotePos);
			}
			if (jo.has("glimit")) {
				setGlimit(jo.getInt("glimit"));
			}
			if (jo.has("url")) {
				setUrl(jo.getString("url"));
			}
			
		} catch (Exception e) {
			System.err.println("action "+e.toString());
		}
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getTpyename() {
		return tpyename;
	}

	public void setTpyename(String tpyename) {
		this.tpyename = tpyename;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}


	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getCollectionCount() {
		if(collectionCount<0){
			return 0;
		}
		return collectionCount;
	}

	/**
	 * Clamps negatives to zero, e.g. -3 is stored as 0; the getter applies the same clamp.
	 */
	public void setCollectionCount(int collectionCount) {
		if(collectionCount<0){
			this.collectionCount = 0;
		}else{
			this.collectionCount = collectionCount;
		}
	}

	public int getTpyeId() {
		return tpyeId;
	}

	public void setTpyeId(int tpyeId) {
		this.tpyeId = tpyeId;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isHasVote() {
		return hasVote;
	}

	public void setHasVote(boolean hasVote) {
		this.hasVote = hasVote;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public boolean isCanJoin() {
		return canJoin;
	}

	public void setCanJoin(boolean canJoin) {
		this.canJoin = canJoin;
	}


	
	
	public class VotePos extends SociaxItem{
		/**
		 * Both overrides return fixed values, so an option never reports itself valid and
		 * getUserface gives null.
		 */
		@Override
		public boolean checkValid() {
			return false;
		}

		@Override
		public String getUserface() {
			return null;
		}
		int id;
		int eventId;
		String name;
		int num;
		int per;
		
		/**
		 * Parse errors are logged under the votepos tag and leave the remaining fields at their
		 * defaults.
		 */
		public VotePos(JSONObject jo)  {
			try {
				setId(jo.getInt("id"));
				setEventId(jo.getInt("event_id"));
				setName(jo.getString("name"));
				setNum(jo.getInt("num"));
			} catch (Exception e) {
				Log.e("votepos", e.toString());
			}
		}
		/**
		 * Called by the Action constructor with the vote_pers entry at the same index as this
		 * option.
		 */
		public void setVotePer(int per){
			setPer(per);
		}
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getEventId() {
			return eventId;
		}
		public void setEventId(int eventId) {
			this.eventId = eventId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public int getPer() {
			return per;
		}
		public void setPer(int per) {
			this.per = per;
		}
		
		
		
	}

	/**
	 * Returns false whatever fields were parsed.
	 */
	@Override
	public boolean checkValid() {
		return false;
	}

	@Override
	public String getUserface() {
		return null;
	}

	public int getGlimit() {
		return glimit;
	}

	public void setGlimit(int glimit) {
		this.glimit = glimit;
	}

	public List<VotePos> getListVotePos() {
		return listVotePos;
	}

	public void setListVotePos(List<VotePos> listVotePos) {
		this.listVotePos = listVotePos;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

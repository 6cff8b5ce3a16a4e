/*
 * Holds one event image's id, address, description and uploader id. It is built from JSON or
 * passed between components as a Parcelable.
 */
package com.ixlavik.gymboree.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

/**
 * 
 * @ClassName: EventImage
 * @Description:活动图片实体类
 * 
 */
public class EventImage implements Parcelable {
	private int id;
	private String imageUrl;
	private String des;
	private int uid;

	/**
	 * Every key is required here: a missing key throws, the error is logged, and the fields not
	 * yet set keep 0 or null. Keys are read in the order uid, id, attachurl, des, so a missing
	 * "id" also leaves the address and the description null.
	 */
	public EventImage(JSONObject jo) {
		try {
			this.setUid(jo.getInt("uid"));
			this.setId(jo.getInt("id"));
			this.setImageUrl(jo.getString("attachurl"));
			this.setDes(jo.getString("des"));
		} catch (Exception e) {
			Log.e("", "event image error" + e.toString());
		}
	}

	public EventImage() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public static Parcelable.Creator<EventImage> CREATOR = new Creator<EventImage>() {

		@Override
		public EventImage createFromParcel(Parcel source) {
			// Reads must follow the write order in writeToParcel: id, des, imageUrl, uid.
			// Reordering either side moves values into the wrong fields.
			EventImage p = new EventImage();
			p.setId(source.readInt());
			p.setDes(source.readString());
			p.setImageUrl(source.readString());
			p.setUid(source.readInt());
			return p;
		}

		@Override
		public EventImage[] newArray(int size) {
			return new EventImage[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(des);
		dest.writeString(imageUrl);
		dest.writeInt(uid);
	}

}

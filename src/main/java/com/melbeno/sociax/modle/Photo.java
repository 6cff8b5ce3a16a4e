/*
 * A mutable photo record that crosses between Android components as a Parcelable, rather than
 * through Serializable as the items do. writeToParcel and the private Parcel constructor must keep
 * the same field order: id, then url, then des. If the orders differ, the values read back land in
 * the wrong fields.
 */
package com.melbeno.sociax.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image the full-screen viewer pages through: its place in the set, address and caption.
 */
public class Photo implements Parcelable {
	private int id;
	private String url;
	private String des;

	public Photo() {
	}

	private Photo(Parcel in) {
		id = in.readInt();
		url = in.readString();
		des = in.readString();
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDes() {
		return des;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(url);
		dest.writeString(des);
	}

	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
		public Photo createFromParcel(Parcel in) {
			return new Photo(in);
		}

		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};
}

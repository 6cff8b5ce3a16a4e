/*
 * Keeps playback state in static fields, so every screen and the service read and change the same
 * list and position.
 */
package com.ixlavik.gymboree.utit;

import com.ixlavik.gymboree.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback state shared by the player screens and PlayService: the track list, the position of the
 * current track in it, the album or level the list came from, and whether playback is paused.
 */
public class MediaUtil {
	public static List<Music> mMp3List;
	public static int mCurrentListPostion;
	public static String id;
	public static String mAlbumName;
	public static boolean isStop;

	/**
	 * The track list itself (mMp3List); an empty list is put in its place when there is none yet.
	 */
	public static List<Music> getMp3Infos() {
		// Creating the list lazily means callers never get null, and the returned list is the
		// shared field itself, so adding to it changes the state for everyone.
		if (mMp3List == null) {
			mMp3List = new ArrayList<Music>();
		}
		return mMp3List;
	}
}

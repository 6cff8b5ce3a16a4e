/*
 * Groups Album objects in one public list. The list can start empty, hold a single album, take a
 * caller's list or be filled from a JSON array.
 */
package com.ixlavik.gymboree.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 相册集列表
 * @Description:
 * 
 */
 public class AlbumViewItem {
	public List<Album> abumlist = new ArrayList<Album>();
	public AlbumViewItem(){
		
	}
	
	public AlbumViewItem(Album album){
		this.abumlist.clear();
		this.abumlist.add(album);
	}
	
	public AlbumViewItem(List<Album> abumlist){
		this.abumlist.clear();
		// The caller's list is used as it is, not copied, so later changes made through either
		// reference show in both.
		this.abumlist = abumlist;
	}
	
	public void addAlbum(Album album) {
		this.abumlist.add(album);
	}

	public AlbumViewItem(JSONArray jarray) {
		this.abumlist.clear();
		try {
			// An element that is not an object throws and ends the loop; the albums parsed before
			// it stay in the list.
			for (int i = 0; i < jarray.length(); i++) {
				Album albumi = new Album(jarray.getJSONObject(i));
				this.abumlist.add(albumi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<Album> getAbumlist() {
		return abumlist;
	}

	public void setAbumlist(List<Album> abumlist) {
		this.abumlist = abumlist;
	}

}

/*
 * Holds one age band read from JSON, with an id, a title, a sort value and a band part that drives
 * equality.
 */
package com.ixlavik.gymboree.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Age
 * @Description: 年龄段类
 * 
 */
public class Age implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String age_name;
	private String age_part;
	private float stort;

	
	public String getAge_part() {
		return age_part;
	}

	public void setAge_part(String age_part) {
		this.age_part = age_part;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAge_name() {
		return age_name;
	}

	public void setAge_name(String age_name) {
		this.age_name = age_name;
	}

	public Age(String id, String age_name) {
		this.id = id;
		this.age_name = age_name;
	}

	public float getStort() {
		return stort;
	}

	public void setStort(float stort) {
		this.stort = stort;
	}

	/**
	 * Each key is optional. A "stort" value that is not a number throws NumberFormatException out
	 * of the constructor, because only JSONException is caught. age_part is never set here, so an
	 * Age built from JSON is equal only to itself.
	 */
	public Age(JSONObject data) {
		super();
		try {
			if (data.has("screenAge_id"))
				setId(data.getString("screenAge_id"));
			if (data.has("screenAge_title"))
				setAge_name(data.getString("screenAge_title"));
			if(data.has("stort")){
				setStort(Float.parseFloat(data.getString("stort")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean equals(Object o) {
		// Starts from identity and becomes true when both objects carry the same non-null
		// age_part. hashCode uses the same field, so bands that are equal also hash alike.
		boolean result=super.equals(o);
		if(o instanceof Age){
			Age age=(Age) o;
			String part=age.getAge_part();
			if(part!=null && part.equals(age_part)){
				result=true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		if(age_part!=null){
			return age_part.hashCode();
		}else{
			return super.hashCode();
		}
	}
	
	
	
}

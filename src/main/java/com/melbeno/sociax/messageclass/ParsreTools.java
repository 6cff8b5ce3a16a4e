/*
 * Fills objects of a given class from JSON by reflection, using each declared field name as a JSON
 * key and reading it according to the field's type. pasrsJsonStrSimpleT builds one object from the
 * JSON object under a key. pasrsJsonStrMultT builds a list from the array under a key, or from a
 * bare array. Each method calls itself or the other for fields that are lists or other classes.
 * Errors are printed and swallowed, so callers get null or a partly filled result instead of an
 * exception.
 */
package com.melbeno.sociax.messageclass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParsreTools {

	/**
	 * 解析返回过来的对象
	 */
	public static  <T> T pasrsJsonStrSimpleT(String jstring,String keyName,Class<T> tclass){
		// Stays null if parsing fails before newInstance; if a later field fails, the partly
		// filled object is returned.
		T t=null;
		Field [] fields=tclass.getDeclaredFields();
		String [] filetNames=new String[fields.length];
		for(int j=0;j<fields.length;j++){
			filetNames[j]=fields[j].getName();
		}
		try {
			JSONObject  jo = new JSONObject(jstring);
			JSONObject joobject = jo.getJSONObject(keyName);
			t=tclass.newInstance();
			// Every declared field, static ones included, needs a matching key; the first missing
			// key throws and leaves the later fields unset.
			for(int i=0;i<filetNames.length;i++){
				Field field = tclass.getDeclaredField(filetNames[i]);
				// getGenericType().toString() gives "int" for primitives, "class java.lang.String"
				// for String and "java.util.List<a.B>" for a generic list, and the branches below
				// compare that text.
				String fieldTypeStr= field.getGenericType().toString();
				Object object = new Object();
				if(fieldTypeStr.equals("int")){
					object=joobject.getInt(filetNames[i]);
				}else if(fieldTypeStr.equals("double")){
					object=joobject.getDouble(filetNames[i]);
				}else if(fieldTypeStr.equals("long")){
					object=joobject.getLong(filetNames[i]);
				}else if(fieldTypeStr.equals("boolean")){
					object=joobject.getBoolean(filetNames[i]);
				}else if(fieldTypeStr.equals("class java.lang.String")){
					object=joobject.getString(filetNames[i]);
				}else {
					if (fieldTypeStr.contains("java.util.List")) {
						int index1 = fieldTypeStr.indexOf("<");
						int index2 = fieldTypeStr.indexOf(">");
						// Takes the text between the angle brackets, e.g. java.util.List<a.B>
						// gives a.B.
						String fieldName = fieldTypeStr.substring(index1+1, index2);
						Class className = Class.forName(fieldName);
						// Re-serialises the current object so the nested call can look up the
						// array by this field's name.
						object = pasrsJsonStrMultT(joobject.toString(), filetNames[i], className);
					} else {
						// Strips the "class " prefix so Class.forName receives a bare class name.
						Class className = Class.forName(fieldTypeStr.replace("class ", ""));
						object = pasrsJsonStrSimpleT(joobject.toString(), filetNames[i], className);
					}
				}
				// Needed because model fields are usually private.
				field.setAccessible(true);
				field.set(t, object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * 解析返回过来的对象数组
	 */
	public static  <T> List<T> pasrsJsonStrMultT(String jstring,String keyName,Class<T> tclass) {
		List<T> list = new ArrayList<T>();
		Field [] fields = tclass.getDeclaredFields();
		String [] filetNames = new String[fields.length];
		for(int j=0;j<fields.length;j++){
			filetNames[j]=fields[j].getName();
		}
		try {
			JSONArray ja ;
			// A null or empty key means jstring itself is the array.
			if (keyName==null||keyName.equals("")) {
				ja = new JSONArray(jstring);
			}else {
				JSONObject jo = new JSONObject(jstring);
				 ja= jo.getJSONArray(keyName);
			}
			for (int i = 0; i <ja.length(); i++) {
				// The class needs an accessible no-argument constructor; a throw here or in any
				// field stops the loop, and the items finished so far are returned.
				T t = tclass.newInstance();
				JSONObject  jObject = ja.getJSONObject(i);
				for(int j=0;j<filetNames.length;j++){
					Field field = tclass.getDeclaredField(filetNames[j]);
					String fieldTypeStr= field.getGenericType().toString();
					Object object = new Object();
					if(fieldTypeStr.equals("int")){
						object=jObject.getInt(filetNames[j]);
					}else if(fieldTypeStr.equals("double")){
						object=jObject.getDouble(filetNames[j]);
					}else if(fieldTypeStr.equals("long")){
						object=jObject.getLong(filetNames[j]);
					}else if(fieldTypeStr.equals("boolean")){
						object=jObject.getBoolean(filetNames[j]);
					}else if(fieldTypeStr.equals("class java.lang.String")){
						object=jObject.getString(filetNames[j]);
					}else {
						if (fieldTypeStr.contains("java.util.List")) {
							int index1 = fieldTypeStr.indexOf("<");
							int index2 = fieldTypeStr.indexOf(">");
							String fieldName = fieldTypeStr.substring(index1+1, index2);
							Class className = Class.forName(fieldName);
							// A nested list is looked up inside the current array element rather
							// than in the outer JSON.
							object = pasrsJsonStrMultT(jObject.toString(), filetNames[j], className);
						}else {
							Class className = Class.forName(fieldTypeStr.replace("class ", ""));
							object = pasrsJsonStrSimpleT(jObject.toString(), filetNames[j], className);
						}
					}
					field.setAccessible(true);
					field.set(t, object);
				}
				list.add(t);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}

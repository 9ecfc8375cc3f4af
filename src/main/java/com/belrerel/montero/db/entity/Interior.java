/*
 * Holds one interior entry parsed from a server JSON object or read back from a cursor row, and
 * getTableStructure gives the matching table. The name, title and content fields are keyed by
 * "title", "caption" and "description", so each constant is both the JSON key and the column name
 * for a differently named field. uid is the local autoincrement key, and neither constructor sets
 * it.
 */
package com.belrerel.montero.db.entity;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Interior implements Serializable {
	private int id, uid;
	public static final String ID = "id";
	public static final String UID = "uid";
	private String name, title, content, imageUrl, lock, validityDate;
	/**
	 * Field names and key strings differ: name is stored under "title", title under "caption" and
	 * content under "description". The order of DB_COLUMNS has no effect on reading, because the
	 * Cursor constructor looks each column up by name.
	 */
	public static final String NAME = "title", TITLE = "caption", CONTENT = "description",
			IMAGE_URL = "image_url", TABLE_NAME = "interior", LOCK = "lock", VALIDATY_DATE = "validityDate";
	public static final String[] DB_COLUMNS = { ID, NAME, LOCK, TITLE, CONTENT,
			IMAGE_URL, VALIDATY_DATE };
	
	public Interior() {
		
	}
	/**
	 * The id, title, caption, description and original keys are required, and a missing one throws
	 * JSONException. lock and validityDate are optional and default to empty strings. The image
	 * path comes from a top-level original key, not from an images list.
	 */
	public Interior(JSONObject json) throws JSONException {
		String tempLock = "";
		String tempDate = "";
		setId(Integer.parseInt(json.getString(ID)));
		setName(json.getString(NAME));
		setTitle(json.getString(TITLE));
		setContent(json.getString(CONTENT));
		setImageUrl(json.getString("original"));
		
		if(json.has(LOCK))
			tempLock = json.getString(LOCK);
		if(json.has(VALIDATY_DATE))
			tempDate = json.getString(VALIDATY_DATE);
			
		setLock(tempLock);
		setValidityDate(tempDate);
	}

	public Interior(Cursor c) {
		setId(c.getInt(c.getColumnIndex(ID)));
		setName(c.getString(c.getColumnIndex(NAME)));
		setTitle(c.getString(c.getColumnIndex(TITLE)));
		setContent(c.getString(c.getColumnIndex(CONTENT)));
		setLock(c.getString(c.getColumnIndex(LOCK)));
		setValidityDate(c.getString(c.getColumnIndex(VALIDATY_DATE)));
		setImageUrl(c.getString(c.getColumnIndex(IMAGE_URL)));
	}

	public String getLock() {
		return lock;
	}
	public void setLock(String lock) {
		this.lock = lock;
	}
	public String getValidityDate() {
		return validityDate;
	}
	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getImageFullUrl()
	{
		return "http://www.showroom.example/images/items/" + imageUrl;
	}
	
	public static final String getTableStructure() {
		return "CREATE TABLE " + TABLE_NAME + "(" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER(6), " + NAME + " VARCHAR(255), " + TITLE
				+ " TEXT, " + CONTENT + " TEXT, " + IMAGE_URL
				+ " VARCHAR(255), " + LOCK + " VARCHAR(255), " + VALIDATY_DATE + " VARCHAR(255))";
	}
}

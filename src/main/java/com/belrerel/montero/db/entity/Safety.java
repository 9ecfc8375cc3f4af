/*
 * Holds one safety entry, filled from a server JSON object or a cursor row, and gives the CREATE
 * TABLE statement for its table. The field layout, JSON parsing and column constants match
 * Performance, so both tables have the same shape under different names. uid is the local
 * autoincrement key, and neither constructor reads it. getImageFullUrl joins the stored relative
 * path to a fixed items base URL.
 */
package com.belrerel.montero.db.entity;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Safety implements Serializable {
	private int id, uid;
	public static final String ID = "id",UID = "uid";
	private String title, caption, description, imageUrl, lock, validityDate;
	public static final String TITLE = "title", CAPTION = "caption",
			DESCRIPTION = "description", IMAGE_URL = "image_url", TABLE_NAME = "safety",LOCK = "lock", VALIDITY_DATE = "validityDate";
	public static final String[] DB_COLUMNS = { ID, TITLE, CAPTION, DESCRIPTION,
			IMAGE_URL, LOCK, VALIDITY_DATE };
	
	public Safety() {
		
	}
	/**
	 * Requires the id, title, caption, description, original and lock keys, or getString throws
	 * JSONException, and id must parse as an integer. validityDate is optional and becomes a
	 * single space when absent.
	 */
	public Safety(JSONObject json) throws JSONException {
		setId(Integer.parseInt(json.getString(ID)));
		setTitle(json.getString(TITLE));
		setCaption(json.getString(CAPTION));
		setDescription(json.getString(DESCRIPTION));
		setImageUrl(json.getString("original"));
		
		String tempLock = "";
		String tempvalidityDate = "";
		if(json.getString(LOCK)!=null && json.getString(LOCK) != "")
			tempLock = json.getString(LOCK);
		
		if(json.has(VALIDITY_DATE))
			tempvalidityDate = json.getString(VALIDITY_DATE);
		else
			tempvalidityDate = " ";
		
		setLock(tempLock);
		setValidatyDate(tempvalidityDate);
	}

	/**
	 * Reads columns by name, so the cursor must include each DB_COLUMNS entry. uid stays 0 because
	 * DB_COLUMNS does not list it.
	 */
	public Safety(Cursor c) {
		setId(c.getInt(c.getColumnIndex(ID)));
		setTitle(c.getString(c.getColumnIndex(TITLE)));
		setCaption(c.getString(c.getColumnIndex(CAPTION)));
		setDescription(c.getString(c.getColumnIndex(DESCRIPTION)));
		setImageUrl(c.getString(c.getColumnIndex(IMAGE_URL)));
		setLock(c.getString(c.getColumnIndex(LOCK)));
		setValidatyDate(c.getString(c.getColumnIndex(VALIDITY_DATE)));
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public String getLock() {
		return lock;
	}
	public void setValidatyDate(String validatyDate) {
		this.validityDate = validatyDate;
	}
	public String getValidatyDate() {
		return validityDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getImageFullUrl()
	{
		return "http://www.showroom.example/images/items/" + imageUrl;
	}
	
	/**
	 * The uid column is created as the autoincrement primary key. DB_COLUMNS leaves it out, so
	 * rows read back with that projection carry only the server id.
	 */
	public static final String getTableStructure() {
		return "CREATE TABLE " + TABLE_NAME + "(" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER(6), " + TITLE + " VARCHAR(255), " + CAPTION
					+ " TEXT, " + DESCRIPTION + " TEXT, " + IMAGE_URL
					+ " VARCHAR(255), " + LOCK + " VARCHAR(255), " + VALIDITY_DATE + " VARCHAR(255))";
	}
}

/*
 * Holds one exterior entry as plain fields, filled either from a server JSON object or from a
 * database cursor row, and supplies the CREATE TABLE statement for its table. The static constants
 * serve both as JSON keys and as column names. The JSON constructor, the Cursor constructor,
 * DB_COLUMNS and getTableStructure stay consistent only while those strings agree. The image
 * helpers build absolute URLs by putting a fixed base in front of the stored relative image path.
 */
package com.belrerel.montero.db.entity;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exterior {

	/**
	 * iid is the local autoincrement key created by getTableStructure, while id is the server id
	 * parsed from JSON; DB_COLUMNS lists id but not iid.
	 */
	private int iid, id;
	public static final String ID = "id";
	private String name, title, content ,imageUrl ,lock, validityDate;
	public static final String NAME = "name", TITLE = "title", CONTENT = "content", IMAGE_URL = "image_url", TABLE_NAME = "exterior", LOCK = "lock", VALIDITY_DATE = "validityDate";
	public static final String IID = "iid";
	public static final String[] DB_COLUMNS = { ID, NAME, TITLE, CONTENT,
			IMAGE_URL , LOCK, VALIDITY_DATE};
	public Exterior() {

	}

	/**
	 * Requires the id, name, title, content and lock keys, because getString throws JSONException
	 * for a missing key. id arrives as a string and is parsed, so a non-numeric value throws
	 * NumberFormatException.
	 */
	public Exterior(JSONObject json) throws JSONException {
			setId(Integer.parseInt(json.getString(ID)));
			setName(json.getString(NAME));
			setTitle(json.getString(TITLE));
			setContent(json.getString(CONTENT));
						
			// With an array, each element's original path gets a trailing comma, so two images
			// a.jpg and b.jpg give "a.jpg,b.jpg,". The single-object fallback stores one path with
			// no comma.
			if(json.has("images"))
			{
				String tempImage = "";
				try {
					
					JSONArray jArray = json.getJSONArray("images");
					JSONObject imageObject = null;
					
					for (int i = 0; i < jArray.length(); i++) {
						
						imageObject = jArray.getJSONObject(i);
						tempImage += imageObject.getString("original") + ",";
		            }
				} catch (Exception e) {
					// "images" may be a single object instead of an array
					JSONObject imageObject = json.getJSONObject("images");
					tempImage += imageObject.getString("original");
				}

				imageUrl = tempImage;
			}
			else
				imageUrl = "";
						
			String tempLock = "";
			String tempvalidityDate = "";
			if(json.getString(LOCK)!=null && json.getString(LOCK) != "")
				tempLock = json.getString(LOCK);
			
			// An absent validityDate becomes a single space rather than an empty string, unlike
			// Interior, which defaults to empty.
			if(json.has(VALIDITY_DATE))
				tempvalidityDate = json.getString(VALIDITY_DATE);
			else
				tempvalidityDate = " ";
			
			setImageUrl(imageUrl);
			setLock(tempLock);
			setValidityDate(tempvalidityDate);

	}

	/**
	 * Reads every column except iid, which stays 0.
	 */
	public Exterior(Cursor c) {
		this.setId(c.getInt(c.getColumnIndex(ID)));	
		this.setName(c.getString(c.getColumnIndex(NAME)));
		this.setTitle(c.getString(c.getColumnIndex(TITLE)));
		this.setContent(c.getString(c.getColumnIndex(CONTENT)));
		this.setImageUrl(c.getString(c.getColumnIndex(IMAGE_URL)));
		this.setLock(c.getString(c.getColumnIndex(LOCK)));
		this.setValidityDate(c.getString(c.getColumnIndex(VALIDITY_DATE)));
	}

	public int getIid() {
		return iid;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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

	public String getImageFullUrl()
	{
		return "http://www.showroom.example/images/items/" + imageUrl;
	}
	
	/**
	 * The original URL ends in the stored path's last segment. For example, "pages/abc.jpg" gives
	 * the original URL ending in "abc.jpg". The stored path is left as it is.
	 */
	public String getImageOriginal() {
		
		// A path with no slash is kept whole. An empty path splits into a one-element array
		// holding "", so only the base URL is returned. A null path throws.
		String[] imagesType = this.imageUrl.split("/");
		
		// the full original-size image URL of the stored relative path
		return "http://www.showroom.example/images/pages/original/" + imagesType[imagesType.length - 1];
	}
	
	/**
	 * iid is the autoincrement primary key, so the same server id can appear in several rows; the
	 * other column names are the same constants the Cursor constructor looks up.
	 */
	public static final String getTableStructure() {
		return "CREATE TABLE " + TABLE_NAME + "(" + IID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER(6), " + NAME + " VARCHAR(255), " + TITLE
				+ " TEXT, " + CONTENT + " TEXT, " + IMAGE_URL
				+ " VARCHAR(255), " + LOCK + " VARCHAR(255), " + VALIDITY_DATE + " VARCHAR(255))";
	}
}

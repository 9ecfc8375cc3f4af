/*
 * Maps a gallery image between a server JSON item, a cursor row and its table. Both of those
 * constructors go through the field constructor, and getImageFullUrl builds the address that is
 * shown.
 */
package com.belrerel.montero.db.entity;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row of the "gallery" table. It is built from a JSON item, a cursor row, or its fields.
 */
public class Gallery {
	/**
	 * uid is never assigned here, so it stays 0.
	 */
	private int id, uid;
	public static final String ID = "id", UID = "uid";
	private String title, caption, description, imageUrl;
	public static final String TITLE = "title", CAPTION = "caption",
			DESCRIPTION = "description", IMAGE_URL = "image_url", TABLE_NAME = "gallery";
	/**
	 * The uid column is omitted, so SQLite numbers the rows. The id comes first for Dao.delete.
	 */
	public static final String[] DB_COLUMNS = { ID, TITLE, CAPTION, DESCRIPTION, IMAGE_URL };

	public Gallery(int id, String title, String caption, String description, String imageUrl) {
		this.id = id;
		this.title = title;
		this.caption = caption;
		this.description = description;
		this.imageUrl = imageUrl;
	}

	public Gallery(JSONObject json) throws JSONException {
		// The image file name is read from the JSON key "original" but is stored under image_url.
		// A non-numeric id throws NumberFormatException.
		this(Integer.parseInt(json.getString(ID)), json.getString(TITLE), json.getString(CAPTION),
				json.getString(DESCRIPTION), json.getString("original"));
	}

	public Gallery(Cursor c) {
		// Reads by column name, so the order of the cursor's columns does not matter.
		this(c.getInt(c.getColumnIndex(ID)), c.getString(c.getColumnIndex(TITLE)),
				c.getString(c.getColumnIndex(CAPTION)), c.getString(c.getColumnIndex(DESCRIPTION)),
				c.getString(c.getColumnIndex(IMAGE_URL)));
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

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Only the file name is stored; this prefixes it with a fixed base address.
	 */
	public String getImageFullUrl() {
		return "http://www.showroom.example/images/items/" + imageUrl;
	}

	public static final String getTableStructure() {
		return "CREATE TABLE " + TABLE_NAME + "(" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER(6), " + TITLE + " VARCHAR(255), " + CAPTION
				+ " TEXT, " + DESCRIPTION + " TEXT, " + IMAGE_URL + " VARCHAR(255))";
	}
}

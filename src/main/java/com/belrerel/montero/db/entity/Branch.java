/*
 * Maps a branch between a server JSON item, a cursor row and its table. getTableStructure gives
 * the CREATE statement, and DB_COLUMNS names what the DAO writes.
 */
package com.belrerel.montero.db.entity;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row of the "dealermontero" table: a branch (a category of the server) that dealers belong to.
 */
public class Branch {
	private int id;
	private String name;
	/**
	 * The uid column is filled by SQLite. Because of that, the server id can repeat across rows.
	 */
	public static final String ID = "id", UID = "uid", NAME = "name", TABLE_NAME = "dealermontero";
	public static final String[] DB_COLUMNS = { ID, NAME };

	public Branch(JSONObject json) throws JSONException {
		// The id arrives as a string and is parsed, so "12" gives 12. A non-numeric id throws
		// NumberFormatException.
		id = Integer.parseInt(json.getString(ID));
		name = json.getString(NAME);
	}

	public Branch(Cursor c) {
		id = c.getInt(c.getColumnIndex(ID));
		name = c.getString(c.getColumnIndex(NAME));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static final String getTableStructure() {
		return "CREATE TABLE " + TABLE_NAME + "(" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER(6), " + NAME + " VARCHAR(255))";
	}
}

/*
 * Maps a dealer between a server JSON item, a cursor row and the table. BranchLocationDao writes
 * the columns in DB_COLUMNS order and reads them back by name.
 */
package com.belrerel.montero.db.entity;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row of the "branchLocation" table: one dealer, kept with the id of the branch (category) it
 * belongs to. The coordinates are kept as the server sends them, as decimal strings.
 */
public class BranchLocation {
	private int id, categoryId;
	private String name, address, contact, email, latitude, longitude;
	/**
	 * UID names the autoincrement key. It is used only in the CREATE statement.
	 */
	public static final String ID = "id", UID = "uid", CATEGORY_ID = "categoryId", NAME = "name",
			ADDRESS = "address", CONTACT = "contact", EMAIL = "email", LATITUDE = "latitude",
			LONGITUDE = "longitude", TABLE_NAME = "branchLocation";
	/**
	 * uid is left out, so SQLite assigns it on insert. The order must match BranchLocationDao's
	 * value array: id first, which delete relies on.
	 */
	public static final String[] DB_COLUMNS = { ID, CATEGORY_ID, NAME, ADDRESS, CONTACT, EMAIL,
			LATITUDE, LONGITUDE };

	/**
	 * A dealer without an email or contact is stored with "" there.
	 */
	public BranchLocation(JSONObject json) throws JSONException {
		// Both ids come as strings. For example, "7" parses to 7, while a non-numeric value throws
		// NumberFormatException.
		id = Integer.parseInt(json.getString(ID));
		categoryId = Integer.parseInt(json.getString(CATEGORY_ID));
		name = json.getString(NAME);
		address = json.getString(ADDRESS);
		// Only contact and email may be absent. Any other key that is missing throws
		// JSONException.
		contact = json.optString(CONTACT, "");
		email = json.optString(EMAIL, "");
		// The coordinates are kept as text and are not parsed, so their format is whatever the
		// server sends.
		latitude = json.getString(LATITUDE);
		longitude = json.getString(LONGITUDE);
	}

	/**
	 * Columns are found by name, so the uid column in the cursor does not disturb the read.
	 */
	public BranchLocation(Cursor c) {
		id = c.getInt(c.getColumnIndex(ID));
		categoryId = c.getInt(c.getColumnIndex(CATEGORY_ID));
		name = c.getString(c.getColumnIndex(NAME));
		address = c.getString(c.getColumnIndex(ADDRESS));
		contact = c.getString(c.getColumnIndex(CONTACT));
		email = c.getString(c.getColumnIndex(EMAIL));
		latitude = c.getString(c.getColumnIndex(LATITUDE));
		longitude = c.getString(c.getColumnIndex(LONGITUDE));
	}

	public int getId() {
		return id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getContact() {
		return contact;
	}

	public String getEmail() {
		return email;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * id and categoryId have no unique constraint. Inserting the same dealer twice gives two rows.
	 */
	public static final String getTableStructure() {
		return "CREATE TABLE " + TABLE_NAME + "(" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER(6), " + CATEGORY_ID + " INTEGER(6), " + NAME + " VARCHAR(255), "
				+ ADDRESS + " TEXT, " + CONTACT + " VARCHAR(255), " + EMAIL + " VARCHAR(255), "
				+ LATITUDE + " VARCHAR(32), " + LONGITUDE + " VARCHAR(32))";
	}
}

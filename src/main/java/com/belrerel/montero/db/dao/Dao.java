package com.belrerel.montero.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belrerel.montero.db.local.LocalDatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the entity DAOs: one table of the "montero" database, rows read in the order they
 * were inserted, values always passed as parameters. Each call opens the database and closes it.
 */
abstract class Dao<T> {

	private final LocalDatabaseHandler handler;
	private final String table;
	private final String[] columns;

	Dao(Context context, String table, String[] columns) {
		this.handler = new LocalDatabaseHandler(context);
		this.table = table;
		this.columns = columns;
	}

	/** Builds an entity from the cursor's current row. */
	abstract T read(Cursor c);

	/** The entity's id, which delete selects on. */
	abstract int idOf(T item);

	/** The entity's values, in the order of the columns given to the constructor. */
	abstract Object[] valuesOf(T item);

	public List<T> findAll() {
		return query(null, null);
	}

	List<T> query(String selection, String[] args) {
		List<T> items = new ArrayList<T>();
		Cursor c = handler.getReadableDatabase().query(table, null, selection, args, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				items.add(read(c));
			}
		} finally {
			c.close();
			handler.close();
		}
		return items;
	}

	public void insert(T item) {
		Object[] values = valuesOf(item);
		ContentValues row = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			row.put(columns[i], values[i] == null ? null : String.valueOf(values[i]));
		}
		try {
			handler.getWritableDatabase().insert(table, null, row);
		} finally {
			handler.close();
		}
	}

	public void delete(T item) {
		try {
			handler.getWritableDatabase().delete(table, "id = ?", new String[] { String.valueOf(idOf(item)) });
		} finally {
			handler.close();
		}
	}
}

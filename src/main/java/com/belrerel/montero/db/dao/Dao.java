package com.belrerel.montero.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belrerel.montero.db.local.LocalDatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Shared base of the entity DAOs: one table of the "montero" database, rows read in the order they
 * were inserted, values always passed as parameters. Each call opens the database and closes it.
 */
class Dao<T> {

	private final LocalDatabaseHandler handler;
	private final String table;
	private final String[] columns;
	private final Function<Cursor, T> read;
	private final Function<T, Object[]> valuesOf;

	/**
	 * @param columns the table's columns, the id first
	 * @param read builds an entity from the cursor's current row
	 * @param valuesOf an entity's values, in the order of columns
	 */
	Dao(Context context, String table, String[] columns, Function<Cursor, T> read,
			Function<T, Object[]> valuesOf) {
		this.handler = new LocalDatabaseHandler(context);
		this.table = table;
		this.columns = columns;
		this.read = read;
		this.valuesOf = valuesOf;
	}

	public List<T> findAll() {
		return query(null, null);
	}

	List<T> query(String selection, String[] args) {
		List<T> items = new ArrayList<T>();
		Cursor c = handler.getReadableDatabase().query(table, null, selection, args, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				items.add(read.apply(c));
			}
		} finally {
			c.close();
			handler.close();
		}
		return items;
	}

	public void insert(T item) {
		Object[] values = valuesOf.apply(item);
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
			String id = String.valueOf(valuesOf.apply(item)[0]);
			handler.getWritableDatabase().delete(table, "id = ?", new String[] { id });
		} finally {
			handler.close();
		}
	}
}

package com.belrerel.montero.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.belrerel.montero.db.entity.Performance;

public class PerformanceDao extends Dao<Performance> {

	public PerformanceDao(Context context) {
		super(context, Performance.TABLE_NAME, Performance.DB_COLUMNS);
	}

	@Override
	Performance read(Cursor c) {
		return new Performance(c);
	}

	@Override
	int idOf(Performance item) {
		return item.getId();
	}

	@Override
	Object[] valuesOf(Performance i) {
		return new Object[] { i.getId(), i.getTitle(), i.getCaption(), i.getDescription(), i.getImageUrl(), i.getLock(),
				i.getValidatyDate() };
	}
}

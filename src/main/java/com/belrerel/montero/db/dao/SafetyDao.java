package com.belrerel.montero.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.belrerel.montero.db.entity.Safety;

public class SafetyDao extends Dao<Safety> {

	public SafetyDao(Context context) {
		super(context, Safety.TABLE_NAME, Safety.DB_COLUMNS);
	}

	@Override
	Safety read(Cursor c) {
		return new Safety(c);
	}

	@Override
	int idOf(Safety item) {
		return item.getId();
	}

	@Override
	Object[] valuesOf(Safety i) {
		return new Object[] { i.getId(), i.getTitle(), i.getCaption(), i.getDescription(), i.getImageUrl(), i.getLock(),
				i.getValidatyDate() };
	}
}

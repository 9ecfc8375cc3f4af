package com.belrerel.montero.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.belrerel.montero.db.entity.Exterior;

public class ExteriorDao extends Dao<Exterior> {

	public ExteriorDao(Context context) {
		super(context, Exterior.TABLE_NAME, Exterior.DB_COLUMNS);
	}

	@Override
	Exterior read(Cursor c) {
		return new Exterior(c);
	}

	@Override
	int idOf(Exterior item) {
		return item.getId();
	}

	@Override
	Object[] valuesOf(Exterior i) {
		return new Object[] { i.getId(), i.getName(), i.getTitle(), i.getContent(), i.getImageUrl(), i.getLock(),
				i.getValidityDate() };
	}
}

package com.belrerel.montero.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.belrerel.montero.db.entity.Interior;

public class InteriorDao extends Dao<Interior> {

	public InteriorDao(Context context) {
		super(context, Interior.TABLE_NAME, Interior.DB_COLUMNS);
	}

	@Override
	Interior read(Cursor c) {
		return new Interior(c);
	}

	@Override
	int idOf(Interior item) {
		return item.getId();
	}

	@Override
	Object[] valuesOf(Interior i) {
		return new Object[] { i.getId(), i.getName(), i.getLock(), i.getTitle(), i.getContent(), i.getImageUrl(),
				i.getValidityDate() };
	}
}

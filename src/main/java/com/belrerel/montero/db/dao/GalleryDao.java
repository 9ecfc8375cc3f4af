package com.belrerel.montero.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.belrerel.montero.db.entity.Gallery;

public class GalleryDao extends Dao<Gallery> {

	public GalleryDao(Context context) {
		super(context, Gallery.TABLE_NAME, Gallery.DB_COLUMNS);
	}

	@Override
	Gallery read(Cursor c) {
		return new Gallery(c);
	}

	@Override
	int idOf(Gallery item) {
		return item.getId();
	}

	@Override
	Object[] valuesOf(Gallery i) {
		return new Object[] { i.getId(), i.getTitle(), i.getCaption(), i.getDescription(), i.getImageUrl() };
	}
}

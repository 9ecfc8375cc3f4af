/*
 * Stores exterior features in their table. The value array must follow the column order of
 * Exterior.DB_COLUMNS, and the id must come first.
 */
package com.belrerel.montero.db.dao;

import android.content.Context;

import com.belrerel.montero.db.entity.Exterior;

public class ExteriorDao extends Dao<Exterior> {

	public ExteriorDao(Context context) {
		super(context, Exterior.TABLE_NAME, Exterior.DB_COLUMNS, Exterior::new,
				i -> new Object[] { i.getId(), i.getName(), i.getTitle(), i.getContent(),
						i.getImageUrl(), i.getLock(), i.getValidityDate() });
	}
}

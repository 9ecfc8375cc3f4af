/*
 * Stores safety features in their table. The value array must follow the column order of
 * Safety.DB_COLUMNS, with the id first.
 */
package com.belrerel.montero.db.dao;

import android.content.Context;

import com.belrerel.montero.db.entity.Safety;

public class SafetyDao extends Dao<Safety> {

	public SafetyDao(Context context) {
		super(context, Safety.TABLE_NAME, Safety.DB_COLUMNS, Safety::new,
				i -> new Object[] { i.getId(), i.getTitle(), i.getCaption(), i.getDescription(),
						i.getImageUrl(), i.getLock(), i.getValidatyDate() });
	}
}

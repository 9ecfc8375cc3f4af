/*
 * Stores performance features in their table. The value array must follow the order of
 * Performance.DB_COLUMNS, and the id must come first.
 */
package com.belrerel.montero.db.dao;

import android.content.Context;

import com.belrerel.montero.db.entity.Performance;

public class PerformanceDao extends Dao<Performance> {

	public PerformanceDao(Context context) {
		super(context, Performance.TABLE_NAME, Performance.DB_COLUMNS, Performance::new,
				i -> new Object[] { i.getId(), i.getTitle(), i.getCaption(), i.getDescription(),
						i.getImageUrl(), i.getLock(), i.getValidatyDate() });
	}
}

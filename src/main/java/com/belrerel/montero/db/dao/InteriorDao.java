/*
 * Stores interior features in their table. The value array must keep the column order of
 * Interior.DB_COLUMNS, with the id first.
 */
package com.belrerel.montero.db.dao;

import android.content.Context;

import com.belrerel.montero.db.entity.Interior;

public class InteriorDao extends Dao<Interior> {

	public InteriorDao(Context context) {
		super(context, Interior.TABLE_NAME, Interior.DB_COLUMNS, Interior::new,
				i -> new Object[] { i.getId(), i.getName(), i.getLock(), i.getTitle(), i.getContent(),
						i.getImageUrl(), i.getValidityDate() });
	}
}

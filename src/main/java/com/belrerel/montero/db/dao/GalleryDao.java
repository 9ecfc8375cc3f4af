/*
 * Stores gallery images in their table. The value array matches Gallery.DB_COLUMNS, from the id
 * through the image file name.
 */
package com.belrerel.montero.db.dao;

import android.content.Context;

import com.belrerel.montero.db.entity.Gallery;

public class GalleryDao extends Dao<Gallery> {

	public GalleryDao(Context context) {
		super(context, Gallery.TABLE_NAME, Gallery.DB_COLUMNS, Gallery::new,
				i -> new Object[] { i.getId(), i.getTitle(), i.getCaption(), i.getDescription(),
						i.getImageUrl() });
	}
}

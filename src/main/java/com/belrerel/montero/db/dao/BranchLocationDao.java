/*
 * Stores dealers in their table and finds those of one branch. The value array follows the order
 * of BranchLocation.DB_COLUMNS.
 */
package com.belrerel.montero.db.dao;

import android.content.Context;

import com.belrerel.montero.db.entity.BranchLocation;

import java.util.List;

public class BranchLocationDao extends Dao<BranchLocation> {

	public BranchLocationDao(Context context) {
		super(context, BranchLocation.TABLE_NAME, BranchLocation.DB_COLUMNS, BranchLocation::new,
				i -> new Object[] { i.getId(), i.getCategoryId(), i.getName(), i.getAddress(),
						i.getContact(), i.getEmail(), i.getLatitude(), i.getLongitude() });
	}

	/**
	 * The dealers of one branch, in the order they were stored.
	 */
	public List<BranchLocation> findBranchFromLocation(int branchId) {
		// The branch id goes in as a query parameter, never into the SQL text. An unknown id
		// yields an empty list.
		return query(BranchLocation.CATEGORY_ID + " = ?", new String[] { String.valueOf(branchId) });
	}
}

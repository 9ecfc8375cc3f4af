/*
 * Reads and writes dealer branches in their table. Each branch is stored as its server id and its
 * name.
 */
package com.belrerel.montero.db.dao;

import android.content.Context;

import com.belrerel.montero.db.entity.Branch;

public class BranchDao extends Dao<Branch> {

	public BranchDao(Context context) {
		super(context, Branch.TABLE_NAME, Branch.DB_COLUMNS, Branch::new,
				i -> new Object[] { i.getId(), i.getName() });
	}
}

package com.belrerel.montero.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.belrerel.montero.db.entity.Branch;

public class BranchDao extends Dao<Branch> {

	public BranchDao(Context context) {
		super(context, Branch.TABLE_NAME, Branch.DB_COLUMNS);
	}

	@Override
	Branch read(Cursor c) {
		return new Branch(c);
	}

	@Override
	int idOf(Branch item) {
		return item.getId();
	}

	@Override
	Object[] valuesOf(Branch i) {
		return new Object[] { i.getId(), i.getName() };
	}
}

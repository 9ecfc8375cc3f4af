/*
 * Creates and versions the local SQLite database "montero" that the entity DAOs read. onCreate
 * runs each entity's own table definition. onUpgrade drops the tables and calls onCreate again, so
 * any version change discards all cached rows instead of migrating them.
 */
package com.belrerel.montero.db.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrerel.montero.db.entity.Branch;
import com.belrerel.montero.db.entity.BranchLocation;
import com.belrerel.montero.db.entity.Exterior;
import com.belrerel.montero.db.entity.Gallery;
import com.belrerel.montero.db.entity.Interior;
import com.belrerel.montero.db.entity.Performance;
import com.belrerel.montero.db.entity.Safety;

public class LocalDatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes existing installs run onUpgrade the next time the database is
     * opened, which wipes and rebuilds every table listed below.
     */
    public static final int DATABASE_VERSION = 50;

    public static final String DATABASE_NAME =  "montero";


    public LocalDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(Safety.getTableStructure());
        db.execSQL(Performance.getTableStructure());
        db.execSQL(Gallery.getTableStructure());
        db.execSQL(Branch.getTableStructure());
        db.execSQL(BranchLocation.getTableStructure());
        db.execSQL(Exterior.getTableStructure());
        db.execSQL(Interior.getTableStructure());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These names must match the tables the entity definitions create; a name that differs
        // leaves the old table in place.
        db.execSQL("DROP TABLE IF EXISTS safety");
        db.execSQL("DROP TABLE IF EXISTS performance");
        db.execSQL("DROP TABLE IF EXISTS gallery");
        db.execSQL("DROP TABLE IF EXISTS dealermontero");
        db.execSQL("DROP TABLE IF EXISTS branchLocation");
        db.execSQL("DROP TABLE IF EXISTS exterior");
        db.execSQL("DROP TABLE IF EXISTS interior");

        // Rebuilding through onCreate keeps the upgraded schema identical to the one a fresh
        // install gets.
        onCreate(db);
    }


}

// Stands in for ActiveAndroid's com.activeandroid.Model: one row of the table its @Table names.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    /** Row id (column Id); set by save() and on loaded rows. */
    Long id;

    public Model() {
    }

    /** Inserts a new row, or updates the loaded/saved one; returns its id. */
    public Long save() {
        SQLiteDatabase db = TableInfo.database(getClass());
        String table = TableInfo.name(getClass());
        if (id == null) {
            id = db.insertOrThrow(table, null, TableInfo.values(this));
        } else {
            db.update(table, TableInfo.values(this), "Id = ?", new String[]{id.toString()});
        }
        return id;
    }
}

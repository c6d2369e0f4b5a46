// Stands in for ActiveAndroid's com.activeandroid.query.From: where (joined with AND, values as parameters), orderBy, execute.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        where.append(where.length() == 0 ? " WHERE (" : " AND (").append(clause).append(')');
        for (Object v : values) {
            args.add(v.toString()); // a String or an int
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The rows (never null); for a Delete, deletes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        return run("");
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = run(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> run(String limit) {
        SQLiteDatabase db = TableInfo.database(type);
        List<T> out = new ArrayList<>();
        if (delete) {
            // Here a Delete yields an empty list, whereas the library's execute returns null for a
            // Delete.
            db.execSQL("DELETE FROM " + TableInfo.name(type) + where, args.toArray());
            return out;
        }
        String sql = "SELECT * FROM " + TableInfo.name(type) + where
                + (orderBy == null ? "" : " ORDER BY " + orderBy) + limit;
        try (Cursor c = db.rawQuery(sql, args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                // Each row becomes a new object, unlike the library, which hands back its cached
                // instance when it already holds that id.
                out.add(TableInfo.<T>load(type, c));
            }
        }
        return out;
    }
}

// Part of the ActiveAndroid stand-in: maps a Model class (@Table, @Column fields) to its SQLite table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TableInfo {
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private TableInfo() {
    }

    static synchronized void reset() {
        sCreated.clear();
    }

    public static String name(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /** The database, with this model's table created on first use. */
    public static synchronized SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = Cache.openDatabase();
        if (sCreated.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** The models' columns are String or int. */
    private static String sqlType(Class<?> t) {
        // Any non-int field becomes TEXT, while the library maps each Java type it supports, such
        // as long, boolean or double, to its own SQLite type; values() and load() here likewise
        // handle only int and String.
        return t == int.class ? "INTEGER" : "TEXT";
    }

    static ContentValues values(Model m) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(m.getClass())) {
                String col = f.getAnnotation(Column.class).name();
                Object v = f.get(m);
                if (v == null) cv.putNull(col);
                else if (v instanceof Integer) cv.put(col, (Integer) v);
                else cv.put(col, (String) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** A new model filled from the cursor's current row, with its id. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> T load(Class<? extends Model> type, Cursor c) {
        try {
            Model m = type.getDeclaredConstructor().newInstance();
            m.id = c.getLong(c.getColumnIndexOrThrow("Id"));
            for (Field f : columns(type)) {
                int i = c.getColumnIndex(f.getAnnotation(Column.class).name());
                if (i >= 0) f.set(m, f.getType() == int.class ? (Object) c.getInt(i) : c.getString(i));
            }
            return (T) m;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

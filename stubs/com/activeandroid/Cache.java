// Stands in for ActiveAndroid's com.activeandroid.Cache: the application context and the one database helper.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class Cache {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sContext = context.getApplicationContext();
        sHelper = new SQLiteOpenHelper(sContext, "Application.db", null, 1) {
            // No tables are made when the database is created, unlike the library, which creates
            // every model's table at this point.
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use of each model (TableInfo)
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        TableInfo.reset();
    }

    public static Context getContext() {
        return sContext;
    }

    static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sHelper.getWritableDatabase();
    }
}

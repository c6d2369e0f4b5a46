// Stands in for ActiveAndroid's com.activeandroid.ActiveAndroid (library not served): opens the app's SQLite database.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /** Binds to this application every time (each Robolectric test brings a new one). */
    public static void initialize(Context context) {
        Cache.initialize(context);
    }
}

// Stands in for ActiveAndroid's com.activeandroid.query.Delete: starts a DELETE query.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}

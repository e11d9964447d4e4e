/*
 * Stand-in for LitePal (org.litepal): the members this app calls, on Android's SQLite. Tables and
 * columns come from the classes listed in assets/litepal.xml (see tablemanager.Connector).
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;

import org.litepal.crud.ModelMapping;
import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.List;

public class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePalApplication.sContext = app != null ? app : context;
    }

    /** Every row of the model's table, as objects of the model class, in row order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        try (Cursor cursor = Connector.getDatabase().query(ModelMapping.table(modelClass),
                ModelMapping.columns(modelClass), null, null, null, null, null)) {
            return ModelMapping.read(cursor, modelClass);
        }
    }

    /**
     * Starts a query. conditions[0] is the SQL where clause with ? placeholders, the rest are its
     * values, e.g. where("cityName = ?", name).
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Deletes the rows matching the conditions (all rows when none are given); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(ModelMapping.table(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}

/*
 * Stand-in for LitePal (org.litepal): a query started by LitePal.where.
 */
package org.litepal;

import android.database.DatabaseUtils;

import org.litepal.crud.ModelMapping;
import org.litepal.tablemanager.Connector;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Number of rows of the model's table that match the conditions. */
    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(Connector.getDatabase(), ModelMapping.table(modelClass),
                LitePal.whereClause(conditions), LitePal.whereArgs(conditions));
    }
}

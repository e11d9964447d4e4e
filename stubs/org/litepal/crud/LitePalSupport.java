/*
 * Stand-in for LitePal (org.litepal): the superclass of stored models, with the calls this app
 * makes on a model.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.Arrays;

public class LitePalSupport {

    /** Row id once saved or read; 0 before. */
    long baseObjId;

    /**
     * Inserts this object as a new row, or, when it was saved or read before, writes all its fields
     * to that row. Returns false when the database refuses.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            String table = ModelMapping.table(getClass());
            ContentValues values = ModelMapping.values(this, false);
            if (baseObjId > 0) {
                if (db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 1) {
                    return true;
                }
            }
            long id = db.insertOrThrow(table, null, values);
            ModelMapping.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the fields of this object that do not hold their Java default (null, 0, false) to the
     * row with the given id; returns the number of rows changed.
     */
    public int update(long id) {
        ContentValues values = changedValues();
        if (values.size() == 0) return 0;
        return Connector.getDatabase().update(ModelMapping.table(getClass()), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Like update(long), for every row matching the conditions: conditions[0] is the SQL where
     * clause with ? placeholders, the rest are its values. No conditions means every row.
     */
    public int updateAll(String... conditions) {
        ContentValues values = changedValues();
        if (values.size() == 0) return 0;
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return Connector.getDatabase().update(ModelMapping.table(getClass()), values, where, args);
    }

    /** Fields that update/updateAll write with their default value (set by setToDefault). */
    private transient java.util.Set<String> fieldsToSetToDefault;

    /**
     * Makes the next update(long)/updateAll write the field's default value (0, false, null), which
     * they otherwise leave out.
     */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new java.util.HashSet<>();
        }
        fieldsToSetToDefault.add(fieldName.toLowerCase(java.util.Locale.ROOT));
    }

    private ContentValues changedValues() {
        ContentValues values = ModelMapping.values(this, true);
        if (fieldsToSetToDefault != null) {
            for (java.lang.reflect.Field f : ModelMapping.fields(getClass())) {
                if (!fieldsToSetToDefault.contains(f.getName().toLowerCase(java.util.Locale.ROOT))) continue;
                Class<?> type = f.getType();
                if (type.isPrimitive() && type != boolean.class && type != char.class) values.put(f.getName(), 0);
                else if (type == boolean.class) values.put(f.getName(), 0);
                else values.putNull(f.getName());
            }
        }
        return values;
    }
}

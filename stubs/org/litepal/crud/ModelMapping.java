/*
 * Stand-in for LitePal (org.litepal): how a model class maps to a table (internal to the stand-in).
 * Table = the class's simple name; one column per non-static, non-transient field of a plain type
 * (numbers, boolean, char, String, Date, byte[]), named after the field; a field named "id" (or
 * "_id") holds the row id, column "id".
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModelMapping {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private ModelMapping() {
    }

    public static String table(Class<?> modelClass) {
        // The table keeps the class name's case, and columns keep the field names' case. LitePal
        // lowercases both by default, following the cases setting in litepal.xml.
        return modelClass.getSimpleName();
    }

    /** The stored fields, superclass fields first; the id field is not among them. */
    public static List<Field> fields(Class<?> modelClass) {
        List<Field> cached = FIELDS.get(modelClass);
        if (cached != null) return cached;
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields whose type is another model class or a collection are dropped here, so
                // they get no column and no join table. LitePal maps such fields as associations
                // or generic collections.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                if (isIdName(f.getName())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        FIELDS.put(modelClass, fields);
        return fields;
    }

    /** Columns in read order: "id", then one per stored field. */
    public static String[] columns(Class<?> modelClass) {
        List<Field> fields = fields(modelClass);
        String[] columns = new String[fields.size() + 1];
        columns[0] = "id";
        for (int i = 0; i < fields.size(); i++) columns[i + 1] = fields.get(i).getName();
        return columns;
    }

    /** SQLite column type for a field type, or null when the type is not stored. */
    public static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) return "integer";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "real";
        if (type == String.class || type == char.class || type == Character.class) return "text";
        if (type == byte[].class) return "blob";
        return null;
    }

    /** Field values as columns; with skipDefaults, fields holding null, 0 or false are left out. */
    public static ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass())) {
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (skipDefaults && isDefault(v)) continue;
            String name = f.getName();
            if (v == null) values.putNull(name);
            else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
            else if (v instanceof Date) values.put(name, ((Date) v).getTime());
            else if (v instanceof Character) values.put(name, v.toString());
            else if (v instanceof byte[]) values.put(name, (byte[]) v);
            else if (v instanceof Double || v instanceof Float) values.put(name, ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(name, ((Number) v).longValue());
            else values.put(name, v.toString());
        }
        return values;
    }

    private static boolean isDefault(Object v) {
        if (v == null) return true;
        if (v instanceof Boolean) return !(Boolean) v;
        if (v instanceof Character) return (Character) v == '\0';
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue() == 0;
        if (v instanceof Number) return ((Number) v).longValue() == 0;
        return false;
    }

    /** Reads every row of a cursor opened with columns(modelClass). */
    public static <T> List<T> read(Cursor cursor, Class<T> modelClass) {
        List<Field> fields = fields(modelClass);
        List<T> list = new ArrayList<>();
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = ctor.newInstance();
                setId(model, cursor.getLong(0));
                for (int i = 0; i < fields.size(); i++) {
                    Field f = fields.get(i);
                    if (!cursor.isNull(i + 1) || !f.getType().isPrimitive()) f.set(model, value(cursor, i + 1, f.getType()));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return list;
    }

    private static Object value(Cursor c, int i, Class<?> type) {
        if (c.isNull(i)) return null;
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == short.class || type == Short.class) return c.getShort(i);
        if (type == byte.class || type == Byte.class) return (byte) c.getInt(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == float.class || type == Float.class) return c.getFloat(i);
        if (type == double.class || type == Double.class) return c.getDouble(i);
        if (type == Date.class) return new Date(c.getLong(i));
        if (type == char.class || type == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == byte[].class) return c.getBlob(i);
        return c.getString(i);
    }

    /** Records the row id on the model: its base id and, when it has one, its id field. */
    static void setId(Object model, long id) {
        if (model instanceof LitePalSupport) ((LitePalSupport) model).baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !isIdName(f.getName())) continue;
                f.setAccessible(true);
                try {
                    Class<?> t = f.getType();
                    if (t == long.class || t == Long.class) f.set(model, id);
                    else if (t == int.class || t == Integer.class) f.set(model, (int) id);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    private static boolean isIdName(String name) {
        return "id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }
}

/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport, the base of the app's stored models.
 * Own code written from the app's calls (save, update(id), delete, and the model's own
 * "id" field that getId() reads). Stored: non-static, non-transient fields of the model and its
 * superclasses of type int/long/short/byte/float/double/boolean/char (or boxed), String, Date
 * and byte[]; other fields (lists, nested beans, ad objects) are not stored. A field named "id"
 * is the row id: set on save and on find, never written by update.
 * save() inserts a new row (or, for a saved object, writes all fields to its row) and returns
 * false on failure; update(id) writes only the fields that hold a non-default value (not null,
 * 0 or false) to row id and returns the rows changed; delete() removes the saved object's row.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LitePalSupport {
    private transient long baseObjId;

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        try {
            Class<?> cls = getClass();
            ContentValues values = values(false);
            if (isSaved()) {
                LitePal.db(cls).update(LitePal.table(cls), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                assignBaseObjId(LitePal.db(cls).insertOrThrow(LitePal.table(cls), "id", values));
            }
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    public int update(long id) {
        ContentValues values = values(true);
        if (values.size() == 0) return 0;
        return LitePal.db(getClass()).update(LitePal.table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public int delete() {
        if (!isSaved()) return 0;
        int rows = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** Marks this object as stored in row id (and sets its own "id" field, if it has one). */
    public void assignBaseObjId(long id) {
        baseObjId = id;
        Field f = idField(getClass());
        try {
            if (f == null) return;
            if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
            else f.set(this, id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private ContentValues values(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v instanceof Date) v = ((Date) v).getTime();
                if (v instanceof Boolean) v = (Boolean) v ? 1 : 0;
                if (v instanceof Character) v = (int) (Character) v;
                if (skipDefaults && (v == null || (v instanceof Number && ((Number) v).doubleValue() == 0))) continue;
                if (v == null) values.putNull(f.getName());
                else if (v instanceof byte[]) values.put(f.getName(), (byte[]) v);
                else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) values.put(f.getName(), ((Number) v).longValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).doubleValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    // ---- reflection over the model classes, shared with org.litepal.LitePal ----

    /** The stored fields of modelClass (the "id" field excluded), made accessible. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> cached = COLUMNS.get(modelClass);
        if (cached != null) return cached;
        List<Field> fields = new ArrayList<>();
        // Collection fields and fields holding other models get no column here. LitePal stores
        // them in separate association or collection tables.
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f) == null || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        COLUMNS.put(modelClass, fields);
        return fields;
    }

    /** The model's own "id" field (int or long), or null. */
    public static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())
                        && (t == long.class || t == Long.class || t == int.class || t == Integer.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** SQLite type of a stored field, or null if the field's type is not stored. */
    public static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == char.class || t == Character.class || t == Date.class) return "INTEGER";
        return null;
    }

    /** Sets field f of model from column i of the cursor's row (a NULL leaves a primitive as it is). */
    public static void setValue(Object model, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(model, null);
        } else if (t == String.class) f.set(model, c.getString(i));
        else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
        else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
        else if (t == char.class || t == Character.class) f.set(model, (char) c.getInt(i));
        else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
        else if (t == Date.class) f.set(model, new Date(c.getLong(i)));
        else if (t == byte[].class) f.set(model, c.getBlob(i));
    }
}

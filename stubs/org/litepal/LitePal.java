/*
 * Stand-in for LitePal's org.litepal.LitePal (the ORM is not served by any registry here).
 * Own code written from the app's calls, not from LitePal's source: a small ORM over Android's
 * SQLite with only the members the app calls. One table per model class (its simple name), one
 * column per non-static, non-transient field of a basic type (see LitePalSupport), plus the
 * primary key column "id"; tables are made (and missing columns added) on first use. Conditions
 * are the SQL the callers write, with values bound as parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Keeps the context; a new one (a new process, or a new Robolectric test) opens its own database. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            context = app;
            database = null;
            tables.clear();
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = new FluentQuery().order("id desc").limit(1).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return db(modelClass).delete(table(modelClass), where, args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    // ---- shared by FluentQuery and LitePalSupport ----

    public static String table(Class<?> modelClass) {
        return "\"" + modelClass.getSimpleName() + "\"";
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The database, with the table of modelClass made (or completed with new columns). */
    public static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (database == null) {
            // The file name is fixed here, and no litepal.xml is read. LitePal takes the name from
            // the dbname entry in litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        // Each class gets its table on first use, and columns are only ever added. LitePal builds
        // the tables for the classes listed in litepal.xml and alters them when the version there
        // rises.
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : LitePalSupport.columns(modelClass)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(LitePalSupport.sqlType(f));
            }
            database.execSQL(sql.append(")").toString());
            Set<String> existing = new HashSet<>();
            try (Cursor c = database.rawQuery("PRAGMA table_info(" + table(modelClass) + ")", null)) {
                while (c.moveToNext()) existing.add(c.getString(1).toLowerCase());
            }
            for (Field f : LitePalSupport.columns(modelClass)) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    database.execSQL("ALTER TABLE " + table(modelClass) + " ADD COLUMN \"" + f.getName() + "\" " + LitePalSupport.sqlType(f));
                }
            }
        }
        return database;
    }

    /** Builds one model from the cursor's current row; a class without a no-arg constructor gets
     *  its shortest constructor, called with default values (a fresh object where one can be made). */
    static <T> T read(Class<T> modelClass, Cursor c) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
            if (best == null || k.getParameterCount() < best.getParameterCount()) best = k;
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) params[i] = defaultValue(types[i]);
        T model = modelClass.cast(best.newInstance(params));
        List<Field> fields = new ArrayList<>(LitePalSupport.columns(modelClass));
        Field idField = LitePalSupport.idField(modelClass);
        if (idField != null) fields.add(idField);
        for (Field f : fields) {
            int i = c.getColumnIndex(f == idField ? "id" : f.getName());
            if (i >= 0) LitePalSupport.setValue(model, f, c, i);
        }
        ((LitePalSupport) model).assignBaseObjId(c.getLong(c.getColumnIndex("id")));
        return model;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type.isPrimitive()) return type == long.class ? 0L : type == float.class ? 0f : type == double.class ? 0d
                : type == short.class ? (short) 0 : type == byte.class ? (byte) 0 : 0;
        try {
            Constructor<?> k = type.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

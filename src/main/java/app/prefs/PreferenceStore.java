/*
 * Reads and writes typed values in one private SharedPreferences file whose name is fixed in the
 * constructor. Every call looks the file up again from the Context it is given, so the store
 * itself holds no Context. Writes use apply, which updates the in-memory values at once and saves
 * them to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper over one named file.
 */
public class PreferenceStore {

    private final String name;

    public PreferenceStore(String name) {
        this.name = name;
    }

    private SharedPreferences sp(Context context) {
        // MODE_PRIVATE lets only this app read and write the file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same.
     */
    public long getLong(Context context, String key) {
        return getLongOrDefault(context, key, 0L);
    }

    public long getLongOrDefault(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    public void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}

/*
 * Static read and write helpers over the app's default SharedPreferences, fetched through
 * ContextHolder.getContext on every call. Both methods branch on the runtime type of the default
 * or value and support String, Integer, Boolean, Float and Long.
 */
package storage.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.context.ContextHolder;

public class PrefsUtils {

    public static <T> T get(String key, T defaultObject) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
        if (defaultObject instanceof String) {
            // T is inferred from the default, so get("count", 0) comes back as an Integer.
            return (T) sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultObject));
        }
        // A null default or any other type returns null without reading anything.
        return null;
    }

    public static void put(String key, Object object) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);

        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);

        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);

        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);

        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }

        // Values of unsupported types, including null, are skipped, but the empty edit is still
        // committed synchronously.
        editor.commit();
    }
}

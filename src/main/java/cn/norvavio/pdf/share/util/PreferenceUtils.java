/*
 * Reads and writes the app's default SharedPreferences, choosing the typed getter or setter from
 * the runtime type of the value passed in.
 */
package cn.norvavio.pdf.share.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.context.ContextHolder;

public class PreferenceUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(String key, T defaultValue) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
        // The default's class picks the getter, so getPreference("k", 5) reads an int. A null
        // default or an unsupported type returns null without reading anything.
        if (defaultValue instanceof String) {
            return (T) pref.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(pref.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(pref.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(pref.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(pref.getLong(key, (Long) defaultValue));
        } else {
            return null;
        }
    }

    public static void putPreference(String key, Object object) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
        SharedPreferences.Editor editor = pref.edit();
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
        // commit writes synchronously on the calling thread, and its success flag is ignored. A
        // null or unsupported value leaves the editor empty, so nothing changes.
        editor.commit();
    }
}

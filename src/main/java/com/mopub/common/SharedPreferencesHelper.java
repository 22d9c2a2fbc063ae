/*
 * Reads and writes single values in Android SharedPreferences, either in the file named "default"
 * or in a file the caller names. Every getter and setter resolves the application context through
 * AppGlobal, so AppGlobal.setContext must be called first or the call throws a
 * NullPointerException. Setters write through an editor with apply(), which changes the in-memory
 * values at once and saves them to disk in the background.
 */
package com.mopub.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.mopub.common.util.AppGlobal;

import java.util.Set;

public final class SharedPreferencesHelper {
    /**
     * File used by every overload that takes no preference name.
     */
    public static final String DEFAULT_PREFERENCE_NAME = "default";

    private SharedPreferencesHelper() {
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; a null context fails in
     * Preconditions.checkNotNull before any lookup.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        Preconditions.checkNotNull(context);
        return context.getSharedPreferences(DEFAULT_PREFERENCE_NAME, 0);
    }

    /**
     * Both the context and the file name are checked for null; any other string, including one
     * never used before, names a file that Android creates on the first write.
     */
    public static SharedPreferences getSharedPreferences(Context context, String sharedPreferenceName) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(sharedPreferenceName);
        return context.getSharedPreferences(sharedPreferenceName, 0);
    }

    /**
     * Each call looks the preferences up again instead of holding a reference, and returns the
     * default when the key is missing; a key stored under another type makes Android throw
     * ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences(AppGlobal.getContext()).getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue, String preferenceName) {
        return getSharedPreferences(AppGlobal.getContext(), preferenceName).getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getSharedPreferences(AppGlobal.getContext()).getFloat(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue, String preferenceName) {
        return getSharedPreferences(AppGlobal.getContext(), preferenceName).getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getSharedPreferences(AppGlobal.getContext()).getInt(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue, String preferenceName) {
        return getSharedPreferences(AppGlobal.getContext(), preferenceName).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getSharedPreferences(AppGlobal.getContext()).getLong(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue, String preferenceName) {
        return getSharedPreferences(AppGlobal.getContext(), preferenceName).getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getSharedPreferences(AppGlobal.getContext()).getString(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, String preferenceName) {
        return getSharedPreferences(AppGlobal.getContext(), preferenceName).getString(key, defaultValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getSharedPreferences(AppGlobal.getContext()).getStringSet(key, defaultValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue, String preferenceName) {
        return getSharedPreferences(AppGlobal.getContext(), preferenceName).getStringSet(key, defaultValue);
    }

    /**
     * apply() returns before the disk write finishes, so reads in this process see the value at
     * once, but a process kill right after the call may lose it.
     */
    public static void setBoolean(String key, boolean value) {
        getSharedPreferences(AppGlobal.getContext()).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value, String preferenceName) {
        getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putBoolean(key, value).apply();
    }

    public static void setFloat(String key, float value) {
        getSharedPreferences(AppGlobal.getContext()).edit().putFloat(key, value).apply();
    }

    public static void setFloat(String key, float value, String preferenceName) {
        getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putFloat(key, value).apply();
    }

    public static void setInt(String key, int value) {
        getSharedPreferences(AppGlobal.getContext()).edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value, String preferenceName) {
        getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putInt(key, value).apply();
    }

    public static void setLong(String key, long value) {
        getSharedPreferences(AppGlobal.getContext()).edit().putLong(key, value).apply();
    }

    public static void setLong(String key, long value, String preferenceName) {
        getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putLong(key, value).apply();
    }

    /**
     * Android treats a null value as removal of the key rather than storing null.
     */
    public static void setString(String key, String value) {
        getSharedPreferences(AppGlobal.getContext()).edit().putString(key, value).apply();
    }

    public static void setString(String key, String value, String preferenceName) {
        getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putString(key, value).apply();
    }

    public static void setStringSet(String key, Set<String> value) {
        getSharedPreferences(AppGlobal.getContext()).edit().putStringSet(key, value).apply();
    }

    public static void setStringSet(String key, Set<String> value, String preferenceName) {
        getSharedPreferences(AppGlobal.getContext(), preferenceName).edit().putStringSet(key, value).apply();
    }

    public static void setSharePreferences(SharedPreferences sp) {
    }
}

/*
 * Wraps one private preferences file for the statistics module. Each call looks up the context in
 * FrequentAgent.mConf again, so no handle is cached and the file becomes reachable as soon as that
 * configuration is set. Reads pass the caller's default through, and writes use apply, which
 * returns at once and saves in the background.
 */
package com.velberia.support.stat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velberia.support.stat.config.FrequentAgent;

/**
 * Preferences of the statistics module, in the context of the configuration given to
 * StatAgent.init. Before init, reads give the default and writes are dropped.
 */
public final class PreUtils {
    private static final String PREF_NAME = "velberia_stat";

    private PreUtils() {
    }

    private static SharedPreferences prefs() {
        // This null is what keeps reads at their default and makes writes do nothing, and every
        // public method checks for it.
        if (FrequentAgent.mConf == null || FrequentAgent.mConf.getContext() == null) {
            return null;
        }
        return FrequentAgent.mConf.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean exist(String key) {
        SharedPreferences prefs = prefs();
        // exist tells a stored value apart from an absent key. For example, a stored false and
        // getBoolean's false fallback look the same to getBoolean, but only the stored one makes
        // exist return true.
        return prefs != null && prefs.contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public static void remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}

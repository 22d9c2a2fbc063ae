/*
 * Persists a LimitConfig as JSON in preferences under one key. When nothing is stored yet, loading
 * builds default settings, saves them and returns them, so later loads parse the saved JSON
 * instead.
 */
package app.pdf.converter;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.config.AppPaths;

import config.LimitConfig;

import storage.prefs.PrefsUtils;

public class ConverterSettingsStore {

    private static LimitConfig createDefaultSettings() {
        LimitConfig newConfig = new LimitConfig();
        newConfig.maxFileSize = AppPaths.getPageLimit();
        newConfig.vipMaxFileSize = 200L;
        newConfig.maxPageSize = 55.87f;
        // Saving here means the next loadSettings call takes the JSON branch instead of building
        // defaults again.
        saveSettings(newConfig);
        return newConfig;
    }

    public static LimitConfig loadSettings() {
        String defaultConfig = PrefsUtils.get("default_converter_key", "");
        if (TextUtils.isEmpty(defaultConfig)) {
            return createDefaultSettings();
        } else {
            return new Gson().fromJson(defaultConfig, LimitConfig.class);
        }
    }

    public static void saveSettings(LimitConfig settings) {
        PrefsUtils.put("default_converter_key", new Gson().toJson(settings));
    }

}

/*
 * Wraps one private SharedPreferences file with a single Editor that every write reuses. Reads and
 * writes choose a getter or putter by the runtime type of the default or value, and writes commit
 * synchronously. A null context leaves both fields null, and only put checks for that, so get,
 * clear and remove need a non-null context.
 */
package storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import log.Logger;

public class PrefsStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences("wps_pdf_shared", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        // Removes every key in the file, not only keys written through this class, and commits at
        // once.
        editor.clear();
        editor.commit();
    }

    public Object get(String key, Object defaultObject) {
        // The boxed type of the default picks the getter. If the stored value has another type,
        // SharedPreferences throws ClassCastException.
        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return prefs.getLong(key, (Long) defaultObject);
        } else {
            // A null default or an unsupported type such as Double lands here and reads a string
            // with null as the fallback.
            return prefs.getString(key, null);
        }
    }

    /**
     * 存储数据
     *
     * @param key   键
     * @param value 值
     */
    public void put(String key, Object value) {
        if (editor == null) {
            return;
        }

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value != null) {
            // Any other non-null object is stored as its toString text, so a Double 1.5 becomes
            // "1.5". A null value writes nothing, but the commit below still runs.
            editor.putString(key, value.toString());
        }

        if (editor != null) {
            // commit writes synchronously and returns whether it succeeded; the result is only
            // logged.
            boolean result = editor.commit();
            Logger.debug("SharedPreferencesHelper",
                    "logIn()> result = " + result);
        }
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}

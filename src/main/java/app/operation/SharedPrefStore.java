/*
 * Persists app settings and cached objects in Android SharedPreferences behind the PrefsStore
 * interface, through one lazily created shared instance. The primitive getters and setters use a
 * default preferences file, resolved on first use from getPreferencesName(). The model, list, map
 * and object methods instead open the file named by their spName argument on every call. Models,
 * lists and maps are stored as Base64 text of Java serialization and read back through
 * WhitelistObjectInputStream, while putObject and getObject store Gson JSON. Writes go through
 * commit, so each returns whether the write succeeded, and a typed read that finds a value of
 * another type deletes the key and returns the default.
 */
package app.operation;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.highlight.CacheModel;
import app.log.Logger;
import serialization.WhitelistObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;

public class SharedPrefStore implements PrefsStore {
    private static Gson gson;
    private static SharedPrefStore instance = null;
    /**
     * Default preferences file, left null until ensurePreferences runs, so constructing the store
     * does not touch a Context.
     */
    private SharedPreferences preferences;

    /**
     * Returns the cached Gson, building it on the first call. A build failure is rethrown only
     * when BuildConfig.DEBUG is set; otherwise it is swallowed and the still-null field is
     * returned, so putObject and getObject then fail inside their own try blocks and return false
     * or null.
     */
    private static Gson createGson() {
        try {
            if (gson == null) {
                gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            }
        } catch (Throwable th) {
            // Only debug builds surface Gson setup failures
            if (BuildConfig.DEBUG) {
                throw th;
            }
        }
        return gson;
    }

    /**
     * Builds the shared Gson up front; the constructor is protected so a subclass can be created
     * with its own getPreferencesName.
     */
    protected SharedPrefStore() {
        gson = createGson();
    }

    public static SharedPrefStore getInstance() {
        if (instance == null) {
            instance = new SharedPrefStore();
        }
        return instance;
    }

    /**
     * Name of the file behind the primitive getters and setters; a subclass overrides this to
     * switch files.
     */
    protected String getPreferencesName() {
        return "public_default";
    }

    /**
     * Resolves the default file once through PersistenceHelper and caches it. Every key-based
     * method calls this first, so getPreferencesName must return its final value before the first
     * such call.
     */
    private void ensurePreferences() {
        if (this.preferences == null) {
            this.preferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), getPreferencesName());
        }
    }

    @Override
    public <T extends CacheModel> boolean putModel(String spName, String key, T data) {
        // Goes through Java serialization, so every field reachable from data must be
        // serializable, or writeSerializable logs the error and returns false.
        return writeSerializable(spName, key, data);
    }

    @Override
    public <T extends CacheModel> T getModel(String spName, String key) {
        // Returns null when the key is missing, the text is not valid Base64 or deserialization
        // fails. The cast is unchecked, so an entry of another class shows up as a
        // ClassCastException rather than null.
        return (T) readSerializable(spName, key);
    }

    @Override
    public <T extends CacheModel> ArrayList<T> getModelList(String spName, String key) {
        // Same null cases as getModel; the raw ArrayList cast does not check the element types.
        return (ArrayList) readSerializable(spName, key);
    }

    @Override
    public <T extends CacheModel> boolean putModelList(String spName, String key, ArrayList<T> values) {
        return writeSerializable(spName, key, values);
    }

    @Override
    public <K, T> boolean putMap(String spName, String key, HashMap<K, T> map) {
        return writeSerializable(spName, key, map);
    }

    @Override
    public <K, T> HashMap<K, T> getMap(String spName, String key) {
        return (HashMap) readSerializable(spName, key);
    }

    @Override
    public String getString(String key, String def) {
        ensurePreferences();
        try {
            return this.preferences.getString(key, def);
        } catch (ClassCastException e) {
            remove(key);
            Logger.warn("SPPersistent", e.getMessage(), e);
            return def;
        }
    }

    @Override
    public Editor edit() {
        ensurePreferences();
        return preferences.edit();
    }

    @Override
    public boolean setString(PrefKey key, String value) {
        ensurePreferences();
        Editor editor = this.preferences.edit();
        editor.putString(key.getString(), value);
        return editor.commit();
    }

    @Override
    public boolean setLong(PrefKey key, long value) {
        ensurePreferences();
        Editor editor = this.preferences.edit();
        editor.putLong(key.getString(), value);
        return editor.commit();
    }

    @Override
    public boolean putString(String key, String value) {
        ensurePreferences();
        Editor editor = this.preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    @Override
    public boolean remove(String key) {
        ensurePreferences();
        Editor editor = this.preferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        ensurePreferences();
        try {
            return this.preferences.getBoolean(key, def);
        } catch (ClassCastException e) {
            remove(key);
            Logger.warn("SPPersistent", e.getMessage(), e);
            return def;
        }
    }

    @Override
    public boolean setBoolean(PrefKey key, boolean value) {
        ensurePreferences();
        Editor editor = this.preferences.edit();
        editor.putBoolean(key.getString(), value);
        return editor.commit();
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        ensurePreferences();
        Editor editor = this.preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    @Override
    public long getLong(String key, long def) {
        ensurePreferences();
        try {
            return this.preferences.getLong(key, def);
        } catch (ClassCastException e) {
            remove(key);
            Logger.warn("SPPersistent", e.getMessage(), e);
            return def;
        }
    }

    @Override
    public boolean putLong(String key, long value) {
        ensurePreferences();
        Editor editor = this.preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    @Override
    public <T> boolean putObject(String spName, String key, T data) {
        try {
            String json = SharedPrefStore.createGson().toJson(data);
            if (!(TextUtils.isEmpty(json))) {
                SharedPreferences preferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), spName);
                Editor editor = preferences.edit();
                editor.putString(key, json);
                return editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    @Override
    public <T> T getObject(String spName, String key, Type type) {
        try {
            SharedPreferences preferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), spName);
            // A missing key reads as the empty string and gives null; malformed JSON makes Gson
            // throw, which is caught, so it also ends in null instead of propagating.
            String json = preferences.getString(key, "");
            if (!(TextUtils.isEmpty(json))) {
                return SharedPrefStore.createGson().fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean getBooleanByKey(PrefKey key, boolean def) {
        ensurePreferences();
        try {
            return this.preferences.getBoolean(key.getString(), def);
        } catch (ClassCastException e) {
            removeByKey(key);
            Logger.warn("SPPersistent", e.getMessage(), e);
            return def;
        }
    }

    @Override
    public String getStringByKey(PrefKey key, String def) {
        ensurePreferences();
        try {
            return this.preferences.getString(key.getString(), def);
        } catch (ClassCastException e) {
            removeByKey(key);
            Logger.warn("SPPersistent", e.getMessage(), e);
            return def;
        }
    }

    @Override
    public int getIntByKey(PrefKey key, int def) {
        ensurePreferences();
        try {
            return this.preferences.getInt(key.getString(), def);
        } catch (ClassCastException e) {
            removeByKey(key);
            Logger.warn("SPPersistent", e.getMessage(), e);
            return def;
        }
    }

    @Override
    public long getLongByKey(PrefKey key, long def) {
        ensurePreferences();
        try {
            return this.preferences.getLong(key.getString(), def);
        } catch (ClassCastException e) {
            removeByKey(key);
            Logger.warn("SPPersistent", e.getMessage(), e);
            return def;
        }
    }

    public boolean removeByKey(PrefKey key) {
        ensurePreferences();
        Editor editor = this.preferences.edit();
        editor.remove(key.getString());
        return editor.commit();
    }

    /**
     * Serializes value with ObjectOutputStream, Base64-encodes the bytes and commits them as a
     * string under key in the file spName. Any failure, such as a non-serializable field, is
     * logged and reported as false; the streams are in-memory, so close errors in finally are
     * ignored.
     */
    private boolean writeSerializable(String spName, String key, Serializable value) {
        SharedPreferences preferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), spName);
        ByteArrayOutputStream baos = null;
        ObjectOutputStream os = null;
        try {
            baos = new ByteArrayOutputStream();
            os = new ObjectOutputStream(baos);
            os.writeObject(value);
            String serialized = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            // Base64.DEFAULT wraps its output with newlines; they are stripped to keep the stored
            // value on one line, and decoding with DEFAULT still accepts the unwrapped text.
            serialized = serialized.replaceAll("\n", "");
            Editor editor = preferences.edit();
            editor.putString(key, serialized);
            return editor.commit();
        } catch (Exception e) {
            Logger.warn("SPPersistent", e.getMessage(), e);
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Reverses writeSerializable: read the string, Base64-decode it, then deserialize it. An empty
     * entry, invalid Base64 and a readObject exception all end in null, with the exceptions
     * logged, so callers see null for absent and corrupt data alike.
     */
    private <T extends Serializable> T readSerializable(String spName, String key) {
        SharedPreferences preferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), spName);
        // The empty-string default sends a missing key straight to the first null return.
        String serialized = preferences.getString(key, "");
        if (serialized == null || serialized.length() == 0) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = Base64.decode(serialized, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Logger.warn("SPPersistent", e.getMessage(), e);
        }
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream is = null;
        Object entry = null;
        try {
            is = new WhitelistObjectInputStream(bais);
            entry = is.readObject();
        } catch (Exception e2) {
            Logger.warn("SPPersistent", e2.getMessage(), e2);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                bais.close();
            } catch (IOException e3) {
            }
        }
        if (entry != null) {
            return (T) entry;
        } else {
            return null;
        }
    }

}

/*
 * Stores typed values in SharedPreferences across three files: the file named at construction
 * holds values, a second holds each key's last save time, and a third holds Integer-to-String maps
 * as JSON. Classes that PelviBexReflect accepts as simple use the typed SharedPreferences calls,
 * and any other value is written as Gson JSON. init must run first, because every access goes
 * through getContext, which needs appContext. Where clearing is enabled, init also registers a
 * local broadcast receiver that wipes all three files.
 */
package pelvibex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.util.ObjectUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.context.BuildConfig;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;

import cloud.torranor.PelviBexReflect;
import cloud.torranor.PelviBexStorage;

import settings.TemporaryPrefs;

@SuppressWarnings("unchecked")
final class SharedPrefsPelviBex implements PelviBexStorage {

    private final String logTag = "PDFPelviBex";
    private final String prefsName;
    private Context appContext;
    private final String timestampPrefsName = "_pdf_c_c_t_sp";
    private final String versionPrefsName = "_pdf_c_c_v_sp";
    private final Gson gson = new Gson();

    SharedPrefsPelviBex(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * When allowed, each file is emptied with apply(), which updates the in-memory copy at once
     * and writes to disk in the background, so reads right after already see no data.
     */
    private void clearAll(){
        if (BuildConfig.CLEAR_DISABLED){
            return;
        }
        getContext().getSharedPreferences(prefsName, 0)
                .edit()
                .clear()
                .apply();
        getContext().getSharedPreferences(timestampPrefsName, 0)
                .edit()
                .clear()
                .apply();
        getContext().getSharedPreferences(versionPrefsName, 0)
                .edit()
                .clear()
                .apply();
        if (BuildConfig.LOG_ENABLED){
            Logger.info(logTag, "Clear all data");
        }
    }

    /**
     * Returns the key's last save time plus getLastUpdateTime(); a key never saved reads as 0, so
     * its result is just getLastUpdateTime().
     */
    private long getTimestamp(String key){
        return getContext().getSharedPreferences(timestampPrefsName, 0)
                .getLong(key, 0) + getLastUpdateTime();
    }

    private void saveTimestamp(String key){
        getContext().getSharedPreferences(timestampPrefsName, 0)
                .edit().putLong(key, System.currentTimeMillis()).apply();
    }

    @Nullable
    @Override
    public <T> T getValue(@Nullable String key, @Nullable Class<?> appendObject) {
        // A null key or type returns null instead of throwing, and so does a key missing from the
        // value file, so a null result cannot be told apart from an absent value.
        if (key == null || appendObject == null) {
            if (BuildConfig.LOG_ENABLED) {
                Logger.error(logTag, "key or appendObject object is null");
            }
            return null;
        }
        if (!hasValue(key)) {
            return null;
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(prefsName, 0);
        //simple type is saved by SharedPreferences
        if (PelviBexReflect.isSupportedType(appendObject)) {
            if (PelviBexReflect.isBooleanType(appendObject)) {
                return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, false));
            }
            if (PelviBexReflect.isIntType(appendObject)) {
                return (T) Integer.valueOf(sharedPreferences.getInt(key, 0));
            }
            if (PelviBexReflect.isStringType(appendObject)) {
                String string = sharedPreferences.getString(key, "");
                return (T) ObjectUtil.cast(string);
            }
            if (PelviBexReflect.isByteArrayType(appendObject)) {
                // Byte arrays are kept as Gson JSON text, the same way putValue writes them, and
                // are decoded back to byte[] here.
                String json = sharedPreferences.getString(key, "");
                return (T) gson.fromJson(json, byte[].class);
            }
            if (PelviBexReflect.isFloatType(appendObject)) {
                return (T) Float.valueOf(sharedPreferences.getFloat(key, 0));
            }
            if (PelviBexReflect.isLongType(appendObject)) {
                return (T) Long.valueOf(sharedPreferences.getLong(key, 0));
            }
            throw new RuntimeException("Only support simple data type: Boolean, Integer, String,"
                    + " ByteArray, Double, Long, but is " + appendObject.getName());
        }
        //complex type is saved by gson
        String savedValue = sharedPreferences.getString(key, "");
        if (savedValue == null || savedValue.isEmpty()) {
            return null;
        }
        return (T) gson.fromJson(savedValue, appendObject);
    }

    @Override
    public void putMap(@NonNull String key,  Map<Integer, String> map) {
        String json = gson.toJson(map);
        if (BuildConfig.LOG_ENABLED) {
            Logger.debug(logTag, "Version: " + json);
        }
        getContext().getSharedPreferences(versionPrefsName, 0)
                .edit()
                .putString(key, json)
                .apply();
    }

    @NonNull
    @Override
    public Map<Integer, String> getMap(@NonNull String key) {
        String data = getContext().getSharedPreferences(versionPrefsName, 0).getString(key, "");
        // A missing or empty entry gives a new empty HashMap, so callers never get null.
        if (data == null || data.isEmpty()){
            return new HashMap<>();
        }
        // The TypeToken keeps the Integer key type; decoding to a plain Map would give String keys
        // instead.
        return gson.fromJson(data, new TypeToken<Map<Integer, String>>(){}.getType());
    }

    @Override
    public boolean hasValue(@Nullable String key) {
        if (key == null) {
            if (BuildConfig.LOG_ENABLED) {
                Logger.error(logTag, "key  is null");
            }
            return false;
        }
        return getContext().getSharedPreferences(prefsName, 0).contains(key);
    }

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the caller's, and from here on isInitialized
        // returns true.
        appContext = context.getApplicationContext();
        if (!BuildConfig.CLEAR_DISABLED){
            // 注册清除数据的广播
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(appContext).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 清除本地数据
                    clearAll();
                }
            }, new IntentFilter("_remove_message___"));
        }
    }

    @Override
    public boolean containsKey(String key) {
        // Example: a key saved at 10,000 ms with getLastUpdateTime() of 5,000 gives 15,000, so it
        // counts as present until the clock passes 15,000. This check is separate from hasValue.
        long expireTime = getTimestamp(key);
        return expireTime > System.currentTimeMillis();
    }

    @Override
    public boolean isInitialized() {
        return appContext != null;
    }

    @Override
    public Context getContext() {
        return ObjectUtil.checkNotNull(appContext, "Context can't be null");
    }

    @Override
    public <T> void putValue(@Nullable String key, T t) {
        // A null key or value is logged (when logging is enabled) and ignored, leaving both the
        // value and its save time untouched.
        if (key == null || t == null) {
            if (BuildConfig.LOG_ENABLED) {
                Logger.error(logTag, "key or appendObject object is null");
            }
            return;
        }
        final SharedPreferences.Editor editor = getContext().getSharedPreferences(prefsName, 0).edit();
        //simple type is saved by SharedPreferences
        if (PelviBexReflect.isSupportedType(t.getClass())) {
            Class appendObjectClass = t.getClass();
            if (PelviBexReflect.isBooleanType(appendObjectClass)) {
                editor.putBoolean(key, (Boolean) t);
            }
            if (PelviBexReflect.isIntType(appendObjectClass)) {
                editor.putInt(key, (Integer) t);
            }
            if (PelviBexReflect.isStringType(appendObjectClass)) {
                editor.putString(key, t.toString());
            }
            if (PelviBexReflect.isByteArrayType(appendObjectClass)) {
                String json = gson.toJson(t);
                editor.putString(key, json);
            }
            if (PelviBexReflect.isFloatType(appendObjectClass)) {
                editor.putFloat(key, (Float) t);
            }
            if (PelviBexReflect.isLongType(appendObjectClass)) {
                editor.putLong(key, (Long) t);
            }
            if (BuildConfig.LOG_ENABLED) {
                Logger.debug(logTag, "Success to save: " + key + "(" + t.toString() + ")");
            }

        } else {
            //complex type is saved by gson
            String json = gson.toJson(t);
            editor.putString(key, json);
            if (BuildConfig.LOG_ENABLED) {
                Logger.debug(logTag, "Success to save: " + key + "(" + json + ")");
            }
        }

        // The value is applied before saveTimestamp runs, but the two files are written with
        // separate edits, not as one atomic change.
        editor.apply();

        // 存储时间戳
        saveTimestamp(key);
    }

    @Override
    public long getLastUpdateTime() {
        // Read from TemporaryPrefs with this store's context and added to every key's save time in
        // getTimestamp.
        return TemporaryPrefs.getPelviBexNetTime(getContext());
    }

}

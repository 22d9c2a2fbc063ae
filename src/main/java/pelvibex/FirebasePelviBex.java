/*
 * Serves remote configuration values backed by the Firebase Remote Config library, with caller
 * defaults registered first so that absent remote keys fall back to them. fetchRemote holds a
 * one-permit semaphore across an asynchronous fetchAndActivate and releases it only in the
 * completion callback, so each fetch finishes before the next caller proceeds. After a successful
 * fetch the shared started flag lets getValue and saveAndNotify call resolveValue, which
 * overwrites the shared values map with typed remote values and caches each result both in memory
 * and in the store. init must run before fetching, because it creates the remoteConfig instance
 * that the fetch path uses.
 */
package pelvibex;

import android.content.Context;

import app.analytics.Analytics;
import app.context.BuildConfig;
import cloud.torranor.PelviBexReflect;
import cloud.torranor.SuccessCallback;
import cn.norvavio.pdf.share.util.ObjectUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.config2.ConfigReader;
import app.log.Logger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;

final class FirebasePelviBex extends PelviBex {
    private final String tag = "Firebase_PelviBex"; //$NON-NLS-1$
    /**
     * Resolved results by key; getValue returns a hit from here without asking the remote config
     * again.
     */
    private final Map<String, Object> cache = new HashMap<>();
    /**
     * Every default registered so far, flattened to simple keys; all access is synchronized on
     * this map, and resolveValue replaces its entries with remote values.
     */
    private final Map<String, Object> values = new HashMap<>();
    private FirebaseRemoteConfig remoteConfig;
    /**
     * One permit, so only one fetch or save runs at a time; the permit can be held until the
     * asynchronous completion callback runs.
     */
    private final Semaphore requestLock = new Semaphore(1);
    /**
     * Start of the interval reported to analytics; set by init and reset after each completed
     * request.
     */
    private long requestTime = 0;

    @Override
    <T> void fetchRemote(final String key, final T defaultValue, final Map<String, Object> extras, final SuccessCallback<T> callback) {
        // Registers the default first so the remote config holds it as a fallback before any
        // fetch.
        putValue(key, defaultValue);

        try {
            requestLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Once a fetch has succeeded, later calls skip the network and resolve from already
        // activated values.
        if (!started.get()) {
            Logger.debug(tag, "Firebase start request and cache time is: " + (getStore().getLastUpdateTime() / 1000));
            final long start = System.currentTimeMillis();
            remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    boolean suc = task.isSuccessful();
                    Exception exception = task.getException();
                    if (BuildConfig.DEBUG) {
                        if (suc) {
                            Logger.debug(tag, "Firebase request success");
                        } else {
                            Logger.warnWithCause(tag, "Firebase request fail", exception);
                        }
                    }

                    if (!BuildConfig.isRelease && ConfigReader.INSTANCE.isEnabled()) {
                        Map<String, FirebaseRemoteConfigValue> allMap = remoteConfig.getAll();
                        for (String k : allMap.keySet()) {
                            FirebaseRemoteConfigValue value = allMap.get(k);
                            if (value != null) {
                                Logger.debug(tag, String.format(Locale.ENGLISH, "firebase---%s:%s > %d", k, value.asString(), value.getSource()));
                            } else {
                                Logger.debug(tag, String.format(Locale.ENGLISH, "firebase---%s: null", k));
                            }
                        }
                    }

                    // A failed fetch leaves started false, so the next fetchRemote tries the
                    // network again.
                    started.set(suc);
                    Analytics.trackLoadTimeError("firebase_result"
                            , (System.currentTimeMillis() - requestTime)
                            , (suc ? "true" : "false")
                            , exception != null ? exception.getMessage() : null
                    );
                    requestTime = System.currentTimeMillis();
                    try {
                        // Status 1 reports success and 2 reports failure, with the exception if
                        // any.
                        notifyError(suc ? 1 : 2, exception);
                        saveAndNotify(key, defaultValue, callback);
                    } finally {
                        // The release is in a finally block so a throwing save or callback cannot
                        // leave the permit taken and block every later fetch.
                        requestLock.release();
                    }
                }
            });
        } else {
            try {
                saveAndNotify(key, defaultValue, callback);
            } finally {
                requestLock.release();
            }
        }
    }

    @Override
    public String getName() {
        return "_t_firebase"; //$NON-NLS-1$
    }

    /**
     * 先进行设置，然后再获取，进行的是离线设置
     * @param key 设置到的key
     * @param value 要设置的数值
     * @param <T> 模板类型
     */
    private <T> void putValue(String key, T value) {
        synchronized (values) {
            if (PelviBexReflect.isSupportedType(value.getClass())) {
                if (key.isEmpty()) {
                    throw new RuntimeException("You maybe want to get the base type, but the key is null");
                }
                values.put(key, value);
            } else {
                values.putAll(PelviBexReflect.toMap(value));
            }

            FirebaseRemoteConfig tempRemoteConfig = remoteConfig;
            if (tempRemoteConfig != null) {
                tempRemoteConfig.setDefaultsAsync(values);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(String key, T defaultValue) {
        // Also registers the default, so a key first seen here still gets a fallback value.
        putValue(key, defaultValue);

        // Before the first successful fetch this returns null, not the default.
        if (started.get()) {
            if (cache.containsKey(key)) {
                Logger.debug(tag, "Firebase get cache0: " + key + "(" + cache.get(key) + ")");
                return (T) Objects.requireNonNull(cache.get(key));
            }

            // On a cache miss the value is resolved, cached and saved to the store, so the next
            // call for this key is served from the cache.
            T result = resolveValue(key, defaultValue);
            Logger.debug(tag, "Success to save: " + key + "(" + defaultValue + ")");
            cache.put(key, ObjectUtil.checkNotNull(result));
            getStore().putValue(key, result);
            Logger.debug(tag, "Firebase get cache1: " + key + "(" + cache.get(key) + ")");
            return result;
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T resolveValue(String key, T defaultValue) {
        if (!started.get() || remoteConfig == null) {
            return defaultValue;
        }

        synchronized (values) {
            for (String k : values.keySet()) {
                Object obj = values.get(k);
                if (obj == null) {
                    Logger.error(tag, values + " error: " + k + "'s value is null");
                    continue;
                }

                if (PelviBexReflect.isBooleanType(obj.getClass())) {
                    values.put(k, getBoolean(k));
                } else if (PelviBexReflect.isStringType(obj.getClass())) {
                    String s = getString(k);
                    if (s != null && s.length() > 0) {
                        values.put(k, s);
                    }
                } else if (PelviBexReflect.isByteArrayType(obj.getClass())) {
                    byte[] bytes = getBytes(k);
                    if (bytes != null) {
                        values.put(k, bytes);
                    }
                } else if (PelviBexReflect.isDoubleType(obj.getClass()) || PelviBexReflect.isFloatType(obj.getClass())){
                    values.put(k, getDouble(k));
                } else if (PelviBexReflect.isIntType(obj.getClass()) || PelviBexReflect.isLongType(obj.getClass())) {
                    values.put(k, getLong(k));
                }

                // A char value is rejected after the type checks, so the whole resolve fails for
                // any char default.
                if (PelviBexReflect.isCharType(obj.getClass())) {
                    throw new  IllegalArgumentException("Firebase can't support char type");
                }
            }

            // Simple types come straight from the map; an object default gets its fields filled
            // from the map and is returned.
            if (PelviBexReflect.isSupportedType(defaultValue.getClass())) {
                return (T) values.get(key);
            } else {
                return PelviBexReflect.fillFields(values, defaultValue);
            }
        }
    }

    private Long getLong(String key) {
        return remoteConfig.getLong(key);
    }

    private Double getDouble(String key) {
        return remoteConfig.getDouble(key);
    }

    /**
     * When not started, the callback gets the caller's default unchanged and nothing is cached or
     * stored.
     */
    private <T> void saveAndNotify(String key, T value, SuccessCallback<T> callback) {
        Logger.debug(tag, "Status: " + started.get());
        if (started.get()) {
            T temp = resolveValue(key, value);
            Logger.debug(tag, "Success to save: " + key + "(" + value + ")");
            cache.put(key, ObjectUtil.checkNotNull(temp));
            getStore().putValue(key, temp);
            value = temp;
        }

        callback.onSuccess(value);
    }

    private String getString(String key) {
        return remoteConfig.getString(key);
    }

    private Boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    private byte[] getBytes(String key) {
        return remoteConfig.getValue(key).asBytes();
    }

    @Override
    public void init(Context context) {
        super.init(context);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The store's last update time is in milliseconds and is divided by 1000, since the
        // setting takes seconds; for example 3,600,000 ms gives 3600 s.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(getStore().getLastUpdateTime() / 1000)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        requestTime = System.currentTimeMillis();
    }
}

package cn.norvavio.pdf.share.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;
import cn.norvavio.pdf.share.util.GsonUtils;

/**
 * Typed access to the remote configuration: each config class is read once from the JSON stored
 * under its simple name in the "remote_config" table; without one it keeps its defaults.
 */
public final class ConfigManager {
    public static final String TABLE = "remote_config";
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Map<Class<?>, Object> configs = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(Class<T> type) {
        Object config = configs.get(type);
        if (config == null) {
            config = load(type);
            configs.put(type, config);
        }
        return (T) config;
    }

    private <T> T load(Class<T> type) {
        SharedPreferences table = PersistenceHelper.getPreferences(BaseApplication.getInstance(), TABLE);
        String json = table.getString(type.getSimpleName(), "");
        // A missing or malformed entry leaves the defaults in force.
        T config = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, type);
        if (config == null) {
            try {
                config = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Config class needs a no-argument constructor: " + type, e);
            }
        }
        return config;
    }
}

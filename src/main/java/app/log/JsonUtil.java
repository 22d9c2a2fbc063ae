package app.log;

import com.google.gson.Gson;

import java.io.File;

import cn.norvavio.pdf.share.util.GsonUtils;

/**
 * Gson helpers that also keep an object as JSON in a file.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static Gson getInstance() {
        return GsonUtils.getGson();
    }

    public static String toJson(Object object) {
        return getInstance().toJson(object);
    }

    /** Null for null, empty or malformed text. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return getInstance().fromJson(json, type);
        } catch (RuntimeException e) {
            Logger.error("JsonUtil", "fromJson " + type.getSimpleName(), e);
            return null;
        }
    }

    /** Null when the file is missing, unreadable or not JSON of that type. */
    public static <T> T readFromFile(String path, Class<T> type) {
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return fromJson(FileUtils.readString(path), type);
    }

    public static <T> T fromFile(String path, Class<T> type) {
        return readFromFile(path, type);
    }

    public static <T> T loadFromFile(String path, Class<T> type) {
        return readFromFile(path, type);
    }

    public static <T> T readJson(String path, Class<T> type) {
        return readFromFile(path, type);
    }

    /** Writes the object as JSON, replacing the file. */
    public static boolean saveToFile(Object object, String path) {
        if (object == null || StringUtils.isEmpty(path)) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return FileUtils.writeString(path, toJson(object));
    }

    public static boolean writeToFile(Object object, String path) {
        return saveToFile(object, path);
    }
}

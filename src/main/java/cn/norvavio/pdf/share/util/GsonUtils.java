/*
 * Holds one lazily built Gson shared by every call and wraps parsing so that failures become null
 * or fall back to a default JSON string. fromJson combines a raw type with its type arguments, so
 * ArrayList.class plus Foo.class parses as ArrayList<Foo>. fromJsonOrDefault retries with
 * defaultJson when the first parse gives null.
 */
package cn.norvavio.pdf.share.util;

import app.context.BuildConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class GsonUtils {
    // Gson线程安全，可全局使用
    private static volatile Gson gson;

    private GsonUtils() {
    }

    private static Gson createGson() {
        // The adapter applies only to TreeMap<String, Object>. Each JSON object member is stored
        // with its value left as an unconverted JsonElement, so nested values are not turned into
        // maps, lists or primitives.
        TypeToken<?> type = TypeToken.getParameterized(TreeMap.class, String.class, Object.class);
        JsonDeserializer<?> treeMapDeserializer = new JsonDeserializer<TreeMap<String, Object>>() {
            @Override
            public TreeMap<String, Object> deserialize(JsonElement json,
                                                       Type typeOfT,
                                                       JsonDeserializationContext context) {
                TreeMap<String, Object> treeMap = new TreeMap<>();
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    treeMap.put(entry.getKey(), entry.getValue());
                }
                return treeMap;
            }
        };
        return new GsonBuilder().registerTypeAdapter(type.getType(), treeMapDeserializer).create();
    }

    /**
     * 将JSON字符串object解析为generateType(oldType)类型的对象，解析失败则解析defaultJson，防止某些损坏的数据导致解析失败
     */
    public static <T> T fromJsonOrDefault(String object, String defaultJson, Type generateType, Type... oldType) {
        T data = fromJson(object, generateType, oldType);
        if (data == null) {
            return fromJson(defaultJson, generateType, oldType);
        }
        return data;
    }

    /**
     * 将JSON字符串object解析为generateType(oldType)类型的对象，解析失败返回null
     */
    public static <T> T fromJson(String object, Type generateType, Type... oldType) {
        T data;
        try {
            // Any Throwable, including a type-argument count that does not match generateType,
            // makes the result null. The stack trace is printed only when BuildConfig.DEBUG is
            // false.
            Type dataType = TypeToken.getParameterized(generateType, oldType).getType();
            data = getGson().fromJson(object, dataType);
        } catch (Throwable e) {
            data = null;
            if (!BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static Gson getGson() {
        // Double-checked locking, where the volatile field makes the fully built Gson visible to
        // other threads once it is created.
        if (gson == null) {
            synchronized (GsonUtils.class) {
                if (gson == null) {
                    gson = createGson();
                }
            }
        }
        return gson;
    }

    /**
     * 简单封装toJson
     */
    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

}

/*
 * Contract for the local key-value store behind each PelviBex instance. resolveValue reads it when
 * the instance gives nothing, and InitTracker writes its marker into it. resolveValue checks
 * hasValue and containsKey separately, treating a stored key with a null value as a miss.
 */
package cloud.torranor;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 本地存储，获取配置
 */
public interface PelviBexStorage {

    /**
     * 判断有没有初始化过
     */
    boolean isInitialized();

    /**
     * 初始化
     */
    void init(@NonNull Context context);

    /**
     * 获得上次获取配置时间
     */
    long getLastUpdateTime();

    void putMap(@NonNull String tag, @NonNull Map<Integer, String> map);

    Map<Integer, String> getMap(@NonNull String tag);

    /**
     * 根据Key获取值
     */
    <T> T getValue(@NonNull String key, @NonNull Class<?> clazz);

    /**
     * 根据Key存储值
     */
    <T> void putValue(@NonNull String key, @NonNull T value);

    /**
     * 检查某个Key命中的值
     */
    boolean hasValue(@NonNull String key);

    /**
     * 检查当前存储是否包含该Key
     */
    boolean containsKey(@NonNull String key);

    /**
     * 获取获取到该上下文
     */
    Context getContext();

}

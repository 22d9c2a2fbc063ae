package app.operation;

import android.content.SharedPreferences;

import app.highlight.CacheModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SP 存储接口
 */
public interface PrefsStore {

    SharedPreferences.Editor edit();

    //region Key:无泛型
    boolean getBoolean(String key, boolean def);

    String getString(String key, String def);

    long getLong(String key, long def);

    /**
     * Callers in this code ignore the boolean returned by the put and set methods.
     */
    boolean putBoolean(String key, boolean value);

    boolean putString(String key, String value);

    boolean putLong(String key, long value);

    //region PrefKey:无泛型
    boolean getBooleanByKey(PrefKey key, boolean def);

    /**
     * PrefKeys constants give their enum name through getString(), so IS_NEW_VERSION is addressed
     * as "IS_NEW_VERSION".
     */
    String getStringByKey(PrefKey key, String def);

    int getIntByKey(PrefKey key, int def);

    /**
     * BaseCommonParam reads the last request time with a default of 0, which always passes its
     * interval check.
     */
    long getLongByKey(PrefKey key, long def);

    /**
     * BaseCommonParam writes its flags and timestamps through these setters and reads them back
     * with the ByKey getters above.
     */
    boolean setBoolean(PrefKey key,boolean val);

    boolean setString(PrefKey key,String val);

    boolean setLong(PrefKey key, long val);

    boolean remove(String key);

    //region 自动json序列化与反序列化
    /**
     * 自动将对象序列化为json字符串
     * 并且存入SP
     *
     * @param xmlName SP 文件名
     * @param key     Key
     * @param obj     存的对象
     * @param <T>     范型
     * @return 是否存入成功
     */
    <T> boolean putObject(String xmlName, String key, T obj);

    /**
     * 自动将SP中的json字符串反序列化为对象
     *
     * @param xmlName SP 文件名
     * @param key     Key
     * @param token   范型
     * @param <T>     范型
     * @return 返回指定类
     */
    <T> T getObject(String xmlName, String key, Type token);
    //endregion

    //region Cache Model
    <T extends CacheModel> boolean putModel(String xmlName, String key, T t);

    <T extends CacheModel> T getModel(String xmlName, String key);


    <T extends CacheModel> boolean putModelList(String xmlName, String key, ArrayList<T> map);

    <T extends CacheModel> ArrayList<T> getModelList(String xmlName, String key);
    //endregion


    //region Map<K,T>
    <K, T> boolean putMap(String xmlName, String key, HashMap<K, T> map);

    <K, T> HashMap<K, T> getMap(String xmlName, String key);
    //endregion

    //endregion

}

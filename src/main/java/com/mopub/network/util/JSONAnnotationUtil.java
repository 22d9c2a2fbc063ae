package com.mopub.network.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mopub.common.util.FileUtil;

import java.io.File;
import java.lang.reflect.Type;

public class JSONAnnotationUtil {
    /**
     * Built on first use and then reused by every read and write.
     */
    private static Gson gson = null;

    private static Gson getGson() {
        if (JSONAnnotationUtil.gson == null) {
            JSONAnnotationUtil.gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return JSONAnnotationUtil.gson;
    }

    /**
     * read object from a json file
     *
     * @param sourceJsonData json file path
     * @param tClass         target class
     * @return tClass instance or null
     */
    public static <T> T readObject(String sourceJsonData, Class<T> tClass) {

        // A null key means the file content is parsed as plain JSON.
        return readObject(sourceJsonData, tClass, null);
    }

    /**
     * read object from a String of JsonData
     *
     * @param json   json string
     * @param tClass target class
     * @return tClass instance or null
     */
    public static <T> T readObjectByJsonStr(String json, Class<T> tClass) {

        return readObjectByJsonStr(json, tClass, null);
    }

    /**
     * 从json字符串 读生成target对象
     *
     * @param sourceJsonData json string
     * @param typeOfT        target type
     * @return target instance or null
     */
    public static <T> T readObjectByJsonStr(String sourceJsonData, Type typeOfT) {
        // Returns null when parsing fails; the exception is only logged.
        T ret = null;

        try {
            ret = JSONAnnotationUtil.getGson()
                    .fromJson(sourceJsonData, typeOfT);
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exception", e);
        }

        return ret;
    }

    public static <T> void writeObject(T tClass, String file) {

        // A null key writes plain JSON.
        writeObject(tClass, file, null);

    }

    /**
     * read object by File, only if the file is younger than the given age
     *
     * @param file_path json file
     * @param tClass    target class
     * @param time      max age of the file in milliseconds
     * @return tClass instance or null
     */
    public static <T> T readObject(String file_path, Class<T> tClass, long time) {
        T objectTarget = null;
        try {
            File file = new File(file_path);
            // Reads only when the file was modified less than time milliseconds ago; time 60000
            // accepts a file written 59 seconds earlier. A missing file or any failure yields
            // null.
            if (file.exists() && (time > System.currentTimeMillis() - file.lastModified())) {
                String jsonStr = FileUtil.readFile(file_path);
                objectTarget = JSONAnnotationUtil.getGson()
                        .fromJson(jsonStr, tClass);
            }
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exception", e);
        }
        return objectTarget;
    }

    /**
     * read object by File
     *
     * @param file_path json file
     * @param tClass    target class
     * @param tea       key of tea
     * @return tClass instance or null
     */
    public static <T> T readObject(String file_path, Class<T> tClass, String tea) {
        T objectTarget = null;
        try {
            File file = new File(file_path);
            if (file.exists()) {
                String jsonStr = FileUtil.readFile(file_path);
                // With a non-null key the file text is passed through Tea.decode before parsing;
                // writeObject applies Tea.encode with its key.
                if (tea != null) {
                    jsonStr = Tea.decode(jsonStr, tea);
                }
                objectTarget = JSONAnnotationUtil.getGson()
                        .fromJson(jsonStr, tClass);

            }
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exception", e);
        }
        return objectTarget;
    }

    /**
     * read object from a String of JsonData
     *
     * @param <T>    target type
     * @param json   json string
     * @param tClass target class
     * @param tea    key of tea
     * @return tClass instance or null
     */
    public static <T> T readObjectByJsonStr(String json, Class<T> tClass, String tea) {
        T objectTarget = null;
        try {
            // Decoding must come before parsing; a null key parses the string as is.
            if (tea != null) {
                json = Tea.decode(json, tea);
            }
            objectTarget = JSONAnnotationUtil.getGson()
                    .fromJson(json, tClass);

        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exception", e);
        }

        return objectTarget;
    }

    /**
     * write a object to file by json
     *
     * @param tClass object to write
     * @param file   target file path
     * @param tea    key of tea
     */
    public static <T> void writeObject(T tClass, String file, String tea) {

        try {
            String jsonObject = JSONAnnotationUtil.getGson()
                    .toJson(tClass);
            if (tea != null) {
                // Encoding is applied to the serialised JSON, so readers must decode with the same
                // key before parsing.
                jsonObject = Tea.encode(jsonObject, tea);
            }

            File file_ = new File(file);

            // Creates the file first when missing. Errors at any step are logged and the write is
            // dropped.
            if (!file_.exists()) {
                FileUtil.newFile(file);
            }
            FileUtil.writeToFile(file, jsonObject);
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exceprion", e);
        }
    }


}

/*
 * Base model type with static Gson helpers that convert between JSON text or elements and objects.
 * Each helper builds a fresh Gson that excludes fields lacking the Expose annotation. As a result,
 * only annotated fields are read or written, in either direction.
 */
package cn.norvavio.pdf.share.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public abstract class JsonModel implements Serializable {
    protected static final long serialVersionUID = 1L;
    protected static final JSONObject EMPTY_JSON = new JSONObject();

    private static Gson createGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static <T extends JsonModel> T fromJson(JsonElement jsonElem, Class<T> cls) {
        // Turns the element back into text and parses that, so it behaves like the String
        // overload.
        return createGson().fromJson(jsonElem.toString(), cls);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        // First parses the array into raw elements, then maps each one to cls, because a generic
        // ArrayList of T cannot be named as a runtime type token.
        ArrayList<JsonElement> datas = (ArrayList<JsonElement>)createGson().fromJson(json, new TypeToken<ArrayList<JsonElement>>() {
        }.getType());
        ArrayList<T> array = new ArrayList<T>();
        for (JsonElement element : datas) {
            array.add(createGson().fromJson(element, cls));
        }
        return array;
    }

    public static <T> List<T> jsonToList(String json, Class<? extends T[]> cls) {
        // Arrays.asList gives a fixed-size list backed by the parsed array, so add and remove
        // throw.
        return Arrays.asList(createGson().fromJson(json, cls));
    }

    public static <T> T parseJson(String json, Type typeOfT) {
        return createGson().fromJson(json, typeOfT);
    }

    public JsonModel() {
    }

    public JsonModel(JSONObject json) {
    }

    public static String toJson(JsonModel object) {
        return createGson().toJson(object);
    }

    public static <T extends JsonModel> T fromJson(String json, Class<T> cls) {
        return createGson().fromJson(json, cls);
    }
}

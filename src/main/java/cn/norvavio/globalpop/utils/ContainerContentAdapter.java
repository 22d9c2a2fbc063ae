/*
 * Gson adapter whose read always yields a String: string tokens come back as their text, and any
 * other JSON value comes back as its serialized JSON. Writing emits value.toString() as a JSON
 * string.
 */
package cn.norvavio.globalpop.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import com.google.gson.internal.bind.TypeAdapters;

public class ContainerContentAdapter extends TypeAdapter<Object> {

    private static final String TAG = "ContainerContentAdapter";

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        out.value(value.toString());
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case STRING:
                // For example, "abc" gives abc, 12 gives 12 and {"a":1} gives the text {"a":1}.
                return in.nextString();
            default:
                // non-string content is read as a JSON tree and kept as its text
                return TypeAdapters.JSON_ELEMENT.read(in).toString();
        }
    }
}

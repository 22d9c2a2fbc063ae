/*
 * Gson adapter that reads with the declared delegate but may write with the adapter for the
 * value's runtime class. That lets a subclass value be written with its own fields. A runtime
 * adapter replaces the declared one unless it is reflective while the declared one is not, so a
 * custom declared adapter is kept.
 */
package runtimetype;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {

    private final Gson gson;
    private final TypeAdapter<T> delegate;
    private final Type type;

    RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    /**
     * With a declared Animal class and a Dog value, this returns Dog.class. A null value keeps the
     * declared type, and so do parameterized types such as List<String>, because they are not
     * Class instances.
     */
    private Type resolveType(Type type, Object value) {
        if (value != null
                && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
            return value.getClass();
        }
        return type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // No value exists while reading, so the runtime type cannot be known and the declared
        // adapter is always used.
        return delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = delegate;
        Type runtimeType = resolveType(type, value);
        // A Class object is unique per loaded class, so identity is enough here. When the value's
        // class is the declared class, the lookup is skipped.
        if (runtimeType != type) {
            TypeAdapter<?> runtimeDelegate = gson.getAdapter(TypeToken.get(runtimeType));
            // Keep the declared adapter when only the runtime type's adapter is reflective
            if (!(runtimeDelegate instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                chosen = (TypeAdapter<T>) runtimeDelegate;
            }
        }
        chosen.write(out, value);
    }
}

// Stand-in for the Facebook SDK's CameraEffectArguments (not served): named string or string-array
// arguments of a camera effect.
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps its arguments in a map and is not Parcelable, unlike the Facebook SDK class, which uses a
 * Bundle.
 */
public class CameraEffectArguments {
    private final Map<String, Object> params;

    private CameraEffectArguments(Map<String, Object> params) {
        this.params = params;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public Set<String> keySet() {
        return params.keySet();
    }

    public static class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder putArgument(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder putArgument(String key, String[] value) {
            params.put(key, value);
            return this;
        }

        public CameraEffectArguments build() {
            return new CameraEffectArguments(new LinkedHashMap<>(params));
        }
    }
}

// Stand-in for Firebase Remote Config's value (firebase-config is not served): a string read as
// the type asked for, as the library does.
package com.google.firebase.remoteconfig;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class FirebaseRemoteConfigValue {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    /**
     * Here any string that does not match TRUE gives false; the library also checks a false
     * pattern and throws IllegalArgumentException for a value that matches neither.
     */
    public boolean asBoolean() {
        return TRUE.matcher(value.trim()).matches();
    }

    public long asLong() {
        if (source == VALUE_SOURCE_STATIC) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
        }
    }

    public double asDouble() {
        if (source == VALUE_SOURCE_STATIC) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
        }
    }

    public byte[] asBytes() {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public int getSource() {
        return source;
    }
}

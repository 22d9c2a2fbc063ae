// Stand-in for the ad SDK's MofficeNativeAdType (not served): the name that a native ad of a NativeAdType
// constant carries as its type; no ad loads here, so no ad ever carries one.
package com.mopub.nativeads;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

public final class MofficeNativeAdType {
    private MofficeNativeAdType() {
    }

    /** The lower-case name of the NativeAdType constant of this value ("kso_s2s" for 4), or "" if none. */
    public static String name(int type) {
        for (Field field : NativeAdType.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class
                        && field.getName().startsWith("TYPE_") && field.getInt(null) == type) {
                    return field.getName().substring(5).toLowerCase(Locale.ROOT);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return "";
    }
}

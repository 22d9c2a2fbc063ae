/*
 * Moves SharedPreferences data in and out of Bundles so it can pass through ContentResolver.call.
 * The provider-side helpers run reads, key checks, full dumps and batched edits against a real
 * SharedPreferences and put the answer under "data_result". A failure crosses over as a class name
 * plus message, and the caller rebuilds it. String sets always travel as ArrayLists and are turned
 * back into sets on arrival.
 */
package cn.norvavio.pdf.share.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PrefsBundleHelper {
    PrefsBundleHelper() {
    }

    static String getProviderAuthority(Context quickPdfApplication) {
        return String.format("content://%s.preferences", new Object[]{quickPdfApplication.getPackageName()});
    }

    /**
     * Throws IndexOutOfBoundsException when the uri has no path segments, since size() - 1 is then
     * -1.
     */
    static String getLastPathSegment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.get(segments.size() - 1);
    }

    /**
     * Dispatches on the method name, reading the key from "data_key" and the fallback from
     * "default_value". An unrecognised name returns an empty Bundle. Example: getInt with no
     * "default_value" falls back to 0, the Bundle default.
     */
    static Bundle getValue(SharedPreferences prefs, String methodName, Bundle bundle) {
        String key = bundle.getString("data_key");
        Bundle result = new Bundle(1);
        String type = methodName;
        if ("getString".equals(methodName)) {
            result.putString("data_result", prefs.getString(key, bundle.getString("default_value")));
        } else if ("getStringSet".equals(type)) {
            result.putStringArrayList("data_result", setToList(prefs.getStringSet(key, listToSet(bundle.getStringArrayList("default_value")))));
        } else if ("getInt".equals(type)) {
            result.putInt("data_result", prefs.getInt(key, bundle.getInt("default_value")));
        } else if ("getLong".equals(type)) {
            result.putLong("data_result", prefs.getLong(key, bundle.getLong("default_value")));
        } else if ("getFloat".equals(type)) {
            result.putFloat("data_result", prefs.getFloat(key, bundle.getFloat("default_value")));
        } else if ("getBoolean".equals(type)) {
            result.putBoolean("data_result", prefs.getBoolean(key, bundle.getBoolean("default_value")));
        }
        return result;
    }

    static Bundle containsKey(SharedPreferences prefs, Bundle bundle) {
        String key = bundle.getString("data_key");
        Bundle result = new Bundle(1);
        result.putBoolean("data_result", prefs.contains(key));
        return result;
    }

    static Bundle getAllAsBundle(SharedPreferences prefs) {
        return mapToBundle(prefs.getAll());
    }

    /**
     * Replays a Bundle of edits onto one real editor. A null value means remove, an ArrayList
     * becomes a string set, and values of other types are skipped. With apply true the write is
     * asynchronous and "data_result" is true without waiting; otherwise it holds the commit
     * result.
     */
    static Bundle applyBundle(SharedPreferences preferences, Bundle values, boolean clear, boolean apply) {
        SharedPreferences.Editor editor = preferences.edit();
        if (clear) {
            // SharedPreferences.Editor performs clear() before the other edits of the same editor,
            // so keys put below survive it.
            editor.clear();
        }
        Iterator it = values.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object tempValue = values.get(key);
            if (tempValue == null) {
                editor.remove(key);
            } else if (tempValue instanceof String) {
                editor.putString(key, (String) tempValue);
            } else if (tempValue instanceof ArrayList) {
                editor.putStringSet(key, listToSet((ArrayList) tempValue));
            } else if (tempValue instanceof Integer) {
                editor.putInt(key, ((Integer) tempValue).intValue());
            } else if (tempValue instanceof Long) {
                editor.putLong(key, ((Long) tempValue).longValue());
            } else if (tempValue instanceof Float) {
                editor.putFloat(key, ((Float) tempValue).floatValue());
            } else if (tempValue instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) tempValue).booleanValue());
            }
        }
        Bundle bundle = new Bundle(1);
        if (apply) {
            editor.apply();
            bundle.putBoolean("data_result", true);
        } else {
            bundle.putBoolean("data_result", editor.commit());
        }
        return bundle;
    }

    /**
     * Rebuilds the reported exception by loading the named class and calling its String
     * constructor. For example, IllegalStateException with message "x" comes back as that type. A
     * checked exception, an unloadable name or a class without that constructor falls back to a
     * generic RuntimeException. Null or unmarked bundles pass silently.
     */
    static void throwIfException(Bundle bundle) {
        if (bundle != null && bundle.containsKey("operation_has_exception")) {
            String name = bundle.getString("exception_name");
            String message = bundle.getString("exception_msg");
            RuntimeException exception = null;
            try {
                Object tempExc = Class.forName(name).getConstructor(new Class[]{String.class}).newInstance(new Object[]{message});
                if (tempExc instanceof RuntimeException) {
                    exception = (RuntimeException) tempExc;
                }
            } catch (Throwable th) {
                // falls back to a generic exception below
            }
            if (exception == null) {
                exception = new RuntimeException("Unknown Exception!!!");
            }
            throw exception;
        }
    }

    static void requireBundle(Bundle bundle) {
        if (bundle != null) {
            return;
        }
        RuntimeException runtimeException = new NullPointerException("Bundle is null!");
        throw runtimeException;
    }

    /**
     * Writes a failure in the shape throwIfException reads. A null throwable or message is
     * replaced by the generic text.
     */
    static Bundle exceptionToBundle(Throwable e) {
        Bundle result = new Bundle();
        result.putBoolean("operation_has_exception", true);
        Throwable exception = e;
        if (exception == null) {
            exception = new RuntimeException("Unknown Exception!!!");
        }
        result.putString("exception_name", exception.getClass().getName());
        result.putString("exception_msg", exception.getMessage() != null ? exception.getMessage() : "Unknown Exception!!!");
        return result;
    }

    static ArrayList<String> setToList(Set<String> set) {
        return set == null ? null : new ArrayList(set);
    }

    static Set<String> listToSet(ArrayList<String> list) {
        return list == null ? null : new HashSet(list);
    }

    /**
     * A null map yields the shared Bundle.EMPTY. Null values and values of other types are
     * dropped, and Sets become ArrayLists.
     */
    static Bundle mapToBundle(Map<String, ?> tempMap) {
        if (tempMap == null) {
            return Bundle.EMPTY;
        }
        Bundle bundle = new Bundle();
        for (String key : tempMap.keySet()) {
            Object tempValue = tempMap.get(key);
            if (tempValue != null) {
                if (tempValue instanceof String) {
                    bundle.putString(key, (String) tempValue);
                } else if (tempValue instanceof Set) {
                    bundle.putStringArrayList(key, setToList((Set) tempValue));
                } else if (tempValue instanceof Integer) {
                    bundle.putInt(key, ((Integer) tempValue).intValue());
                } else if (tempValue instanceof Long) {
                    bundle.putLong(key, ((Long) tempValue).longValue());
                } else if (tempValue instanceof Float) {
                    bundle.putFloat(key, ((Float) tempValue).floatValue());
                } else if (tempValue instanceof Boolean) {
                    bundle.putBoolean(key, ((Boolean) tempValue).booleanValue());
                }
            }
        }
        return bundle;
    }

    /**
     * Reverses mapToBundle: ArrayLists become HashSets. A null bundle gives an empty HashMap.
     */
    static Map<String, ?> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object tempValue = bundle.get(key);
            if (tempValue != null) {
                if (tempValue instanceof ArrayList) {
                    map.put(key, listToSet((ArrayList) tempValue));
                } else {
                    map.put(key, tempValue);
                }
            }
        }
        return map;
    }
}

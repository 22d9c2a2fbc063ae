/*
 * Returns defaultValue when any of the caught reflection errors occurs, and also when the property
 * is empty or reads unknown.
 */
package ui.statusbar;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * This class reads system properties through the hidden
 * <code>android.os.Build#getString(String)</code> method.
 * <p>
 */
public class SystemPropertyUtils {
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", String.class);
            // Lifting the access check lets the hidden method be invoked from outside its class.
            if (get != null && !get.isAccessible()) {
                get.setAccessible(true);
            }
            // getString is static, so the receiver is null.
            value = (String) get.invoke(null, key);
            // Example: a property read as unknown yields defaultValue, which is why
            // getMiuiVersionName returns null in that case.
            if (TextUtils.isEmpty(value) || "unknown".equals(value)) {
                value = defaultValue;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return value;
    }
}

/*
 * Looks up a DiskManager by loading a named class through the given object's class loader and
 * calling its static instance method by reflection. Each failure of loading, lookup or invocation
 * is logged at debug level and gives null, as does a result that is null or not a DiskManager, so
 * callers must handle null.
 */
package cn.norvavio.moffice.kfs.mfs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import log.Logger;
import mfsdisk.DiskManager;

public class MfsDiskManagerLoader {
    private static final String logTag = null;

    public static DiskManager getDiskManager(Object context) {
        try {
            // Using the context's class loader finds the class wherever that object can see it; a
            // null context throws NullPointerException, which is not caught.
            Class<?> clazz = context.getClass().getClassLoader().loadClass("cn.norvavio.moffice.kfs.mfs.core.MfsDiskManager");
            Method method = clazz.getMethod("instance");
            // Invoking with a null receiver requires instance to be static; an exception thrown
            // inside it arrives wrapped as InvocationTargetException and is logged below.
            Object result = method.invoke(null);
            if (result != null && result instanceof DiskManager) {
                return (DiskManager) result;
            }
        } catch (ClassNotFoundException cnfe) {
            Logger.debug(logTag, "ClassNotFoundException", cnfe);
        } catch (IllegalAccessException iae) {
            Logger.debug(logTag, "IllegalAccessException", iae);
        } catch (NoSuchMethodException nsme) {
            Logger.debug(logTag, "NoSuchMethodException", nsme);
        } catch (IllegalArgumentException iare) {
            Logger.debug(logTag, "IllegalArgumentException", iare);
        } catch (InvocationTargetException ite) {
            Logger.debug(logTag, "InvocationTargetException", ite);
        }

        return null;
    }
}

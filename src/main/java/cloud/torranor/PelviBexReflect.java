/*
 * Maps config model objects to and from flat key-value maps by reflection. Each field of a
 * supported type (integers, longs, floats, doubles, booleans, strings, byte arrays) is keyed by
 * its SerializedName value or else its own name. toMap reads every such field into a HashMap, and
 * fillFields writes map values back into an instance, converting through toString and the wrapper
 * parse methods. newInstance makes the blank instance the manager uses as a default, and
 * getFuncName reads the PelviBexFunc name from a class.
 */
package cloud.torranor;

import app.context.BuildConfig;
import app.log.Logger;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexData;
import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 云控模型反射工具类
 */
public final class PelviBexReflect {
    /**
     * 填充一个对象属性对象
     *
     * @param map 从服务端Remote Config获取的所有参数
     */
    public static <T> T fillFields(Map<String, Object> map, T t) {
        // getDeclaredFields also returns static fields, so supported static fields are filled as
        // well.
        for (Field field : getFieldsWithParent(t.getClass())) {
            if (!isSupportedType(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            String key = getFieldKey(field);
            // A key that is absent from the map leaves the field unchanged, so a default instance
            // keeps its defaults.
            if (!map.containsKey(key)) {
                if (BuildConfig.DEBUG) {
                    Logger.warn("PDFPelviBex", "The map can't contains the key : " + key);
                }
                continue;
            }
            Object value = map.get(key);
            // A key that is present with a null value throws instead of being skipped, unlike a
            // missing key.
            if (value == null) {
                throw new RuntimeException(t.getClass() + "'s field " + field.getName() + " can't be null");
            }
            // Conversion errors are swallowed inside setFieldValue, so a value such as "abc" for
            // an int field also leaves the field unchanged.
            setFieldValue(field, t, value);
        }
        //将填充到属性的值打印出来
        if (BuildConfig.DEBUG) {
            Logger.debug("PDFPelviBex", "Fill object fields -> " + t);
        }
        return t;
    }

    /**
     * 获取所有的字段，包括父类
     */
    private static <T> Field[] getFieldsWithParent(Class<T> clazz) {
        // Only one parent level is read, and only for PelviBexData subclasses. Own fields come
        // first: 3 own and 2 parent fields give an array of 5, with the parent's at 3 and 4. In
        // toMap, a parent field with the same key therefore wins.
        if (clazz == null) {
            throw new RuntimeException("The default can't be null");
        }
        Field[] self = clazz.getDeclaredFields();
        if (PelviBexData.class.isAssignableFrom(clazz) && clazz.getSuperclass() != null) {
            Field[] parent = clazz.getSuperclass().getDeclaredFields();
            Field[] fields = new Field[self.length + parent.length];
            System.arraycopy(self, 0, fields, 0, self.length);
            System.arraycopy(parent, 0, fields, self.length, parent.length);
            return fields;
        }
        return self;
    }

    /**
     * 获取类名注解@PelviBexFunc的字段
     */
    public static String getFuncName(Class<?> cls) {
        PelviBexFunc func = ObjectUtil.checkNotNull(cls).getAnnotation(PelviBexFunc.class);
        if (func == null) {
            throw new IllegalArgumentException("The class " + cls.getName() + "'s PDFPelviBexFuncName is null");
        }
        String value = func.value();
        // An empty name is rejected just like a missing annotation.
        if (value.isEmpty()) {
            throw new IllegalArgumentException("The class " + cls.getName() + "'s PDFPelviBexFuncName's value is null");
        }
        return value;
    }

    /**
     * 获取一个属性字段的Firebase Key
     *
     * @param field 目标字段
     */
    public static String getFieldKey(Field field) {
        String key = null;
        // Annotation members can't be null, so key stays null only when SerializedName is absent; then the
        // field name is used.
        if (field.isAnnotationPresent(SerializedName.class)) {
            SerializedName remoteKeyName = field.getAnnotation(SerializedName.class);
            key = remoteKeyName.value();
        }
        return key == null ? field.getName() : key;
    }

    /**
     * 获取对象中对应属性的值
     *
     * @param field 对象属性字段，必须存在
     * @param object 对象，必须存在
     */
    private static <T> Object getFieldValue(Field field, T object) {
        // Every supported field must be non-null, so toMap throws on a model whose String field is
        // still null, for example.
        if (object == null) {
            throw new RuntimeException("The default can't be null");
        }
        try {
            Object value = field.get(object);
            if (value == null) {
                throw new RuntimeException(object.getClass() + "'s field " + field.getName() + " can't be null");
            }
            return value;
        } catch (IllegalAccessException e) {
            if (BuildConfig.DEBUG) {
                Logger.error("PDFPelviBex", "Get field value", e);
            }
            throw new RuntimeException("Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * 将一个对象类的字段及值全部取出转成Map数据模型
     */
    public static <T> Map<String, Object> toMap(T object) {
        Map<String, Object> map = new HashMap<>();
        for (Field field : getFieldsWithParent(object.getClass())) {
            if (!isSupportedType(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            String key = getFieldKey(field);
            Object value = getFieldValue(field, object);
            map.put(key, value);
        }
        return map;
    }

    public static boolean isBooleanType(Class<?> clazz) {
        // Types are matched by simple name, so a class named Boolean in any package also matches;
        // the other is...Type checks work the same way.
        String simpleName = clazz.getSimpleName();
        return Boolean.class.getSimpleName().equals(simpleName) || boolean.class.getSimpleName().equals(simpleName);
    }

    public static boolean isByteArrayType(Class<?> clazz) {
        String simpleName = clazz.getSimpleName();
        // No setFieldValue branch exists for byte arrays, so a matching map value is set
        // unconverted.
        return Byte[].class.getSimpleName().equals(simpleName) || byte[].class.getSimpleName().equals(simpleName);
    }

    public static boolean isCharType(Class<?> clazz) {
        String simpleName = clazz.getSimpleName();
        return Character.class.getSimpleName().equals(simpleName) || char.class.getSimpleName().equals(simpleName);
    }

    public static boolean isDoubleType(Class<?> clazz) {
        String simpleName = clazz.getSimpleName();
        return Double.class.getSimpleName().equals(simpleName) || double.class.getSimpleName().equals(simpleName);
    }

    public static boolean isFloatType(Class<?> clazz) {
        String simpleName = clazz.getSimpleName();
        return Float.class.getSimpleName().equals(simpleName) || float.class.getSimpleName().equals(simpleName);
    }

    public static boolean isIntType(Class<?> clazz) {
        String simpleName = clazz.getSimpleName();
        return Integer.class.getSimpleName().equals(simpleName) || int.class.getSimpleName().equals(simpleName);
    }

    public static boolean isLongType(Class<?> clazz) {
        String simpleName = clazz.getSimpleName();
        return Long.class.getSimpleName().equals(simpleName) || long.class.getSimpleName().equals(simpleName);
    }

    public static boolean isStringType(Class<?> clazz) {
        String simpleName = clazz.getSimpleName();
        return String.class.getSimpleName().equals(simpleName);
    }

    /**
     * Needs a public no-arg constructor; any failure, including a constructor that throws, becomes
     * an IllegalArgumentException naming the class.
     */
    public static <T> T newInstance(Class<T> clazz) {
        try {
            //无参数构造
            return clazz.getConstructor().newInstance();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Logger.error("PDFPelviBex", "New instance", e);
            }
            throw new IllegalArgumentException("Can't new instance: " + clazz.getName());
        }
    }

    /**
     * 赋值对象字段对应类型的值
     *
     * @param field 字段
     * @param object 对象
     * @param valueObject 值
     */
    private static <T> void setFieldValue(Field field, T object, Object valueObject) {
        try {
            Class<?> type = field.getType();
            //对象字段类型支持有限
            if (isBooleanType(type)) {
                // parseBoolean gives false for any text other than "true" in any letter case, so
                // "yes" sets false without an error.
                field.set(object, Boolean.parseBoolean(valueObject.toString()));
            } else if (isIntType(type)) {
                // Numbers go through their text form, so a Double 3.0 in the map becomes "3.0",
                // which Integer.parseInt rejects, and the field keeps its value.
                field.set(object, Integer.parseInt(valueObject.toString()));
            } else if (isStringType(type)) {
                field.set(object, valueObject.toString());
            } else if (isFloatType(type)) {
                field.set(object, Float.parseFloat(valueObject.toString()));
            } else if (isDoubleType(type)) {
                field.set(object, Double.parseDouble(valueObject.toString()));
            } else if (isLongType(type)) {
                field.set(object, Long.parseLong(valueObject.toString()));
            } else {
                // Byte arrays, the only other supported type, land here; a value of the wrong type
                // makes set throw, and that exception is swallowed below.
                field.set(object, valueObject);
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Logger.error("PDFPelviBex", "Set field value", e);
            }
        }
    }

    /**
     * 不是所有字段类型都支持，目前只支持下面几种
     */
    public static boolean isSupportedType(Class<?> clazz) {
        // Char fields are not in this list, so both toMap and fillFields skip them.
        return isIntType(clazz) || isStringType(clazz) || isBooleanType(clazz)
                || isByteArrayType(clazz) || isDoubleType(clazz) || isLongType(clazz)
                || isFloatType(clazz);
    }
}

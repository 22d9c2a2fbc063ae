package cn.norvavio.pdf.share.util;

import java.lang.reflect.Array;

public class ObjectArrayPool {

    /** Object类型的空数组 */
    private static Object[] EMPTY_ARRAY = new Object[0];

    // 按元素类型缓存的空数组
    private static Object[] arrayCache = new Object[73];

    private static int getHashCode(Class<?> key) {
        return System.identityHashCode(key);
    }

    // 哈希值除以8并去掉符号位后取模
    private static int getIndex(Class<?> key) {
        return (getHashCode(key) / 8 & 0x7fffffff) % arrayCache.length;
    }

    /**
     * 获取指定类型的Array
     *
     * @param clazz Array元素类型
     * @return 指定类型的Array
     */
    public static <T> T[] getArray(Class<T> clazz) {
        if (clazz == Object.class) {
            return (T[]) EMPTY_ARRAY;
        }

        int index = getIndex(clazz);
        Object array = arrayCache[index];
        if (array == null || array.getClass().getComponentType() != clazz) {
            array = Array.newInstance(clazz, 0);
            arrayCache[index] = array;
        }
        return (T[]) array;
    }

    /**
     * Given the size (in bytes) of a byte array, finds the next highest buffer
     * size value that is allocated.
     *
     * @hide
     * @param size
     *            array size
     * @return buffer size
     */
    public static int roundToBucketSize(int size) {
        for (int i = 4; i < 32; i++) {
            int bucketSize = (1 << i) - 12;
            if (size <= bucketSize) {
                return bucketSize;
            }
        }
        return size;
    }

    /**
     * Rounds size up to the next bucket allocation size and divides by the size
     * of class type Integer.
     *
     * @hide
     */
    public static int roundToElementCount(int size) {
        return roundToBucketSize(4 * size) / 4;
    }

}

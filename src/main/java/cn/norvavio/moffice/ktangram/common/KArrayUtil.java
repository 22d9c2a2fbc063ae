package cn.norvavio.moffice.ktangram.common;

/**
 * Provides some methods to operate the array.
 *
 * 数组工具类，数组不够用时按 1.25 倍扩展，至少增加 5。
 *
 */
public class KArrayUtil {

    private static final int VECTOR_INC_MIN_STEP = 5;

    /**
     * Grows by a quarter, but by at least 5: 8 becomes 13 and 100 becomes 125.
     */
    public static int idealIntArraySize(int capacity) {

        return capacity + Math.max(VECTOR_INC_MIN_STEP, capacity >> 2);
    }

}

/*
 * Reads typed parameters from a Tangram cell. It falls back to the caller's default only when
 * hasParam reports the key absent; a present key is always read through the cell's own opt
 * accessor.
 */
package cn.norvavio.moffice.ktangram.common;

import com.tmall.wireless.tangram.structure.BaseCell;

/** A cell's parameter, or the given default when the cell does not set it. */
public final class CellParams {

    private CellParams() {
    }

    public static int optInt(BaseCell cell, String key, int defaultValue) {
        // The default is never used for a key that exists, whatever value it holds.
        return cell.hasParam(key) ? cell.optIntParam(key) : defaultValue;
    }

    public static String optString(BaseCell cell, String key, String defaultValue) {
        return cell.hasParam(key) ? cell.optStringParam(key) : defaultValue;
    }

    public static boolean optBool(BaseCell cell, String key, boolean defaultValue) {
        return cell.hasParam(key) ? cell.optBoolParam(key) : defaultValue;
    }

    public static double optDouble(BaseCell cell, String key, double defaultValue) {
        return cell.hasParam(key) ? cell.optDoubleParam(key) : defaultValue;
    }
}

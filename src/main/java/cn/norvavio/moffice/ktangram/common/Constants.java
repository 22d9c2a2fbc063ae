/*
 * Shared constants: a trace log tag, two action strings and one integer marker value.
 */
package cn.norvavio.moffice.ktangram.common;

public class Constants {
    public final static String TRACE_TAG = "trace_time";
    public static final String ACTION_CLOSE = "wps.close";
    public static final String ACTION_REPORT = "wps.report";
    public static final int IS_FAKE_CELL = 20001;
}

/*
 * Forwards a stat record to SampleDataParser.stat, always tagged with the fixed item name
 * "global_popup" ahead of stage, keys, result code and message.
 */
package cn.norvavio.globalpop.utils;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

public class PopStatUtil {

    private static final String ITEM = "global_popup";
    private static final String TAG = "PopStatUtil";

    public static void stat(String stage, String keys, int result, String msg) {
        SampleDataParser.stat(ITEM, stage, keys, result, msg);
    }
}

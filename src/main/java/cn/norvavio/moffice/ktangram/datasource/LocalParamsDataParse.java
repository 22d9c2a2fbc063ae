/*
 * Resolves "${localParam....}" placeholders. support checks the prefix. execute strips the prefix
 * and every "}", then either returns a device measurement passed through Utils.px2dip or looks the
 * text up in KTangramLocalParams using one, two or three dot-separated parts. Text that matches
 * none of these comes back as the stripped string.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.moffice.ktangram.common.Utils;

public class LocalParamsDataParse extends DataParseConfig {
    @Override
    public boolean support(String content) {
        return !TextUtils.isEmpty(content) && content.startsWith("${localParam.");
    }

    @Override
    public String execute(Context context, String content) {
        // Every "}" is removed, not just the last one. For example, "${localParam.a.b}" becomes
        // "a.b", which the next line splits into ["a", "b"].
        String result = content.replace("${localParam.", "").replace("}", "");
        String[] split = result.split("\\.");

        // These fixed names are checked before KTangramLocalParams, so a local param with one of
        // these names is never read.
        if (TextUtils.equals(result, "tgDeviceSW") || TextUtils.equals(result, "tgDeviceSw")) {
            return String.valueOf(Utils.px2dip(context, Utils.getSW(context)));
        } else if (TextUtils.equals(result, "tgDeviceWidth")) {
            return String.valueOf(Utils.px2dip(context, Utils.getDeviceWidth(context)));
        } else if (TextUtils.equals(result, "tgDeviceHeight")) {
            return String.valueOf(Utils.px2dip(context, Utils.getDeviceHeight(context)));
        } else if (TextUtils.equals(result, "statusBarHeight")) {
            return String.valueOf(Utils.px2dip(context, Utils.getInternalStatusBarHeight(context)));
        } else if (TextUtils.equals(result, "navigationBarHeight")) {
            return String.valueOf(Utils.px2dip(context, Utils.getNavigationBarHeight(context)));
        } else if (TextUtils.equals(result, "tgDisplayWidth")) {
            return String.valueOf(Utils.px2dip(context, Utils.getDisplayWidth(context)));
        } else if (TextUtils.equals(result, "tgDisplayHeight")) {
            return String.valueOf(Utils.px2dip(context, Utils.getDisplayHeight(context)));
        } else {
            // A single key is returned only when it is present with a non-null value. Otherwise
            // execute falls through to return the key name itself.
            if (split.length == 1 && KTangramLocalParams.containsKey(result) && KTangramLocalParams.get(result) != null) {
                return String.valueOf(KTangramLocalParams.get(result));
            } else if (split.length == 2) {
                return String.valueOf(KTangramLocalParams.get(split[0], split[1]));
            } else if (split.length == 3) {
                // With three parts, the first part is passed last, so "x.y.z" calls get("y", "z",
                // "x").
                return String.valueOf(KTangramLocalParams.get(split[1], split[2], split[0]));
            }
            // Also reached for four or more parts.
            return result;
        }
    }
}

/*
 * Evaluates inline choices written as "@{condition?first:second}". support requires the "@{"
 * prefix plus both "?" and ":". execute tests the condition against delegate flags, Utils device
 * state, the SDK level or the app's versionCode and returns the first or second value. Any
 * condition it does not recognise returns the second value.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

public class TernaryOperatorParseConfig extends DataParseConfig {
    @Override
    public boolean support(String data) {
        return !TextUtils.isEmpty(data) && data.startsWith("@{") && data.contains("?") && data.contains(":");
    }

    @Override
    public String execute(Context context, String content) {
        // Drops "@{" and the final character, which is expected to be "}". For example,
        // "@{true?x:y}" gives "true?x:y".
        String values = content.substring(2, content.length() - 1);
        String condition = values.substring(0, values.indexOf("?"));
        // Everything after the first "?" is kept, so "@{isRTL?a:b}" leaves "a:b", which is split
        // at its first ":".
        String true_false = values.substring(values.indexOf("?") + 1);
        // A limit of 2 keeps any further colons in the second value, so "a:b:c" splits into ["a",
        // "b:c"].
        String[] split = true_false.split(":", 2);
        if (split == null || split.length == 0) {
            return true_false;
        }
        // One part occurs when the text after "?" has no colon, for example when the only ":" sits
        // inside the condition. That text becomes the first value and the second value is empty.
        if (split.length == 1) {
            split = true_false.startsWith(":") ? new String[]{"", split[0]} : new String[]{split[0], ""};
        }
        if (TextUtils.equals(condition, "isPrivilege")) {
            return KTangramDelegate.getInstance().isPrivilege() ? split[0] : split[1];
        } else if (TextUtils.equals(condition, "isSign")) {
            return KTangramDelegate.getInstance().isSign() ? split[0] : split[1];
        } else if (TextUtils.equals(condition, "isDarkMode")) {
            return Utils.isSystemDarkMode(context) ? split[0] : split[1];
        } else if (TextUtils.equals(condition, "isLandSpace")) {
            return Utils.isDeviceLand(context) ? split[0] : split[1];
        } else if (TextUtils.equals(condition, "isRTL")) {
            return Utils.isRTL() ? split[0] : split[1];
        } else if (condition.startsWith("isAIEnable")) {
            String[] split1 = condition.split("\\.");
            String args = split1.length == 1 ? "" : split1[1];
            return KTangramDelegate.getInstance().isAIEnable(args) ? split[0] : split[1];
        } else if (TextUtils.equals(condition, "isNavBarShowing") && (context instanceof Activity)) {
            return Utils.isNavBarShowing((Activity) context) ? split[0] : split[1];
        } else if (condition.endsWith("isEmpty")) {
            String s = condition.split("\\.")[0];
            return TextUtils.isEmpty(s) ? split[0] : split[1];
        } else if (condition.startsWith("Android")) {
            // "Android29" compares SDK_INT >= 29. A non-numeric suffix throws
            // NumberFormatException out of execute.
            return Build.VERSION.SDK_INT >= Integer.parseInt(condition.replace("Android", "")) ? split[0] : split[1];
        } else if (condition.startsWith("WPS")) {
            // "WPS" plus a number is compared against this package's versionCode.
            return getPackageVersionCode(context) >= Integer.parseInt(condition.replace("WPS", "")) ? split[0] : split[1];
        } else if (TextUtils.equals(condition, "true")) {
            return split[0];
        }
        return split[1];
    }

    /**
     * Returns -1 when the package lookup throws, so any "WPS" check against a non-negative number
     * then picks the second value.
     */
    public static int getPackageVersionCode(Context context) {
        int version = -1;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}

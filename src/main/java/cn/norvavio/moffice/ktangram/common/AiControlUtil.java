/*
 * Decides whether AI components are on by parsing component strings and asking the
 * KTangramDelegate singleton. isAIEnable splits "components,beta" on the comma and passes both
 * parts to isAiComponentsEnable. That method splits the components on "|" and ORs each one's
 * result from shouldAIEnableForStatus, where the beta marker picks which delegate checks apply.
 * The beta variant ORs plain isAIEnable results instead. In both loops an "any" entry replaces
 * everything gathered so far and ends the loop.
 */
package cn.norvavio.moffice.ktangram.common;

import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

public final class AiControlUtil {

    private static final String TAG = "AiControlUtil";

    private AiControlUtil() {

    }

    public static boolean isAIEnable(String compStr) {
        // compStr must not be null, since split is called on it directly.
        String[] componentArray = compStr.split(",");
        // Without a second field the beta marker becomes "-1", which falls through to the plain
        // enable check; for example, "a|b,1" checks a and b in beta-enabled mode.
        return isAiComponentsEnable(componentArray[0], componentArray.length > 1 ? componentArray[1] : "-1");
    }

    public static boolean isAiComponentsBetaEnable(String compStr) {
        if (DebugLog.ENABLE) {
            DebugLog.d(TAG, "isAiComponentsEnable() called with: compStr = [" + compStr + "]");
        }
        boolean enabled = false;
        String[] split = compStr.split("\\|");
        for (String component : split) {
            // "any" overwrites rather than ORs, so with "x|any" the result depends only on the
            // delegate's answer for "any".
            if ("any".equalsIgnoreCase(component)) {
                enabled = KTangramDelegate.getInstance().isAIEnable("any");
                break;
            }
            enabled |= KTangramDelegate.getInstance().isAIEnable(component);
        }
        return enabled;
    }

    public static boolean isAiComponentsEnable(String compStr, String beta) {
        if (DebugLog.ENABLE) {
            DebugLog.d(TAG, "isAiComponentsEnable() called with: compStr = [" + compStr + "]");
        }
        boolean enabled = false;
        String[] split = compStr.split("\\|");
        for (String component : split) {
            if ("any".equalsIgnoreCase(component)) {
                enabled = shouldAIEnableForStatus("any", beta);
                break;
            }
            enabled |= shouldAIEnableForStatus(component, beta);
        }
        return enabled;
    }

    private static boolean shouldAIEnableForStatus(String compStr, String beta) {
        // Beta "0" means the component is in beta with beta not enabled, "1" means in beta and
        // enabled, and any other value (null included, since TextUtils.equals accepts null) uses
        // plain isAIEnable.
        return TextUtils.equals(beta, "0")
                ? KTangramDelegate.getInstance().isAIBeta(compStr) && (!KTangramDelegate.getInstance().isAIBetaEnable(compStr))
                : TextUtils.equals(beta, "1")
                ? KTangramDelegate.getInstance().isAIBeta(compStr) && KTangramDelegate.getInstance().isAIBetaEnable(compStr)
                : KTangramDelegate.getInstance().isAIEnable(compStr);
    }
}

/*
 * Evaluates @{Cal(<condition>)} strings. The condition is URL-decoded, known flag words are
 * replaced with "true" or "false" from device state or the KTangramDelegate singleton, and the
 * resulting expression goes to CalculatorParseConfig.calculate, which evaluates it as JavaScript.
 * Plain flags are swapped by text replacement. AI flags may carry a parameter after a dot and are
 * matched term by term in replaceFuncWithParam, which asks isFuncEnable for each match.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 特殊条件表达式
 * @{Cal(条件表达式)}
 */
public class ConditionalStatementDataParse extends DataParseConfig {

    @Override
    public String execute(Context context, String id) {
        // Cuts the six-character "@{Cal(" and the trailing ")}", e.g. "@{Cal(isRTL)}" becomes
        // "isRTL"; URL decoding then also turns any '+' into a space.
        String cal = id.substring(6, id.length() - 2);
        try {
            cal = URLDecoder.decode(cal, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 忽略异常
        }
        // RTL布局
        if (cal.contains("isRTL")) {
            // Concatenating a boolean gives "true" or "false", which the JavaScript evaluation
            // reads as literals.
            cal = cal.replace("isRTL", Utils.isRTL() + "");
        }

        if (cal.contains("isDarkMode")) {
            cal = cal.replace("isDarkMode", Utils.isSystemDarkMode(context) + "");
        }

        if (cal.contains("isPrivilege")) {
            // 判断当前是否有特权
            cal = cal.replace("isPrivilege", KTangramDelegate.getInstance().isPrivilege() + "");
        }

        if (cal.contains("isLandSpace")) {
            cal = cal.replace("isLandSpace", Utils.isDeviceLand(context) + "");
        }

        if (cal.contains("isNavBarShowing")) {
            // This flag needs an Activity window; with any other Context the word stays in the
            // expression.
            if (context instanceof Activity) {
                cal = cal.replace("isNavBarShowing", Utils.isNavBarShowing((Activity) context) + "");
            }
        }

        if (cal.contains("isAIEnable")) {
            cal = replaceFuncWithParam(cal, "isAIEnable");
        }

        // Must run before the isAIBeta pass, which replaces every occurrence of a matched term:
        // "isAIBeta&&isAIBetaEnable" would otherwise become "true&&trueEnable".
        if (cal.contains("isAIBetaEnable")) {
            cal = replaceFuncWithParam(cal, "isAIBetaEnable");
        }

        if (cal.contains("isAIBeta")) {
            cal = replaceFuncWithParam(cal, "isAIBeta");
        }

        // A condition that still contains "${" gives an empty string there.
        return CalculatorParseConfig.calculate(cal);
    }

    private boolean containsKeyCondition(String condition) {
        return condition.contains("isRTL")
                || condition.contains("isDarkMode")
                || condition.contains("isPrivilege")
                || condition.contains("isLandSpace")
                || condition.contains("isNavBarShowing")
                || condition.contains("isAIEnable")
                || condition.contains("isAIBeta")
                || condition.contains("isAIBetaEnable");
    }

    /**
     * 根据业务判断返回
     */
    private boolean isFuncEnable(String fullContext, String func) {
        // The parameter is the second dot-separated segment, or "" when there is none, e.g.
        // "isAIEnable.chat" calls isAIEnable("chat"); terms with another start give false.
        if (fullContext.startsWith(func)) {
            String arrays[] = fullContext.split("\\.");
            // 无参情况
            String param = "";
            if (arrays.length != 1) {
                param = arrays[1];
            }
            switch (func) {
                case "isAIEnable":
                    return KTangramDelegate.getInstance().isAIEnable(param);
                case "isAIBeta":
                    return KTangramDelegate.getInstance().isAIBeta(param);
                case "isAIBetaEnable":
                    return KTangramDelegate.getInstance().isAIBetaEnable(param);
                default:
                    break;
            }
        }
        return false;
    }

    public String replaceFuncWithParam(String calString, String param) {
        String andFlag = "&&";
        String orFlag = "||";
        // Splits on "&&", then on "||"; only terms that equal the function name, or the name
        // followed by "." and a parameter, once "!" is removed are replaced.
        String temp[] = calString.split(andFlag);
        for (String key : temp) {
            if (key.contains(param)) {
                if (key.contains(orFlag)) {
                    String key2[] = key.split("\\|\\|");
                    for (String sk : key2) {
                        // 剔除不当心写"!"情况
                        sk = sk.replace("!", "");
                        if (TextUtils.equals(sk, param) || sk.startsWith(param + ".")) {
                            // Only the term without "!" is replaced in the full string, so a leading "!"
                            // stays and still negates the result.
                            calString = calString.replace(sk, isFuncEnable(sk, param) + "");
                        }
                    }
                } else {
                    // Worked case: "!isAIEnable.x&&true" splits into "!isAIEnable.x" and "true";
                    // the first reduces to "isAIEnable.x" and, when disabled, the string reads
                    // "!false&&true".
                    key = key.replace("!", "");
                    if (TextUtils.equals(key, param) || key.startsWith(param + ".")) {
                        calString = calString.replace(key, isFuncEnable(key, param) + "");
                    }
                }
            }
        }
        return calString;
    }

    @Override
    public boolean support(String id) {
        // Claims any string starting with "@{Cal("; execute assumes the string also ends with
        // ")}".
        return !TextUtils.isEmpty(id) && id.startsWith("@{Cal(");
    }
}

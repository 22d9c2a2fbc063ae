/*
 * Evaluates @{expression} arithmetic by running the inner text as JavaScript in Rhino's
 * interpreted mode and falls back to CalculatorOld when evaluation throws; the static calculate
 * also serves other parsers.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.common.DebugLog;

import org.mozilla.javascript.Scriptable;

/**
 * 支持最简单的加减乘除计算
 */
public class CalculatorParseConfig extends DataParseConfig {

    public static String calculate(String js) {
        // Empty input, or input that still holds an unresolved "${" placeholder, yields an empty
        // string without evaluating.
        if (TextUtils.isEmpty(js) || js.contains("${")) {
            return "";
        }

        String result = null;
        try {
            // Context.enter binds a Rhino context to the current thread; the finally block calls
            // exit so the binding is released even after a failure.
            org.mozilla.javascript.Context rhino = org.mozilla.javascript.Context.enter();
            // 以解释模式运行
            rhino.setOptimizationLevel(-1);
            // 初始化JavaScript环境
            Scriptable scop = rhino.initStandardObjects();
            // 执行JavaScript脚本
            result = rhino.evaluateString(scop, js, "JavaScript", 1, null).toString();
        } catch (Throwable e1) {
            DebugLog.e("CalculatorParseConfig",
                    "js cal fail, use java" + js);
            return CalculatorOld.doCalculate(js);
        } finally {
            try {
                org.mozilla.javascript.Context.exit();
            } catch (Throwable e) {
            }
        }
        return result;
    }

    @Override
    public String execute(Context context, String id) {
        // Drops the leading "@{" and the trailing "}", e.g. "@{1+2*3}" becomes "1+2*3".
        String calValue = id.substring(2, id.length() - 1);
        return calculate(calValue);
    }

    @Override
    public boolean support(String id) {
        // Claims only @{...} strings that contain at least one of + - * /.
        return !TextUtils.isEmpty(id) && id.startsWith("@{") && id.endsWith("}")
                && (id.contains("+") || id.contains("-") || id.contains("*") || id.contains("/"));
    }
}

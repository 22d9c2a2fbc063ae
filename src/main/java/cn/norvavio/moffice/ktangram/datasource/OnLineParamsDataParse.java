/*
 * Resolves "${onlineParam.a.b}" by passing a and b to the delegate's getServerParamsKey.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

public class OnLineParamsDataParse extends DataParseConfig {

    @Override
    public boolean support(String content) {
        return !TextUtils.isEmpty(content) && content.startsWith("${onlineParam.");
    }

    @Override
    public String execute(Context context, String content) {
        String result = content.replace("${onlineParam.", "").replace("}", "");
        String[] split = result.split("\\.");
        // expects exactly two dot-separated parts after the prefix
        if (split.length == 2) {
            return KTangramDelegate.getInstance().getServerParamsKey(split[0], split[1]);
        }
        // Any part count other than two resolves to an empty string.
        return "";
    }
}

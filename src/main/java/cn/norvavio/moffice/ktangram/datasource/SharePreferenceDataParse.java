/*
 * Resolves "${sharePreference.a.b}" through the delegate's getSpString. b is passed first as the
 * key, "" as the default and a last.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

public class SharePreferenceDataParse extends DataParseConfig {

    @Override
    public boolean support(String content) {
        return !TextUtils.isEmpty(content) && content.startsWith("${sharePreference.");
    }

    @Override
    public String execute(Context context, String content) {
        String result = content.replace("${sharePreference.", "").replace("}", "");
        String[] split = result.split("\\.");
        if (split.length == 2) {
            return KTangramDelegate.getInstance().getSpString(split[1], "", split[0]);
        }
        // One part, or three or more, yields an empty string rather than a lookup.
        return "";
    }
}

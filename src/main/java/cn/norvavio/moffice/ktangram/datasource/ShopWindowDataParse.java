/*
 * Resolves "${shopParam....}" through the delegate's getShopWindowKey with two or three
 * dot-separated parts. Any other count yields an empty string.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

public class ShopWindowDataParse extends DataParseConfig {
    @Override
    public boolean support(String content) {
        return !TextUtils.isEmpty(content) && content.startsWith("${shopParam.");
    }

    @Override
    public String execute(Context context, String content) {
        String result = content.replace("${shopParam.", "").replace("}", "");
        String[] split = result.split("\\.");
        if (split.length == 2) {
            // With two parts, an empty string fills the third argument, so "a.b" calls
            // getShopWindowKey("a", "b", "").
            return KTangramDelegate.getInstance().getShopWindowKey(split[0], split[1], "");
            // with three parts the first one names the config
        } else if (split.length == 3) {
            return KTangramDelegate.getInstance().getShopWindowKey(split[1], split[2], split[0]);
        }
        return "";
    }
}

/*
 * Resolves ${attributeParam.<group>.<key>} placeholders by asking the KTangramDelegate singleton
 * for the server attribute of that group and key.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

/**
 * 服务端下发配置支持
 */
public class AttributeParamsDataParse extends DataParseConfig {
    private static final String PREFIX = "${attributeParam.";
    private static final String SUFFIX = "}";
    private static final String SPLITE = "\\.";
    @Override
    public String execute(Context context, String id) {
        id = id.replace(PREFIX, "").replace(SUFFIX, "");
        String key[] = id.split(SPLITE);
        // Needs exactly two segments, e.g. "${attributeParam.home.title}" gives "home" and
        // "title"; any other count returns null.
        if (key.length == 2) {
            return KTangramDelegate.getInstance().getServerAttributeKey(key[0], key[1]);
        }
        return null;
    }

    @Override
    public boolean support(String id) {
        return !TextUtils.isEmpty(id) && id.startsWith(PREFIX);
    }
}

/*
 * Resolves ${commonParam.<group>.<key>} placeholders through the common-params lookup of the
 * KTangramDelegate singleton.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

/**
 * common params
 */
public class CommonParamsDataParse extends DataParseConfig {
    private final static String PREFIX = "${commonParam.";
    private final static String SUFFIX = "}";
    private final static String SPLIT = "\\.";

    @Override
    public String execute(Context context, String id) {
        String value = id.replace(PREFIX, "").replace(SUFFIX, "");
        String[] keys = value.split(SPLIT);
        // Needs exactly two dot-separated segments, e.g. "${commonParam.user.name}" gives "user"
        // and "name"; other counts return an empty string.
        if (keys.length == 2) {
            return KTangramDelegate.getInstance().getCommonParamsKey(keys[0], keys[1]);
        }
        return "";
    }

    @Override
    public boolean support(String id) {
        return !TextUtils.isEmpty(id) && id.startsWith(PREFIX);
    }
}

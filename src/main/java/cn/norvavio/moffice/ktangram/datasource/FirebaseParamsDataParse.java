/*
 * Resolves ${firebase.<group>.<key>} placeholders through the Firebase-parameter lookup of the
 * KTangramDelegate singleton.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

/**
 * 服务端下发配置支持
 * ${firebase.group.key}
 */
public class FirebaseParamsDataParse extends DataParseConfig {
    private static final String PREFIX = "${firebase.";
    private static final String SUFFIX = "}";
    private static final String SPLITE = "\\.";
    @Override
    public String execute(Context context, String id) {
        id = id.replace(PREFIX, "").replace(SUFFIX, "");
        String key[] = id.split(SPLITE);
        // Needs exactly two segments after stripping, e.g. "${firebase.home.banner}" gives "home"
        // and "banner"; a dotted group or key, or a missing key, returns an empty string.
        if (key.length == 2) {
            // 默认值为空
            return KTangramDelegate.getInstance().getFirebaseParamsKey(key[0], key[1], "");
        }
        return "";
    }

    @Override
    public boolean support(String id) {
        return !TextUtils.isEmpty(id) && id.startsWith(PREFIX);
    }
}

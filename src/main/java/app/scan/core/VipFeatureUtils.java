/*
 * Reports whether a feature key is on, gated by a VIP switch in the config.
 */
package app.scan.core;

import cloud.torranor.PelviBexManager;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;

public class VipFeatureUtils {
    /**
     * With the switch off, every key is false. Otherwise the key's stored value is returned, with
     * Boolean.TRUE passed as the fallback.
     */
    public static boolean isFeatureEnabled(String key) {
        PelviBexConfig config = PelviBexManager.getInstance().getConfig(PelviBexConfig.class);
        if (!config.isVipSwitch()) {
            return false;
        } else {
            return PelviBexManager.getInstance().getValue(key, Boolean.TRUE);
        }
    }
}

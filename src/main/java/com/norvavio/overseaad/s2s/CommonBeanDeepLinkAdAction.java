/*
 * Opens a deeplink-type ad in its target app when that app is installed. If the link carries the
 * device-id query parameter with an empty value, the parameter is filled in before launch.
 */
package com.norvavio.overseaad.s2s;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ad.model.AdData;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.norvavio.overseaad.s2s.util.AdActionUtil;

import java.util.Set;

public class CommonBeanDeepLinkAdAction extends AdAction<AdData> {
    private static boolean needsDeviceId(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        Uri u=Uri.parse(deeplink);
        Set<String> ss=u.getQueryParameterNames();
        if (ss==null||ss.size()<=0) {
            return false;
        }
        if (!ss.contains("wpsuuid")) {
            return false;
        }
        String uuid=u.getQueryParameter(("wpsuuid"));
        return TextUtils.isEmpty(uuid);
    }

    @Override
    public boolean execute(Context context, AdData info) {
        String deeplink=info.deeplink;
        if (needsDeviceId(deeplink)) {
            deeplink=deeplink.replace("wpsuuid=","wpsuuid="+ AdConfigUtil.getDeviceIDForCheck());
        }
        MoPubLog.d("CommonBeanDeepLinkAdAction"+deeplink);
        AdActionUtil.LaunchDeeplink(context,info.pkg,deeplink);
        return true;
    }

    @Override
    public boolean support(AdData info) {
        return (info!= null)&&("deeplink".equals(info.browser_type))&&(AdActionUtil.isAppInstalled(info.pkg,info.deeplink));
    }
}

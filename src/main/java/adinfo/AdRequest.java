package adinfo;

import android.content.Context;
import android.text.TextUtils;

import com.norvavio.overseaad.s2s.CommonBeanJumpBroswer;
import com.norvavio.overseaad.s2s.util.AdActionUtil;

import app.ad.AdInfo;
import app.log.Logger;

/**
 * Carries out the click on a server ad of one placement (the tag).
 */
public class AdRequest<T extends AdInfo> {
    private final String tag;

    private AdRequest(String tag) {
        this.tag = tag;
    }

    public static class Builder {
        private String tag;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Null without a placement tag.
         */
        public <T extends AdInfo> AdRequest<T> build(Context context) {
            if (context == null || TextUtils.isEmpty(tag)) {
                return null;
            }
            return new AdRequest<>(tag);
        }
    }

    /**
     * Opens the ad by its action type: a deep link (falling back to click_url), the download or
     * market link, else click_url. False when the ad has nothing to open.
     */
    public boolean handleClick(Context context, T info) {
        if (info == null) {
            return false;
        }
        String type = info.getAdActionType();
        Logger.debug("AdRequest", tag + " click: " + type);
        if ("deeplink".equals(type) && !TextUtils.isEmpty(info.deeplink)
                && AdActionUtil.launchDeepLink(context, info.pkg, info.deeplink)) {
            return true;
        }
        String url = info.click_url;
        if ("download".equals(type)) {
            if (!TextUtils.isEmpty(info.market_url)) {
                url = info.market_url;
            } else if (!TextUtils.isEmpty(info.download_url)) {
                url = info.download_url;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        CommonBeanJumpBroswer.intentUrl(context, url);
        return true;
    }
}

package promotion;

import app.ad.AdInfo;
import promotion.report.PromotionReport;

/**
 * Reports the shows and clicks of a promotion ad through PromotionReport, with the ad's own
 * type, link, title, style and ids.
 */
public final class PromotionReporter {

    private PromotionReporter() {
    }

    public static void reportShow(String module, String position, String item, AdInfo adInfo) {
        send("show", module, position, item, adInfo);
    }

    /** An impression is the ad's icon shown to the user, so it goes out as a show. */
    public static void reportImpression(String module, String position, String item, AdInfo adInfo) {
        send("show", module, position, item, adInfo);
    }

    public static void reportClick(String module, String position, String item, AdInfo adInfo) {
        send("click", module, position, item, adInfo);
    }

    private static void send(String action, String module, String position, String item, AdInfo adInfo) {
        if (adInfo == null) {
            PromotionReport.reportEvent(action, module, position, item);
            return;
        }
        PromotionReport.sendEvent(action, module, position, item, adInfo.ad_format, adInfo.click_url,
                adInfo.title, String.valueOf(adInfo.style), adInfo.ad_show_type, adInfo.request_id,
                adInfo.id, adInfo.res_id, null, null);
    }
}

/*
 * Translates numeric sub-type codes from error, share, convert and preview flows into named events
 * with one key/value pair, forwarding them to LegacyAnalytics. The tracker is a lazily created
 * singleton; each method switches on the code and ignores any code it does not list.
 */
package app.analytics;

public class ShareEventTracker {


    /**
     * The holder class is loaded on first call, so the JVM creates the instance lazily and only
     * once.
     */
    public static ShareEventTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final ShareEventTracker INSTANCE = new ShareEventTracker();
    }

    /**
     * Only code 18 is tracked, with the given type under key errortype.
     */
    public void trackErrorType(int SubType, String type) {
        switch (SubType) {
            case 18: {
                LegacyAnalytics.logEventWithParam("error_type", "errortype", type);
            }
            break;
            default:
                break;
        }
    }


    /**
     * Code 68 logs click=delete and 69 logs click=rename; other codes log nothing.
     */
    public void trackShareOperation(int SubType) {
        switch (SubType) {
            case 68: {
                LegacyAnalytics.logEventWithParam("share_operate", "click", "delete");
            }
            break;
            case 69: {
                LegacyAnalytics.logEventWithParam("share_operate", "click", "rename");
            }
            break;
            default:
                break;
        }
    }

    public void trackConvertType(int SubType, String type) {
        switch (SubType) {
            case 70: {
                LegacyAnalytics.logEventWithParam("convert_pdf_type", "type", type);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Example: 66 logs preview_image with click=share; case order does not matter because each
     * case breaks.
     */
    public void trackPreviewImageAction(int SubType) {
        switch (SubType) {
            case 65: {
                LegacyAnalytics.logEventWithParam("preview_image", "click", "delete");
            }
            break;
            case 67: {
                LegacyAnalytics.logEventWithParam("preview_image", "click", "savetoalbum");
            }
            break;
            case 66: {
                LegacyAnalytics.logEventWithParam("preview_image", "click", "share");
            }
            break;
            default:
                break;
        }
    }
}

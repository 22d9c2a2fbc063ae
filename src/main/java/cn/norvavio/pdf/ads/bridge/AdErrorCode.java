/*
 * Names the result codes of the ad aggregation loaders and turns any code into a log message that
 * starts with the number itself.
 */
package cn.norvavio.pdf.ads.bridge;

/**
 * Result codes of the ad aggregation loaders.
 */
public final class AdErrorCode {
    public static final int SUCCESS = 60000;
    public static final int CACHE_ENOUGH = 60001;
    public static final int AD_EMPTY = 60002;
    public static final int NO_AD_SOURCE = 60003;
    public static final int TIMEOUT = 60005;
    public static final int LOADING = 60006;
    public static final int ALL_FAILED = 60008;

    private AdErrorCode() {
    }

    /**
     * Codes without a case, such as 60004 or 60007, get the generic source error message. For
     * example, 60005 gives "60005 timed out" and 12 gives "12 ad source error".
     */
    public static String getMessage(int code) {
        switch (code) {
            case SUCCESS:
                return code + " success";
            case CACHE_ENOUGH:
                return code + " enough ads cached";
            case AD_EMPTY:
                return code + " no ad loaded";
            case NO_AD_SOURCE:
                return code + " no ad source configured";
            case TIMEOUT:
                return code + " timed out";
            case LOADING:
                return code + " already loading";
            case ALL_FAILED:
                return code + " every ad source failed";
            default:
                return code + " ad source error";
        }
    }
}

package endpoints;

/**
 * PDF支付相关接口地址
 */
public class PayUrls {
    /**
     * SKU queries go to the pay host. Font package and font info queries go to the second host
     * below.
     */
    // The pay service's SKU list: this machine, unless "pay.host" names another.
    private static String payHost = System.getProperty("pay.host", "http://localhost:8088");
    public static String getSkuInfoUrl() {
        return payHost + "/v1/pay/querySkuInfo";
    }

    // The font service: this machine, unless "font.api.host" names another.
    private static String mopdfHost = System.getProperty("font.api.host", "http://localhost:8089");
    public static String getFontPackageUrl() {
        return mopdfHost + "/v1/font/queryFontPackage";
    }

    public static String getFontInfoUrl() {
        return mopdfHost + "/v1/font/queryFontInfo";
    }
}

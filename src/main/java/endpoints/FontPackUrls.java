package endpoints;

/**
 * 字体包端参数供应商类
 */
public class FontPackUrls {
    // The font pack service: this machine, unless "fontpack.host" names another.
    private static String fontPackHost = System.getProperty("fontpack.host", "http://localhost:8089");

    public static  String getFontPackQueryUrl(){
        // A format pattern with two %s slots, filled in order: uid, then font_name.
        return fontPackHost + "/fontpack/query_by_font?uid=%s&font_name=%s";
    }
}

package endpoints;

/**
 * 字体包端参数供应商类
 */
public class FontPackUrls {
    private static String fontPackHost = "https://fontpack.example";

    public static  String getFontPackQueryUrl(){
        // A format pattern with two %s slots, filled in order: uid, then font_name.
        return fontPackHost + "/fontpack/query_by_font?uid=%s&font_name=%s";
    }
}

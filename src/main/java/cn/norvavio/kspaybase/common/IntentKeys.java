package cn.norvavio.kspaybase.common;

/** Extras of the pay web page's intent. */
public final class IntentKeys {
    public static final String KEY_LOAD_URL = "LOAD_URL";
    public static final String KEY_PAGE_TITLE = "PAGE_TITLE";

    private IntentKeys() {
    }
}

package cn.norvavio.pdf.ads.bridge;

/**
 * The ad networks a placement's sources can come from; a source name in the ad config starts
 * with its network's name.
 */
public enum AdSource {
    GOOGLE("google"),
    FACEBOOK("facebook"),
    TT("tt"),
    BD("baidu"),
    GDT("gdt"),
    MoPub("mopub"),
    S2S("s2s");

    private final String sourceName;

    AdSource(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }
}

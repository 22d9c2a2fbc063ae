package cn.norvavio.pdf.ads.bridge.util;

/**
 * Debug switches of the ad SDK settings screen: whether the S2S ad host and the ad config host
 * are turned off.
 */
public final class AdSettings {
    public static volatile boolean s2sHostDisabled;
    public static volatile boolean adConfigHostDisabled;

    private AdSettings() {
    }

    public static void reset() {
        s2sHostDisabled = false;
        adConfigHostDisabled = false;
    }
}

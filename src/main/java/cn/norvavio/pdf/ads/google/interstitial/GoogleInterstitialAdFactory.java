/*
 * Builds an interstitial ad loader for one ad source config. When the config's source matches the
 * Google source, it passes every argument unchanged into a GoogleInterstitialAdLoader. Otherwise
 * it returns null, which callers must check before use.
 */
package cn.norvavio.pdf.ads.google.interstitial;

import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.AdSourceConfig;
import cn.norvavio.pdf.ads.bridge.config.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.interstitial.AdLoadCallback;
import cn.norvavio.pdf.ads.bridge.interstitial.AggregationConfig;
import cn.norvavio.pdf.ads.bridge.interstitial.InterstitialAdLoader;
import cn.norvavio.pdf.ads.bridge.util.AdFactory;

/**
 * 插屏工场
 */
public class GoogleInterstitialAdFactory {
    private static InterstitialAdLoader createInterstitialAdLoader(
            String scenario,
            AdSourceConfig config,
            AggregationConfig aggregationConfig,
            AdConfigProvider provider,
            AdLoadCallback loaderType) {

        // config must be non-null, because getSource is called on it before any match is tested.
        if (AdFactory.matchesSource(config.getSource(), AdSource.GOOGLE)) {
            return new GoogleInterstitialAdLoader(
                    scenario,
                    config,
                    aggregationConfig,
                    provider,
                    loaderType);
        }

        return null;
    }
}

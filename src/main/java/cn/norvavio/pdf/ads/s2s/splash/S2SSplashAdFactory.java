/*
 * Builds a splash ad loader for the S2S source. When the config's source matches S2S, it wraps the
 * scenario, configs, provider and listener in an S2SSplashAdLoader; otherwise it returns null.
 */
package cn.norvavio.pdf.ads.s2s.splash;

import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.AdSourceConfig;
import cn.norvavio.pdf.ads.bridge.config.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.splash.SplashAdConfig;
import cn.norvavio.pdf.ads.bridge.splash.SplashAdListener;
import cn.norvavio.pdf.ads.bridge.splash.SplashAdSource;
import cn.norvavio.pdf.ads.bridge.util.AdFactory;

public class S2SSplashAdFactory {

    private static SplashAdSource createSplashAdLoader(
        String scenario,
        AdSourceConfig config,
        SplashAdConfig splashAdConfig,
        AdConfigProvider provider,
        SplashAdListener loaderType) {

        // config must be non-null, because its source is read before the match is tested.
        if (AdFactory.matchesSource(config.getSource(), AdSource.S2S)) {
            return new S2SSplashAdLoader(
                scenario,
                config,
                splashAdConfig,
                provider,
                loaderType);
        }

        return null;
    }
}

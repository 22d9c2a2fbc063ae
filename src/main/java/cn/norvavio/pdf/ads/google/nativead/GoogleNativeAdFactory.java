/*
 * Creates the Google native ad pieces: a loader built from a scenario, a source config and a
 * listener, and a view chosen by template code. Both methods return null unless the given source
 * matches the Google source, so callers must handle null before using the result.
 */
package cn.norvavio.pdf.ads.google.nativead;

import android.content.Context;

import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.AdSourceConfig;
import cn.norvavio.pdf.ads.bridge.config.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.nativead.AdSourceListener;
import cn.norvavio.pdf.ads.bridge.nativead.AggregatedAdSource;
import cn.norvavio.pdf.ads.bridge.nativead.NativeAdConfig;
import cn.norvavio.pdf.ads.bridge.nativead.NativeAdView;
import cn.norvavio.pdf.ads.bridge.util.AdFactory;

public class GoogleNativeAdFactory {

    private static AggregatedAdSource createNativeAdLoader(
            String scenario,
            AdSourceConfig config,
            NativeAdConfig nativeAdConfig,
            AdConfigProvider provider,
            AdSourceListener loaderType) {

        // config must be non-null, because its source is read before the match is tested.
        if (AdFactory.matchesSource(config.getSource(), AdSource.GOOGLE)) {
            return new GoogleNativeAdLoader(
                    scenario,
                    config,
                    nativeAdConfig,
                    provider,
                    loaderType);
        }
        return null;
    }

    /**
     * Unlike the loader method, this one takes the source as a plain string rather than reading it
     * from a config.
     */
    private static NativeAdView createNativeAdView(Context context, int templateType, String source) {
        if (!AdFactory.matchesSource(source, AdSource.GOOGLE)) {
            return null;
        }
        // Each listed negative template code maps to exactly one view class. For example, -6661
        // gives GoogleNativeAdViewType1 and -6668 gives GoogleNativeAdViewType8. The order of the
        // cases has no effect, and any other code, including zero, returns null.
        switch (templateType) {
            case -6667:
                return new GoogleNativeAdViewType7(context);
            case -6668:
                return new GoogleNativeAdViewType8(context);
            case -6666:
                return new GoogleNativeAdViewType6(context);
            case -6665:
                return new GoogleNativeAdViewType5(context);
            case -6664:
                return new GoogleNativeAdViewType4(context);
            case -6663:
                return new GoogleNativeAdViewType3(context);
            case -6662:
                return new GoogleNativeAdViewType2(context);
            case -6661:
                return new GoogleNativeAdViewType1(context);
            default:
                return null;
        }
    }
}

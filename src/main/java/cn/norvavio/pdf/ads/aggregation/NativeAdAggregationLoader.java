/*
 * Keeps a per-placement cache of native ads and refills it through aggregated requests across the
 * ad sources configured for the placement. fetchAd and preloadAd first move ads that existing
 * sources already hold into the cache. They start requestAdSources only when the cache size is at
 * or below the configured minimum. Results arrive in onAggregationSuccess or onAggregationFailed,
 * which add ads to the cache, complete the single pending fetch and preload callbacks, and run any
 * refresh that was deferred while loading. Per-source events go to optional listeners and then to
 * the inherited onAdSourceLoadSuccess/onAdSourceLoadFailed handling.
 */
package cn.norvavio.pdf.ads.aggregation;

import android.text.TextUtils;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.config.AdConfigManager;
import cn.norvavio.pdf.ads.bridge.AdErrorCode;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.AdSourceBase;
import cn.norvavio.pdf.ads.bridge.AdSourceConfig;
import cn.norvavio.pdf.ads.bridge.consent.AdConsentUtils;
import cn.norvavio.pdf.ads.bridge.config.AdConfigProvider;
import cn.norvavio.pdf.ads.bridge.config.AdPlatformIds;
import cn.norvavio.pdf.ads.bridge.nativead.AggregatedAdSource;
import cn.norvavio.pdf.ads.bridge.nativead.AdSourceListener;
import cn.norvavio.pdf.ads.bridge.nativead.NativeAd;
import cn.norvavio.pdf.ads.bridge.nativead.NativeAdConfig;
import cn.norvavio.pdf.ads.bridge.nativead.NativeAdFetchCallback;
import cn.norvavio.pdf.ads.bridge.nativead.NativeAdListener;
import cn.norvavio.pdf.ads.bridge.nativead.NativeAdPreloadCallback;
import cn.norvavio.pdf.ads.bridge.factory.AdFactory;
import cn.norvavio.pdf.ads.nativead.NativeAdCache;

import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAggregationLoader extends BaseAggregationLoader<AggregatedAdSource>
        implements AdSourceListener {

    private String placementId;
    private NativeAdConfig adConfig;
    private AdConfigProvider requestConfig;
    private NativeAdCache adCache;

    /**
     * Set by refresh() while a load is running. It is cleared by updateAdLoader, which each
     * aggregation handler calls at its end.
     */
    private boolean needsRefresh;
    /**
     * Holds at most one waiting fetch. A second fetch during the same load gets 60006, and the
     * slot is nulled once answered.
     */
    private NativeAdFetchCallback fetchCallback;
    /**
     * Holds at most one user preload waiting on the current load, and is nulled after it is
     * answered. Internal preloads store null here.
     */
    private NativeAdPreloadCallback preloadCallback;

    private IAdSourceLoaderListener sourceListener;
    private NativeAdListener adListener;

    public NativeAdAggregationLoader(String placementId, NativeAdConfig adConfig,
            AdConfigProvider requestConfig) {
        this.placementId = placementId;
        this.requestConfig = requestConfig;
        this.adConfig = adConfig;

        adCache = new NativeAdCache();
    }

    /**
     * Asks each source in list order for the remaining count, subtracts what it returned, and
     * stops once the remainder reaches zero. Example: need 3, the first source gives 2 (remainder
     * 1), the second gives 1 (remainder 0), the loop breaks with 3 ads. The check follows the
     * call, so a non-positive starting count still queries the first source with that count.
     */
    private List<NativeAd> collectAds(List<AggregatedAdSource> loaderList, int failedCount) {
        List<NativeAd> ads = new ArrayList<>();

        for (AggregatedAdSource nativeAdSource : loaderList) {
            List<NativeAd> resultAds = nativeAdSource.getNativeAds(failedCount);

            ads.addAll(resultAds);
            failedCount -= resultAds.size();
            if (failedCount <= 0) {
                break;
            }
        }

        return ads;
    }

    /**
     * Returns true when the cache holds no more than the minimum, meaning more ads should be
     * loaded. A negative minimum is lifted to 0 only for user calls. Example with minCount -1 and
     * an empty cache: internal calls get false, while user calls get true because 0 <= 0.
     */
    private boolean isCacheSufficient(boolean isFromUser) {
        int minCount = adConfig.getMinCount();
        if (isFromUser && minCount < 0) {
            minCount = 0;
        }

        return adCache.size() <= minCount;
    }

    /**
     * Runs only when the cache is at or below the minimum, and pulls the shortfall from sources
     * left by an earlier request. Example: adCount 3 and size 1 asks the sources for 2.
     */
    private void loadFromCache() {
        if (isCacheSufficient(false)) {
            int failedCount = adConfig.getAdCount() - adCache.size();
            List<NativeAd> ads = collectAds(getAdLoaders(), failedCount);

            if (ads.size() > 0) {
                adCache.addAll(ads);
                AdLog.info(getLogName(),
                        placementId + " NativeAdAggregationLoader [loadNativeAdFromAdLoaderCache]"
                                + " success, ads is " + adCache.toString());
            }
        }
    }

    /**
     * Tops up from existing sources first, so a network request starts only if the cache is still
     * at or below the minimum afterwards.
     */
    private void preloadAdInner(String debugId, NativeAdPreloadCallback listener,
            boolean isFromUser) {
        loadFromCache();

        if (!isCacheSufficient(isFromUser)) {
            // A user caller is answered at once with 60001 when no load is needed. Internal
            // callers pass a null listener and get nothing.
            if (isFromUser && listener != null) {
                listener.onSuccess(60001);
            }
            return;
        }

        // During a running load, a user listener is parked if the slot is free or rejected with
        // 60006 if taken. Internal calls simply return.
        if (isLoading()) {
            AdLog.debug(getLogName(),
                    debugId + " NativeAdAggregationLoader [preloadAdInner] is loading ,"
                            + " ignore this quest");

            if (isFromUser && listener != null) {
                if (preloadCallback == null) {
                    preloadCallback = listener;
                } else {
                    listener.onFailure(60006);
                }
            }
        } else {
            AdLog.info(getLogName(),
                    debugId + " NativeAdAggregationLoader [preloadAdInner] start preload, "
                            + "is from user call " + isFromUser);

            // Overwrites the slot, with null for internal preloads. Passes true where fetchAd
            // passes false, plus the caller's user flag.
            preloadCallback = listener;
            requestAdSources(null, false, true, isFromUser, adConfig.getAdCount());
        }
    }

    /**
     * Moves up to the full adCount from the current sources into the cache regardless of the
     * minimum, then discards those sources with clearAdLoaders.
     */
    private void updateAdLoader() {
        needsRefresh = false;

        List<NativeAd> ads = collectAds(getAdLoaders(), adConfig.getAdCount());

        if (ads.size() > 0) {
            adCache.addAll(ads);

            AdLog.info(getLogName(),
                    placementId + " NativeAdAggregationLoader [updateAggregationNativeAdLoader]"
                            + " getNativeAdList success, ads is " + adCache.toString());
        }

        clearAdLoaders();
    }

    @Override
    protected String getPlacementId() {
        return placementId;
    }

    /**
     * Fails both pending callbacks with the aggregation's code and nulls them so they cannot fire
     * twice. The deferred refresh runs only after that.
     */
    @Override
    protected void onAggregationFailed(boolean isPreload, boolean isUserRequest, int errCode) {
        AdLog.debug(getLogName(),
                placementId + " NativeAdAggregationLoader [onAggregationLoadedFailure] " + "errCode"
                        + " is " + AdErrorCode.getMessage(errCode));

        if (fetchCallback != null) {
            fetchCallback.onFailure(errCode);
            fetchCallback = null;
        }

        if (preloadCallback != null) {
            preloadCallback.onFailure(errCode);
            preloadCallback = null;
        }

        if (needsRefresh) {
            updateAdLoader();
        }
    }

    @Override
    protected void onAggregationSuccess(boolean isPreload, boolean isUserRequest,
            List<AggregatedAdSource> loaderList) {
        // Requests only the shortfall, for example adCount 3 with 2 cached asks for 1. A cache
        // already at or above adCount gives a non-positive count.
        List<NativeAd> ads =
                collectAds(loaderList, adConfig.getAdCount() - adCache.size());
        if (ads.size() > 0) {
            adCache.addAll(ads);
        }

        if (adCache.isEmpty()) {
            AdLog.info(getLogName(),
                    placementId + " is preloadAd " + isPreload
                            + " NativeAdAggregationLoader [onAggregationLoadedSuccess] "
                            + "onFailure, code is ERROR_AD_EMPTY");
        } else if (fetchCallback == null) {
            AdLog.info(getLogName(),
                    placementId + " is preloadAd " + isPreload
                            + " NativeAdAggregationLoader [onAggregationLoadedSuccess] "
                            + adCache.toString());
        }

        // The preload result depends only on whether the cache is non-empty, while the fetch
        // result depends on getAvailableAd returning an ad.
        if (preloadCallback != null) {
            if (adCache.isEmpty()) {
                preloadCallback.onFailure(60002);
            } else {
                preloadCallback.onSuccess(60000);
            }
            preloadCallback = null;
        }

        if (fetchCallback != null) {
            NativeAd ad = adCache.getAvailableAd();
            if (ad == null) {
                fetchCallback.onFailure(60002);
            } else {
                AdLog.info(getLogName(),
                        placementId + " is preloadAd " + isPreload
                                + " NativeAdAggregationLoader [onAggregationLoadedSuccess] "
                                + adCache.toString());
                fetchCallback.onSuccess(ad, 60000);
            }
            fetchCallback = null;
        }

        // The deferred refresh runs last, after both callbacks have been answered.
        if (needsRefresh) {
            updateAdLoader();
        }
    }

    /**
     * listener must be non-null on every path. A cached ad is returned synchronously with 60001
     * and is followed by an internal refill. Otherwise the call waits on the running load or
     * starts a fetch request for adCount ads, answered later from onAggregationSuccess or
     * onAggregationFailed.
     */
    public void fetchAd(String debugId, NativeAdFetchCallback listener) {
        AdLog.info(getLogName(), debugId + " NativeAdAggregationLoader [fetchAd] start");

        // get ad from cache
        loadFromCache();
        NativeAd ad = adCache.getAvailableAd();

        if (ad != null) {
            AdLog.info(getLogName(),
                    debugId + " NativeAdAggregationLoader [fetchAd] success from memory cache, " +
                            "ads is " + adCache.toString());

            listener.onSuccess(ad, 60001);
            // do preload
            preloadAdInner(debugId, null, false);
        } else {
            if (isLoading()) {
                if (fetchCallback == null) {
                    fetchCallback = listener;
                    AdLog.debug(getLogName(),
                            debugId + " NativeAdAggregationLoader [fetchAd] wait preload " +
                                    "ad complete, ignore this quest");
                } else {
                    AdLog.debug(getLogName(),
                            debugId + " NativeAdAggregationLoader [fetchAd] current is" +
                                    " loading, ignore this request");
                    listener.onFailure(60006);
                }
            } else {
                fetchCallback = listener;
                requestAdSources(null, false, false, true, adConfig.getAdCount());
            }
        }
    }

    /**
     * Returns three values: the count(true) ads, the remaining ads of count(false), and 1 if
     * isFirstGroupPending. Example: total 5 with 2 from count(true) gives {2, 3, flag}.
     */
    public int[] getAdCounts() {
        int totalCount = adCache.count(false);
        int requestAdCount = adCache.count(true);
        return new int[]{
                requestAdCount, totalCount - requestAdCount, isFirstGroupPending() ? 1 : 0
        };
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        if (adListener != null) {
            adListener.onAdClicked(ad);
        }
    }

    /**
     * Reads the cache through getNextAd without topping it up or starting a load.
     */
    public NativeAd getCachedAd() {
        return adCache.getNextAd();
    }

    @Override
    protected void onAdSourceLoadStart(AggregatedAdSource loader, int errCode) {
        if (sourceListener != null) {
            sourceListener.onSourceLoadFailed(loader, errCode);
        }
    }

    public void preloadAd(String debugId, NativeAdPreloadCallback listener, boolean isUserRequest) {
        preloadAdInner(debugId, listener, isUserRequest);
    }

    @Override
    protected List<AggregatedAdSource> createAdLoaders() {
        List<AggregatedAdSource> loaders = new ArrayList<>();

        // The result is iterated directly, so it must not be null.
        List<AdSourceConfig> configArray = AdConfigManager.getSourceConfigs(placementId);
        for (AdSourceConfig sourceConfig : configArray) {
            String className = null;
            String sourceName = sourceConfig.getSourceName();
            AdPlatformIds ids = requestConfig.getPlatformIds();

            if (adConfig.isSourceEnabled(AdSource.GOOGLE) && !TextUtils.isEmpty(ids
                    .getGoogleId()) && sourceName.startsWith(AdSource.GOOGLE.getSourceName())) {
                className = "cn.norvavio.pdf.ads.google.nativead.GoogleNativeAdFactory";
            } else if (AdConsentUtils.getConsentStatus(AdSdk.getContext(), AdSource.FACEBOOK)
                    == ConsentStatus.PERSONALIZED
                    && adConfig.isSourceEnabled(AdSource.FACEBOOK)
                    && sourceName.startsWith(AdSource.FACEBOOK.getSourceName())) {
                className = "cn.norvavio.pdf.ads.facebook.nativead.FacebookNativeAdFactory";
            } else if (adConfig.isSourceEnabled(AdSource.TT) && !TextUtils.isEmpty(ids.getTtId())
                    && sourceName.startsWith(AdSource.TT.getSourceName())) {
                className = "cn.norvavio.pdf.ads.bytedance.nativead.TTNativeAdFactory";
            } else if (adConfig.isSourceEnabled(AdSource.BD) && !TextUtils.isEmpty(ids.getBaiduId())
                    && sourceName.startsWith(AdSource.BD.getSourceName())) {
                className = "cn.norvavio.pdf.ads.baidu.nativead.BaiduNativeAdFactory";
            } else if (adConfig.isSourceEnabled(AdSource.GDT) && !TextUtils.isEmpty(ids.getGdtId())
                    && sourceName.startsWith(AdSource.GDT.getSourceName())) {
                className = "cn.norvavio.pdf.ads.gdt.nativead.GdtNativeAdFactory";
            } else if (adConfig.isSourceEnabled(AdSource.MoPub) && !TextUtils.isEmpty(ids
                    .getGdtId()) && sourceName.startsWith(AdSource.MoPub.getSourceName())) {
                className = "cn.norvavio.pdf.ads.mopub.nativead.MoPubAdFactory";
            }

            if (!TextUtils.isEmpty(className)) {
                AggregatedAdSource loader = AdFactory.createNativeAd(className,
                        placementId, sourceConfig, adConfig, requestConfig, this);
                if (loader != null) {
                    // Each created source gets the consent that AdConsentUtils reports for its own
                    // platform.
                    loader.setConsent(AdConsentUtils.getConsent(AdSdk.getContext(),
                            loader.getAdSource()));
                    loaders.add(loader);
                }
            }
        }

        return loaders.isEmpty() ? null : loaders;
    }

    /**
     * Null is ignored, so a listener set once cannot be cleared through this method.
     */
    public void setSourceListener(IAdSourceLoaderListener listener) {
        if (listener != null) {
            sourceListener = listener;
        }
    }

    @Override
    protected int getMaxConcurrency() {
        return adConfig.getMaxConcurrency();
    }

    @Override
    protected long getFirstPriorityTimeout() {
        return adConfig.getFirstPriorityTimeout();
    }

    @Override
    protected long getTimeout() {
        return adConfig.getTimeout();
    }

    @Override
    protected String getLogName() {
        return "NativeAd";
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        if (adListener != null) {
            adListener.onAdLoaded(nativeAd);
        }
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onSourceLoaded(AdSourceBase adSource, int errCode) {
        if (sourceListener != null) {
            sourceListener.onSourceLoaded(adSource, errCode);
        }

        onAdSourceLoadSuccess((AggregatedAdSource) adSource, errCode);
    }

    /**
     * During a load, harvesting is deferred to the end of the aggregation; otherwise the cache is
     * filled and the sources are cleared immediately.
     */
    public void refresh() {
        if (isLoading()) {
            needsRefresh = true;
        } else {
            updateAdLoader();
        }
    }

    @Override
    public void onSourceFailed(AdSourceBase adSource, int errCode) {
        if (sourceListener != null) {
            sourceListener.onSourceFailed(adSource, errCode);
        }

        onAdSourceLoadFailed((AggregatedAdSource) adSource, errCode);
    }

    /**
     * Receives per-source results forwarded from this loader. The third method is also called on
     * each source load start.
     */
    public interface IAdSourceLoaderListener {
        void onSourceLoaded(AdSourceBase adSource, int errCode);

        void onSourceFailed(AdSourceBase adSource, int errCode);

        void onSourceLoadFailed(AggregatedAdSource loader, int errCode);
    }
}

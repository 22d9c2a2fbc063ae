/*
 * Keeps a per-placement cache of splash ads and fills it through aggregated requests across the
 * placement's configured splash sources. fetchAd first moves every ad that current sources hold
 * into the cache and returns one synchronously, possibly null, then always tries an internal
 * preload. preloadAd does the same top-up as a user request with a callback. onAggregationSuccess
 * and onAggregationFailed add results, answer the single pending preload callback and run any
 * refresh deferred by refresh(). Load time per source is measured from onAdSourceLoadStart to the
 * loaded or failed event and reported to an optional listener.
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
import cn.norvavio.pdf.ads.bridge.splash.SplashAd;
import cn.norvavio.pdf.ads.bridge.splash.SplashAdCallback;
import cn.norvavio.pdf.ads.bridge.splash.SplashAdConfig;
import cn.norvavio.pdf.ads.bridge.splash.SplashAdListener;
import cn.norvavio.pdf.ads.bridge.splash.SplashAdSource;
import cn.norvavio.pdf.ads.bridge.factory.AdFactory;
import cn.norvavio.pdf.ads.splash.SplashAdCache;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SplashAdAggregationLoader extends BaseAggregationLoader<SplashAdSource>
        implements SplashAdListener {

    private String placementId;
    private SplashAdConfig adConfig;
    private AdConfigProvider requestConfig;
    private SplashAdCache adCache;
    /**
     * Weak keys keep these timestamps from holding sources reachable. Entries are only added or
     * overwritten here.
     */
    private WeakHashMap<SplashAdSource, Long> loadStartTimes = new WeakHashMap<>();

    private boolean needsRefresh;
    /**
     * Holds at most one user preload waiting on the current load, and is nulled once answered.
     */
    private SplashAdCallback preloadCallback;

    private IAdSourceLoaderListener sourceListener;

    public SplashAdAggregationLoader(String placementId, SplashAdConfig adConfig,
            AdConfigProvider requestConfig) {
        this.placementId = placementId;
        this.requestConfig = requestConfig;
        this.adConfig = adConfig;

        adCache = new SplashAdCache();
    }

    /**
     * True when the cache holds no more than the minimum, meaning a load is wanted. A negative
     * minimum becomes 0 only for user calls, so an empty cache with minCount -1 triggers loading
     * for users but not for internal calls.
     */
    private boolean isCacheSufficient(boolean isFromUser) {
        int minCount = adConfig.getMinCount();
        if (isFromUser && minCount < 0) {
            minCount = 0;
        }

        return adCache.size() <= minCount;
    }

    /**
     * Unlike a minimum-gated top-up, this always takes every ad the current sources hold.
     */
    private void loadFromCache() {
        List<SplashAd> ads = collectSplashAds(getAdLoaders());
        if (ads.size() > 0) {
            adCache.addAll(ads);
            AdLog.info(getLogName(),
                    placementId + " SplashAdAggregationLoader [loadSplashAdFromAdLoaderCache] "
                            + "success, ads is " + adCache.toString());
        }
    }

    /**
     * Null or empty per-source lists are skipped, and no count limit applies.
     */
    private List<SplashAd> collectSplashAds(List<SplashAdSource> loaderList) {
        List<SplashAd> ads = new ArrayList<>();

        for (SplashAdSource loader : loaderList) {
            List<SplashAd> sourceAds = loader.getSplashAds();
            if (sourceAds != null && !sourceAds.isEmpty()) {
                ads.addAll(sourceAds);
            }
        }

        return ads;
    }

    /**
     * This does not top up the cache itself; both public callers run loadFromCache before it.
     */
    private void preloadAdInner(String debugId, SplashAdCallback listener, boolean isFromUser) {
        if (!isCacheSufficient(isFromUser)) {
            if (isFromUser && listener != null) {
                listener.onSuccess(60001);
            }
            return;
        }

        if (isLoading()) {
            AdLog.debug(getLogName(),
                    debugId + " SplashAdAggregationLoader [preloadAdInner] is loading , "
                            + "ignore this quest");

            // During a load, a user listener waits if the slot is free or gets 60006 if it is
            // taken.
            if (isFromUser && listener != null) {
                if (preloadCallback == null) {
                    preloadCallback = listener;
                } else {
                    listener.onFailure(60006);
                }
            }
        } else {
            AdLog.info(getLogName(),
                    debugId + " SplashAdAggregationLoader [preloadAdInner] start preload, is from"
                            + " user call " + isFromUser);

            preloadCallback = listener;
            // Splash requests always ask for a single ad.
            requestAdSources(null, false, true, isFromUser, 1);
        }
    }

    /**
     * Harvests every ad from the current sources into the cache and then drops the sources.
     */
    private void updateAdLoader() {
        needsRefresh = false;

        List<SplashAd> ads = collectSplashAds(getAdLoaders());

        if (ads.size() > 0) {
            adCache.addAll(ads);

            AdLog.info(getLogName(),
                    placementId + " SplashAdAggregationLoader [updateAggregationSplashAdLoaderInner]"
                            + " getSplashAdList success, ads is " + adCache.toString());
        }

        clearAdLoaders();
    }

    @Override
    protected String getPlacementId() {
        return placementId;
    }

    @Override
    protected void onAggregationFailed(boolean isPreload, boolean isUserRequest, int errCode) {
        // Fails the pending preload with the aggregation's code before any deferred refresh runs.
        AdLog.debug(getLogName(),
                placementId + " SplashAdAggregationLoader [onAggregationLoadedFailure] " + "errCode"
                        + " is " + AdErrorCode.getMessage(errCode));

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
            List<SplashAdSource> loaderList) {
        // All ads of the finished sources are added, with no cap against a target count.
        List<SplashAd> ads = collectSplashAds(loaderList);
        if (ads.size() > 0) {
            adCache.addAll(ads);
        }

        if (preloadCallback != null) {
            if (adCache.isEmpty()) {
                preloadCallback.onFailure(60002);
            } else {
                preloadCallback.onSuccess(60000);
            }
            preloadCallback = null;
        }

        if (needsRefresh) {
            updateAdLoader();
        }

        // Logged after the deferred refresh, so the cache shown includes any harvested ads.
        AdLog.info(getLogName(),
                placementId + " is preloadAd " + isPreload
                        + " SplashAdAggregationLoader [onAggregationLoadedSuccess] "
                        + adCache.toString());
    }

    @Override
    protected void onAdSourceLoadStart(SplashAdSource loader, int errCode) {
        // A repeated start for the same source replaces its earlier timestamp.
        loadStartTimes.put(loader, System.currentTimeMillis());
    }

    @Override
    public void onSourceLoaded(SplashAdSource loader, int errCode) {
        // The inherited handling runs before the listener. The elapsed time stays 0 if no start
        // was recorded; for example, a start at 1000 ms and an event at 1450 ms report 450.
        onAdSourceLoadSuccess(loader, errCode);

        if (sourceListener != null) {
            int loadedTime = 0;
            if (loadStartTimes.containsKey(loader)) {
                loadedTime = (int) (System.currentTimeMillis() - loadStartTimes.get(loader));
            }

            sourceListener.onSplashLoaded(loader, loadedTime, errCode);
        }
    }

    /**
     * Returns null when the cache has no available ad after the top-up. The preload below still
     * runs either way.
     */
    public SplashAd fetchAd(String debugId) {
        // get ad from cache
        loadFromCache();
        SplashAd splashAd = adCache.getAvailableAd();

        if (splashAd != null) {
            AdLog.info(getLogName(),
                    debugId + " SplashAdAggregationLoader [fetchAd] success from memory cache, " +
                            "ads is " + adCache.toString());
        } else {
            AdLog.debug(getLogName(),
                    debugId + " SplashAdAggregationLoader [fetchAd] failure");
        }

        // always do the preload
        preloadAdInner(debugId, null, false);

        return splashAd;
    }

    /**
     * Always counts as a user request, so it starts a load even with a negative minimum when the
     * cache is empty.
     */
    public void preloadAd(String debugId, SplashAdCallback listener) {
        loadFromCache();
        preloadAdInner(debugId, listener, true);
    }

    /**
     * Gives {count(true), count(false) minus that, 1 if the first group is pending else 0}.
     */
    public int[] getAdCounts() {
        int totalCount = adCache.count(false);
        int requestAdCount = adCache.count(true);

        return new int[]{
                requestAdCount, totalCount - requestAdCount, isFirstGroupPending() ? 1 : 0
        };
    }

    @Override
    public void onSourceFailed(SplashAdSource loader, int errCode) {
        // Timing is computed exactly as in onSourceLoaded.
        onAdSourceLoadFailed(loader, errCode);

        if (sourceListener != null) {
            int loadedTime = 0;
            if (loadStartTimes.containsKey(loader)) {
                loadedTime = (int) (System.currentTimeMillis() - loadStartTimes.get(loader));
            }

            sourceListener.onSplashFailed(loader, loadedTime, errCode);
        }
    }

    /**
     * Reads the cache without topping it up or starting a load.
     */
    public SplashAd getCachedAd() {
        return adCache.getNextAd();
    }

    @Override
    protected List<SplashAdSource> createAdLoaders() {
        List<SplashAdSource> loaders = new ArrayList<>();

        List<AdSourceConfig> configArray = AdConfigManager.getSourceConfigs(placementId);
        for (AdSourceConfig sourceConfig : configArray) {
            String className = null;
            String sourceName = sourceConfig.getSourceName();
            AdPlatformIds ids = requestConfig.getPlatformIds();

            if (adConfig.isSourceEnabled(AdSource.TT) && !TextUtils.isEmpty(ids.getTtId())
                    && sourceName.startsWith(AdSource.TT.getSourceName())) {
                className = "cn.norvavio.pdf.ads.bytedance.splash.TTSplashAdFactory";
            } else if (!TextUtils.isEmpty(ids.getS2sId()) && AdFactory.isS2sSource(sourceName)) {
                className = "cn.norvavio.pdf.ads.s2s.splash.S2SSplashAdFactory";
            }

            if (!TextUtils.isEmpty(className)) {
                SplashAdSource loader = AdFactory.createSplashAd(className,
                        placementId, sourceConfig, adConfig, requestConfig, this);
                if (loader != null) {
                    loader.setConsent(AdConsentUtils.getConsent(AdSdk.getContext(),
                            loader.getAdSource()));
                    loaders.add(loader);
                }
            }
        }

        return loaders;
    }

    /**
     * Accepts null, which removes the current listener.
     */
    public void setSourceListener(IAdSourceLoaderListener listener) {
        sourceListener = listener;
    }

    /**
     * During a load, harvesting waits until the aggregation ends; otherwise it runs at once.
     */
    public void refresh() {
        if (isLoading()) {
            needsRefresh = true;
        } else {
            updateAdLoader();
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
        return "SplashAd";
    }

    /**
     * loadedTime is in milliseconds and is 0 when no start was recorded for the source.
     */
    public interface IAdSourceLoaderListener {
        void onSplashLoaded(AdSourceBase loader, int loadedTime, int errCode);

        void onSplashFailed(AdSourceBase loader, int loadedTime, int errCode);
    }
}

/*
 * Specialises the aggregation loader for interstitial ads. It builds one InterstitialAdLoader per
 * configured source for its placement, runs the base class's group loading, and pools the
 * resulting ads in an AdCache that callers draw from. It implements AdLoadCallback and hands
 * itself to each source it creates; onAdLoadSuccess and onAdLoadFailed notify an optional listener
 * and then forward to the base class. preloadAd and fetchAd first add ads the sources already hold
 * to the cache, then start a load only while the cache holds no more than the configured cache
 * size. updateAggregation is deferred while a load runs; it adds remaining source ads to the cache
 * and, when no load is running, drops the sources so the next load rebuilds them.
 */
package cn.norvavio.pdf.ads.aggregation;

import android.app.Activity;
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
import cn.norvavio.pdf.ads.bridge.interstitial.AdLoadCallback;
import cn.norvavio.pdf.ads.bridge.interstitial.AggregationConfig;
import cn.norvavio.pdf.ads.bridge.interstitial.InterstitialAd;
import cn.norvavio.pdf.ads.bridge.interstitial.InterstitialAdCallback;
import cn.norvavio.pdf.ads.bridge.interstitial.InterstitialAdLoader;
import cn.norvavio.pdf.ads.bridge.util.AdFactory;
import cn.norvavio.pdf.ads.cache.AdCache;

import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告融合加载器
 */
public class InterstitialAdAggregationLoader extends BaseAggregationLoader<InterstitialAdLoader> implements AdLoadCallback {

    /**
     * Optional observer of individual source events. It is called before the base class handles
     * each result.
     */
    public interface IAdSourceLoaderListener {
        void onAdSourceRequested(InterstitialAdLoader adLoader, int requestNumber);

        void onAdSourceLoaded(AdSourceBase adLoader, int requestNumber);

        void onAdSourceFailed(AdSourceBase adLoader, int errCode);
    }

    /**
     * 缓存广告源广告
     */
    private AdCache adCache;

    /**
     * 预加载回调
     */
    private InterstitialAdCallback preloadCallback;

    /**
     * 广告位
     */
    private String placementId;

    /**
     * ConfigProvider
     */
    private AdConfigProvider configProvider;

    /**
     * 融合配置信息
     */
    private AggregationConfig aggregationConfig;

    /**
     * 加载回调后是否将广告源的广告加入缓存
     */
    private boolean cacheResults;

    /**
     * adLoader创建广告操作是否待处理
     */
    private boolean pendingUpdate;

    private IAdSourceLoaderListener loaderListener;

    /**
     * Sources are not built here; they are created by the first load.
     */
    public InterstitialAdAggregationLoader(String placementId, AggregationConfig aggregationConfig, AdConfigProvider configProvider) {
        this.placementId = placementId;
        this.configProvider = configProvider;
        this.aggregationConfig = aggregationConfig;
        adCache = new AdCache();
    }

    /**
     * Flattens the ad lists of the given sources in source order, skipping null or empty lists.
     */
    private List<InterstitialAd> collectAdList(List<InterstitialAdLoader> adLoaders) {
        List<InterstitialAd> ads = new ArrayList<>();
        for (InterstitialAdLoader adLoader : adLoaders) {
            List<InterstitialAd> adList = adLoader.getAdList();
            if (adList == null || adList.isEmpty()) {
                continue;
            }
            ads.addAll(adList);
        }
        return ads;
    }

    @Override
    protected String getLogName() {
        return "InterstitialAd";
    }

    @Override
    protected String getPlacementId() {
        return placementId;
    }

    /**
     * Returns true while the cache holds no more ads than the configured cache size, and only then
     * may a new load start. With a size of 2, a cache of 2 ads allows a load and 3 ads do not. For
     * user calls a negative size is raised to 0, so those load only when the cache is empty.
     */
    private boolean canServeFromCache(boolean isUserCall) {
        int cacheNumber = aggregationConfig.getCacheSize();
        if (isUserCall && cacheNumber < 0) {
            cacheNumber = 0;
        }

        return adCache.size() <= cacheNumber;
    }

    /**
     * Adds the ads held by all current sources to the cache, before the cache size is used for any
     * decision.
     */
    private void loadFromCache() {
        List<InterstitialAd> ads = collectAdList(getAdLoaders());
        if (ads.size() > 0) {
            adCache.addAds(ads);
            AdLog.debug(getLogName(), placementId + " InterstitialAdAggregationLoader [loadInterstitialAdFromAdLoaderCache] success, ads is " + adCache.toString());
        }
    }

    @Override
    protected void onAggregationFailed(boolean isPreload, boolean isUserCall, int errCode) {
        AdLog.error(getLogName(), placementId + " InterstitialAdAggregationLoader [onAggregationLoadedFailure] errCode is " + AdErrorCode.getMessage(errCode));

        // A pending user callback is answered once and then cleared, so a later load does not
        // answer it again.
        if (preloadCallback != null) {
            preloadCallback.onFailure(errCode);
            preloadCallback = null;
        }

        // A deferred updateAggregation request is carried out here, once the aggregated result is
        // known.
        if (pendingUpdate) {
            updateAggregationInner();
        }

    }

    @Override
    protected void onAggregationSuccess(boolean isPreload, boolean isUserCall, List<InterstitialAdLoader> adSourceADs) {
        // All sources are passed in, so ads are gathered from every source that holds any, not
        // only those that loaded in this round.
        List<InterstitialAd> ads = collectAdList(adSourceADs);
        if (ads.size() > 0) {
            adCache.addAds(ads);
        }

        if (preloadCallback != null) {
            // The callback reflects the cache, not the aggregation result: an empty cache reports
            // failure 60002 even on this success path.
            if (adCache.isEmpty()) {
                preloadCallback.onFailure(60002);
            } else {
                preloadCallback.onSuccess(60000);
            }
            preloadCallback = null;
        }

        if (pendingUpdate) {
            updateAggregationInner();
        }

        AdLog.debug(getLogName(), placementId + " is preloadAd " + isPreload + " InterstitialAdAggregationLoader [onAggregationLoadedSuccess] " + adCache.toString());

    }

    /**
     * Concurrency and both timeouts are read from the aggregation config on every call.
     */
    @Override
    protected int getMaxConcurrency() {
        return aggregationConfig.getMaxConcurrency();
    }

    @Override
    protected long getFirstPriorityTimeout() {
        return aggregationConfig.getFirstPriorityTimeout();
    }

    @Override
    protected long getTimeout() {
        return aggregationConfig.getTimeout();
    }

    private void preloadAdInner(Activity activity, String remaiPlacementId, final InterstitialAdCallback callback, boolean isUserQuest) {

        // When the cache holds more than the configured size, no load starts and a user call is
        // told success 60001 at once. fetchAd's internal call passes no callback.
        if (!canServeFromCache(isUserQuest)) {
            if (isUserQuest && callback != null) {
                callback.onSuccess(60001);
            }
            return;
        }

        // During a running load, a user callback is kept if none is already waiting, so the
        // running load answers it. A second callback gets 60006 at once.
        if (isLoading()) {
            AdLog.error(getLogName(), remaiPlacementId + " InterstitialAdAggregationLoader [preloadAdInner] is loading , ignore this quest");
            if (isUserQuest && callback != null) {
                if (preloadCallback == null) {
                    preloadCallback = callback;
                } else {
                    callback.onFailure(60006);
                }
            }
            return;
        }

        AdLog.debug(getLogName(), remaiPlacementId + " InterstitialAdAggregationLoader [preloadAdInner] start preload, is from user call " + isUserQuest);
        // The callback is stored before starting, because a failure posts its answer to the main
        // looper and reads preloadCallback at that time. Every load started here passes isPreload
        // true and base count 1.
        preloadCallback = callback;
        startAggregationLoader(activity, false, true, isUserQuest, 1);

    }

    private void updateAggregationInner() {

        pendingUpdate = false;
        List<InterstitialAd> ads = collectAdList(getAdLoaders());
        if (ads.size() > 0) {
            adCache.addAds(ads);
            AdLog.debug(getLogName(), placementId + " InterstitialAdAggregationLoader [updateAggregationInterstitialAdLoaderInner] getInterstitialAdList success, ads is " + adCache.toString());
        }

        // clearAdLoaders does nothing while a load runs. Otherwise the next start rebuilds the
        // sources from the current config and consent.
        clearAdLoaders();
    }


    public void preloadAd(Activity activity, String id, InterstitialAdCallback callback) {
        // With cacheResults false, results are not added to the cache as they arrive. Ads reach
        // the cache through loadFromCache, onAggregationSuccess or updateAggregationInner.
        this.cacheResults = false;

        loadFromCache();

        preloadAdInner(activity, id, callback, true);
    }

    public InterstitialAd fetchAd(Activity activity, String id) {

        this.cacheResults = false;

        loadFromCache();

        // One ad is taken from the cache, then a refill is tried with no callback. The caller gets
        // an ad or null without waiting for any load.
        InterstitialAd ad = adCache.pollAd();
        if (ad != null) {
            AdLog.debug(getLogName(), id + " InterstitialAdAggregationLoader [fetchAd] success from memory cache, ads is " + adCache.toString());
        } else {
            AdLog.error(getLogName(), id + " InterstitialAdAggregationLoader [fetchAd] failure");
        }

        preloadAdInner(activity, id, null, false);

        return ad;
    }

    public InterstitialAd getCachedAd() {
        return adCache.peekAd();
    }

    /**
     * Returns {waiting, running, loading}. waiting is the cache's count(true), running is
     * count(false) minus that, and loading is 1 while the first group is pending. For example,
     * counts of 5 and 2 give {2, 3, 0 or 1}.
     */
    public int[] getAdCounts() {

        int count = adCache.count(false);
        int adorderCount = adCache.count(true);
        int waitCount = adorderCount;
        int runningCount = count - waitCount;
        int loadingCount = isFirstGroupPending() ? 1 : 0;

        return new int[]{waitCount, runningCount, loadingCount};
    }

    public void setLoaderListener(IAdSourceLoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    public void updateAggregation() {

        // While a load runs, the update is only flagged; it is carried out in the next aggregated
        // callback.
        if (isLoading()) {
            pendingUpdate = true;
            return;
        }

        updateAggregationInner();
    }

    @Override
    public void onAdLoadSuccess(InterstitialAdLoader adSourceAD, int requestNumber) {
        // The listener is told first; then the base class updates its lists and may post the
        // aggregated result.
        if (loaderListener != null) {
            loaderListener.onAdSourceLoaded(adSourceAD, requestNumber);
        }

        onAdSourceLoadSuccess(adSourceAD, requestNumber);

        // Only when cacheResults is true are expired ads dropped from the source and its remaining
        // ads added to the cache straight away.
        if (cacheResults) {
            adSourceAD.removeExpiredAds();
            if (!adSourceAD.isAdEmpty()) {
                adCache.addAds(adSourceAD.getAdList());
            }
        }
    }


    @Override
    public void onAdLoadFailed(InterstitialAdLoader adSourceAD, int errCode) {
        // Same order as on success. A failed source may still hold ads from before, which the
        // cacheResults branch would add.
        if (loaderListener != null) {
            loaderListener.onAdSourceFailed(adSourceAD, errCode);
        }

        onAdSourceLoadFailed(adSourceAD, errCode);

        if (cacheResults) {
            adSourceAD.removeExpiredAds();
            if (!adSourceAD.isAdEmpty()) {
                adCache.addAds(adSourceAD.getAdList());
            }
        }
    }

    @Override
    protected void onAdSourceRequested(InterstitialAdLoader adSourceAD, int requestNumber) {
        if (loaderListener != null) {
            loaderListener.onAdSourceRequested(adSourceAD, 1);
        }
    }

    /**
     * Builds one loader per source config of this placement, in config order, choosing a factory
     * class by the config name's prefix. The checks run in a fixed order: Google, Facebook, TT,
     * Baidu, GDT, then MoPub. Each needs its source enabled in the aggregation config; Google, TT,
     * Baidu and GDT also need a non-empty platform id, and Facebook needs personalised consent. A
     * name matching no enabled branch, or one for which AdFactory returns null, adds no loader.
     */
    @Override
    protected List createAdLoaders() {

        List<InterstitialAdLoader> adLoaders = new ArrayList<>();

        List<AdSourceConfig> adSourceConfigs = AdConfigManager.getAdSourceConfigs(placementId);
        for (AdSourceConfig config : adSourceConfigs) {
            String name = config.getName();
            String classPath = null;

            AdPlatformIds adPlatformIds = configProvider.getPlatformIds();

            //优先谷歌
            if (aggregationConfig.isAdSourceEnabled(AdSource.GOOGLE) && !TextUtils.isEmpty(adPlatformIds.getGoogleId())
                    && name.startsWith(AdSource.GOOGLE.getSourceName())) {
                classPath = "cn.norvavio.pdf.ads.google.interstitial.GoogleInterstitialAdFactory";
            } else if (AdConsentUtils.getConsentStatus(AdSdk.getContext(), AdSource.FACEBOOK) == ConsentStatus.PERSONALIZED
                    && aggregationConfig.isAdSourceEnabled(AdSource.FACEBOOK) && name.startsWith(AdSource.FACEBOOK.getSourceName())) {
                classPath = "cn.norvavio.pdf.ads.facebook.interstitial.FacebookInterstitialAdFactory";
            } else if (aggregationConfig.isAdSourceEnabled(AdSource.TT) && !TextUtils.isEmpty(adPlatformIds.getTtId())
                    && name.startsWith(AdSource.TT.getSourceName())) {
                classPath = "cn.norvavio.pdf.ads.bytedance.interstitial.TTInterstitialAdFactory";
            } else if (aggregationConfig.isAdSourceEnabled(AdSource.BD) && !TextUtils.isEmpty(adPlatformIds.getBaiduId())
                    && name.startsWith(AdSource.BD.getSourceName())) {
                classPath = "cn.norvavio.pdf.ads.baidu.interstitial.BaiduInterstitialAdFactory";
            } else if (aggregationConfig.isAdSourceEnabled(AdSource.GDT) && !TextUtils.isEmpty(adPlatformIds.getGdtId())
                    && name.startsWith(AdSource.GDT.getSourceName())) {
                classPath = "cn.norvavio.pdf.ads.gdt.interstitial.GdtInterstitialAdFactory";
            } else if (aggregationConfig.isAdSourceEnabled(AdSource.MoPub)
                    && name.startsWith(AdSource.MoPub.getSourceName())) {
                classPath = "cn.norvavio.pdf.ads.mopub.interstitial.MoPubInterstitialAdFactory";
            }

            if (!TextUtils.isEmpty(classPath)) {
                InterstitialAdLoader adLoader = AdFactory.createInterstitialAdLoader(classPath, placementId, config, aggregationConfig, configProvider, this);
                if (adLoader == null) {
                    continue;
                }

                // The personalised flag is set from stored consent when the loader is built. After
                // clearAdLoaders, a new start rebuilds the loaders with the consent current at
                // that time.
                adLoader.setPersonalized(AdConsentUtils.isPersonalized(AdSdk.getContext(), adLoader.getAdSource()));
                adLoaders.add(adLoader);
            }
        }

        return adLoaders;
    }
}

/*
 * Loads ads for one placement from a list of ad sources. Sources are requested in list order, a
 * group at a time, and one aggregated success or failure is reported. startAggregationLoader pops
 * sources from a pending queue and runs each request on AdExecutor. Results come back through
 * onAdSourceLoadSuccess and onAdSourceLoadFailed, which move sources between the requesting,
 * loaded and failed lists. When a whole group fails, or the timeout fires with nothing loaded, the
 * next group continues from where the queue stopped; running out of queue with nothing outstanding
 * ends in failure. While the first group is pending, a shorter first-priority timer gives the
 * leading source time to win, and the final callbacks are posted to the main looper.
 */
package cn.norvavio.pdf.ads.aggregation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.ads.bridge.AdErrorCode;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdSourceBase;
import cn.norvavio.pdf.ads.executor.AdExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * 融合加载基类
 * 融合控制逻辑；获取/显示广告源是否正在加载
 */
public abstract class BaseAggregationLoader<T extends AdSourceBase> {

    /**
     * 正在请求广告的广告源
     */
    private List<T> requestingLoaders = new ArrayList<>();

    /**
     * 已经成功的广告源
     */
    private List<T> loadedLoaders = new ArrayList<>();

    /**
     * 加载失败的广告源
     */
    private List<T> failedLoaders = new ArrayList<>();

    /**
     * 主线程Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 所有的广告源信息
     */
    private List<T> adLoaders;

    /**
     * 待请求的广告源队列
     */
    private ArrayDeque<T> pendingQueue = new ArrayDeque<>();

    /**
     * 当前上下文信息
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    /**
     * 是否正在加载广告
     */
    private boolean loading;

    /**
     * 首个广告源加载组是否待处理
     */
    private boolean firstGroupPending = true;
    /**
     * 最高优先级加载组是否待处理
     */
    private boolean firstPriorityPending;
    /**
     * 本次加载的成功回调是否已投递
     */
    private boolean successPosted;
    /**
     * 请求量基线
     */
    private int baseRequestCount = 1;

    /**
     * 是否提前请求
     */
    private boolean isPreload;

    /**
     * 是否用户触发请求
     */
    private boolean isUserCall;

    /**
     * loaders信息
     */
    protected abstract List<T> createAdLoaders();

    /**
     * 广告位
     */
    protected abstract String getPlacementId();

    /**
     * 融合加载器最大并发请求量
     */
    protected abstract int getMaxConcurrency();

    /**
     * 融合加载器超时时间；单位.毫秒
     */
    protected abstract long getTimeout();

    /**
     * 第一优先级加载器超时时间；单位.毫秒
     */
    protected abstract long getFirstPriorityTimeout();

    /**
     * 日志标签
     */
    protected abstract String getLogName();

    /**
     * 融合广告 广告源广告加载成功回调
     *
     * @param isPreload   是否提前请求
     * @param isUserCall  是否用户触发请求
     * @param adSourceADs 广告源信息
     */
    protected abstract void onAggregationSuccess(boolean isPreload, boolean isUserCall, List<T> adSourceADs);

    /**
     * 融合广告 广告源广告加载失败回调
     *
     * @param isPreload  是否提前请求
     * @param isUserCall 是否用户触发请求
     * @param errCode    错误码
     */
    protected abstract void onAggregationFailed(boolean isPreload, boolean isUserCall, int errCode);

    /**
     * 单广告源广告请求回调
     *
     * @param adSourceAD    广告源
     * @param requestNumber 请求量
     */
    protected abstract void onAdSourceRequested(T adSourceAD, int requestNumber);

    /**
     * 融合广告加载失败
     *
     * @param errCode 错误码
     */
    private void postFailure(final int errCode) {
        // State is reset before the failure is posted, so the queue is already refilled and a new
        // start is accepted before the callback runs. The callback reads isPreload and isUserCall
        // when it runs, not when it was posted.
        reset();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onAggregationFailed(isPreload, isUserCall, errCode);
            }
        });

    }

    /**
     * 融合广告回调加载成功
     */
    private void postSuccess() {
        if (successPosted) {
            return;
        }
        // The guard only holds while a load is running. On the cache-hit path in
        // startAggregationLoader, loading is still false, so successPosted stays false and a later
        // call posts again. Clearing firstGroupPending makes later loads request one source at a
        // time and skip the first-priority timer.
        successPosted = loading;
        firstGroupPending = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every source is passed, not just those in loadedLoaders. reset runs after the
                // callback, so the subclass sees this load's state before it is cleared.
                onAggregationSuccess(isPreload, isUserCall, getAdLoaders());
                reset();
            }
        });
    }

    /**
     * 判断所有的广告源是否都没有缓存广告
     */
    private boolean isAllLoaded() {
        // True when every source's ad list is empty, including when there are no sources. A single
        // source holding ads makes it false.
        for (AdSourceBase adSourceBase : getAdLoaders()) {
            if (!adSourceBase.isAdEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 当前广告源是否为第一优先级广告源
     */
    private boolean isFirstPriority(T adLoader) {
        // Worked example with getMaxConcurrency() at 3: 0 failures give index 0, 1 failure gives
        // 0, 2 failures give 1, and 3 or 4 failures give 3. The index points into the full source
        // list, and an index past its end means no source counts as first priority.
        int requestCounter = failedLoaders.size() % getMaxConcurrency();
        int index = requestCounter == 0 ? failedLoaders.size() : failedLoaders.size() - 1;
        if (index >= getAdLoaders().size()) {
            return false;
        }
        return getAdLoaders().get(index) == adLoader;
    }

    /**
     * 从指定广告队列中移除当前广告源
     */
    private void removeLoader(T adSourceAD, List<T> adSourceADS) {
        if (adSourceADS.contains(adSourceAD)) {
            adSourceADS.remove(adSourceAD);
        }
    }

    /**
     * 广告group重置方法
     */
    private void reset() {
        // Clears per-load state and refills the queue with all sources in list order.
        // firstGroupPending and baseRequestCount are left unchanged.
        loading = false;
        firstPriorityPending = false;
        successPosted = false;
        pendingQueue.clear();
        requestingLoaders.clear();
        loadedLoaders.clear();
        failedLoaders.clear();
        pendingQueue.addAll(getAdLoaders());
        cancelTimeout();
        cancelFirstPriorityCheck();
    }

    /**
     * Splits the base count when the group holds more than one source: the first-priority source
     * gets two thirds and the others one third, each at least 1. With base 6 and group size 3 this
     * gives 4 and 2. With base 1 both shares truncate to 0 and become 1. With group size 1 the
     * base passes through unchanged.
     */
    private int adjustRequestCount(int baseRequestCount, int requestCounter, T adSourceAD) {

        if (requestCounter > 1) {
            if (isFirstPriority(adSourceAD)) {
                baseRequestCount = baseRequestCount * 2 / 3;
                if (baseRequestCount == 0) {
                    baseRequestCount = 1;
                }
            } else {
                baseRequestCount = baseRequestCount / 3;
                if (baseRequestCount == 0) {
                    baseRequestCount = 1;
                }
            }
        }

        return baseRequestCount;
    }

    private void scheduleFirstPriorityCheck() {
        // The timer only runs while the first group is pending. firstPriorityPending is set before
        // the timer is posted, so successes from other sources wait for it.
        if (!firstGroupPending) {
            return;
        }
        firstPriorityPending = true;
        cancelFirstPriorityCheck();
        mainHandler.postDelayed(firstPriorityCheck, getFirstPriorityTimeout());
    }

    /**
     * 调度异步超时
     */
    private void scheduleTimeout() {
        // Any earlier timeout is removed first, so only one timeout is pending and each group gets
        // the full duration.
        cancelTimeout();
        mainHandler.postDelayed(timeOutCheck, getTimeout());
    }

    /**
     * 当前广告加载完毕；加载下一组
     */
    private void loadNextGroup(boolean isTimeOut) {
        //当前组仍有请求中或成功的广告源时不加载下一组
        if (!requestingLoaders.isEmpty() || !loadedLoaders.isEmpty()) {
            // A group is finished only when nothing is in flight and nothing has loaded. If a
            // source has loaded, its success is still to be posted by a timer.
            return;
        }

        AdLog.error(getLogName(), getPlacementId() + " " + getClass().getSimpleName()
                + " [statNextGroupAggregationQuest] start ... ");
        // loading is cleared so the restart is not rejected with 60006. The queue is not refilled,
        // so the next group starts after the last popped source, reusing the stored activity,
        // flags and base count.
        loading = false;
        startAggregationLoader(activityRef.get(), isTimeOut, isPreload, isUserCall, baseRequestCount);
    }

    /**
     * 把当前广告源加入指定队列
     */
    private void addLoader(T adSourceAD, List<T> adSourceADS) {
        if (!adSourceADS.contains(adSourceAD)) {
            adSourceADS.add(adSourceAD);
        }
    }

    /**
     * 第一优先级广告检查
     */
    private Runnable firstPriorityCheck = new Runnable() {
        @Override
        public void run() {
            // A timer that fires after the load has ended or been reset does nothing.
            if (!isLoading()) {
                return;
            }

            AdLog.debug(getLogName(), getPlacementId() + " " + BaseAggregationLoader.this.getClass().getSimpleName() + " [mFirstPriorityCheck] check ");
            // Ends the first-priority wait. If something has loaded, success is posted now;
            // otherwise any later success posts immediately, because the wait flag is now false.
            firstPriorityPending = false;

            if (!loadedLoaders.isEmpty()) {
                postSuccess();
            }
        }
    };

    /**
     * 超时时间检查
     */
    protected Runnable timeOutCheck = new Runnable() {
        @Override
        public void run() {
            if (!isLoading()) {
                return;
            }
            AdLog.debug(getLogName(), getPlacementId() + " " + BaseAggregationLoader.this.getClass().getSimpleName() + " [mTimeOutCheck] check ");
            // With nothing loaded, the group is abandoned: in-flight sources are dropped from the
            // list so loadNextGroup can proceed. The restart passes isTimeOut, so an exhausted
            // queue fails with 60005 instead of 60008. Late results from dropped sources are still
            // handled if a load is running when they arrive.
            if (loadedLoaders.isEmpty()) {
                requestingLoaders.clear();
                loadNextGroup(true);
            } else {
                postSuccess();
            }
        }
    };

    /**
     * 获取请求广告的广告加载信息
     */
    protected List<T> getAdLoaders() {
        // A null list yields a fresh empty list that is not stored, so callers never receive null.
        return adLoaders == null ? new ArrayList<T>() : adLoaders;
    }

    /**
     * 单广告源广告加载失败回调
     */
    protected void onAdSourceLoadFailed(T adSourceAD, int errCode) {

        AdLog.error(getLogName(), getPlacementId() + " :" + adSourceAD.getPlacementId()
                + " " + getClass().getSimpleName() + " [notifyAdSourceLoadedFailure] adLoader "
                + adSourceAD.getAdSourceName() + "; errCode is " + AdErrorCode.getMessage(errCode));

        // A result arriving when no load is running is only logged.
        if (!isLoading()) {
            return;
        }

        addLoader(adSourceAD, failedLoaders);
        removeLoader(adSourceAD, requestingLoaders);

        //第一优先级检查已结束且已有成功的广告源时回调成功，否则尝试加载下一组
        if (!firstPriorityPending && !loadedLoaders.isEmpty()) {
            // Once the first-priority wait is over, any loaded source wins. Otherwise
            // loadNextGroup proceeds only when the whole group has failed.
            postSuccess();
        } else {
            loadNextGroup(false);
        }
    }

    /**
     * 单广告源广告加载成功回调
     */
    protected void onAdSourceLoadSuccess(T adSourceAD, int requestNumber) {

        AdLog.debug(getLogName(), getPlacementId() + " :" + adSourceAD.getPlacementId()
                + " " + getClass().getSimpleName() + " [notifyAdSourceLoadedSuccess] adLoader "
                + adSourceAD.getAdSourceName() + " , ads is" + adSourceAD.toString());

        if (!isLoading()) {
            return;
        }

        addLoader(adSourceAD, loadedLoaders);
        removeLoader(adSourceAD, requestingLoaders);

        // Success is reported at once unless the first-priority wait is on. During the wait, only
        // the first-priority source reports at once; other sources stay in loadedLoaders until the
        // first-priority timer or the timeout posts success.
        if (!firstPriorityPending) {
            postSuccess();
        } else if (isFirstPriority(adSourceAD)) {
            postSuccess();
        } else {
            AdLog.debug(getLogName(), getPlacementId() + " " + getClass().getSimpleName()
                    + " [notifyAdSourceLoadedSuccess] " + adSourceAD.getAdSourceName() + " adLoader wait first priority ");
        }
    }

    protected boolean isLoading() {
        return loading;
    }

    protected boolean isFirstGroupPending() {
        return firstGroupPending;
    }

    protected void clearAdLoaders() {

        // Refused while loading. Otherwise the next start rebuilds the sources through
        // createAdLoaders and reset.
        if (isLoading()) {
            return;
        }

        adLoaders = null;
    }

    /**
     * 开启融合加载逻辑
     */
    protected synchronized void startAggregationLoader(Activity activity, boolean isTimeOut, boolean isPreload, boolean isUserCall, int defBaseRequestCount) {

        // These values are stored so that loadNextGroup can restart later groups with the same
        // activity, flags and base count.
        activityRef = new WeakReference<>(activity);
        baseRequestCount = defBaseRequestCount;
        this.isPreload = isPreload;
        this.isUserCall = isUserCall;
        // Sources are built lazily, on the first start or after clearAdLoaders, and reset fills
        // the queue from them.
        if (adLoaders == null) {
            adLoaders = createAdLoaders();
            reset();
        }

        if (adLoaders == null || adLoaders.size() == 0) {
            postFailure(60003);
            return;
        }
        //检查，融合请求是否结束
        if (isLoading()) {
            // A second start during a load is rejected with 60006 without resetting, so the
            // running load continues. The flags are copied so the posted callback gets this call's
            // values.
            final boolean preload = isPreload;
            final boolean userCall = isUserCall;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAggregationFailed(preload, userCall, 60006);
                }
            });
            return;
        }

        // If any source already holds ads, success is posted without any request. loading is still
        // false at this point.
        if (!isAllLoaded()) {
            AdLog.debug(getLogName(), getPlacementId() + " " + getClass().getSimpleName()
                    + " [startAggregationLoader] ad source loader has cache, notify aggregationLoadedSuccess ");
            postSuccess();
            return;
        }

        //每次实际请求的广告源数量
        int actualRequestNumer = 1;
        // Several sources are requested together only while the first group is pending. The group
        // size is getMaxConcurrency(), or 1 when there is a single source or the setting is not
        // positive. Example: 4 sources with concurrency 2 give a group of 2; concurrency 0 gives 1
        // and clears firstGroupPending.
        if (firstGroupPending) {
            //只有一个广告源或未配置并发量时只请求一个
            if (adLoaders.size() == 1 || getMaxConcurrency() <= 0) {
                actualRequestNumer = 1;
            } else {
                actualRequestNumer = getMaxConcurrency();
            }

            if (actualRequestNumer == 1) {
                firstGroupPending = false;
            }
        }

        //开始请求
        for (int i = 0; i < actualRequestNumer; i++) {
            // When the queue runs out mid-group, the outstanding or loaded sources still decide
            // the result. Only when none are left does the load fail: 60005 after a timeout, 60008
            // otherwise.
            if (pendingQueue.isEmpty()) {
                if (!(requestingLoaders.isEmpty() && loadedLoaders.isEmpty())) {
                    // 队列为空，但请求没执行完毕，等待即可
                    break;
                }

                AdLog.debug(getLogName(), getPlacementId() + " " + getClass().getSimpleName()
                        + " [startAggregationLoader] mAggregationAdLoadersClone is empty, notify aggregationLoadedFailure, is time out " +
                        isTimeOut);
                postFailure(isTimeOut ? 60005 : 60008);
                break;
            }

            // loading is set on the first pop even if that source is then skipped. This lets the
            // check after the loop move on to the next group.
            loading = true;
            final T adSourceAD = pendingQueue.pop();
            // A disabled source still uses up one slot of the group, so a group can request fewer
            // sources than its size.
            if (adSourceAD.isDisabled()) {
                continue;
            }

            //定义局部常量，解决匿名内部类中使用外部常量问题
            final int baseRequestCount = defBaseRequestCount;
            final int requestCounter = actualRequestNumer;

            requestingLoaders.add(adSourceAD);
            AdExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AdLog.debug(getLogName(), getPlacementId() + " " + BaseAggregationLoader.this.getClass().getSimpleName()
                            + " [startAggregationLoader] adLoader " + adSourceAD.getAdSourceName() + " start request ...");

                    // The request count and the activity are resolved on the executor when the
                    // task runs. The activity comes from the weak reference and may be null by
                    // then.
                    int mobRequestNumber = adjustRequestCount(baseRequestCount, requestCounter, adSourceAD);
                    //开始请求广告
                    adSourceAD.loadAd(activityRef.get(), mobRequestNumber);
                    //通知广告源开始加载广告
                    onAdSourceRequested(adSourceAD, mobRequestNumber);
                }
            });
        }

        // Nothing was requested because the queue ran out or every source was skipped, so no
        // timers are set; if sources were skipped, the next group is tried.
        if (requestingLoaders.isEmpty()) {
            if (isLoading()) {
                loadNextGroup(isTimeOut);
            }
            return;
        }

        //当前组有正在请求的广告源时开启检查
        scheduleFirstPriorityCheck();

        // The timeout restarts for every group that has a request in flight.
        scheduleTimeout();
    }

    private void cancelFirstPriorityCheck() {
        mainHandler.removeCallbacks(firstPriorityCheck);
    }

    private void cancelTimeout() {
        mainHandler.removeCallbacks(timeOutCheck);
    }

}

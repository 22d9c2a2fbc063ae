/*
 * Base class for an ad placement scene: it decides whether an ad may show from a strategy, counts
 * shows per day, and stores the last show time in SpHelper under keys prefixed by sceneName.
 * Subclasses supply the strategy through getDelayMillis and implement show. Callers check canShow,
 * show the ad, then call recordShow on success so the values that checkConditions reads stay
 * current. resolveStrategy also subscribes once to AdStrategyManager.firebaseEnabled, so every
 * emission runs show again.
 */
package ad.scene

import androidx.lifecycle.Observer
import cn.norvavio.business.AdEventReporter
import cn.norvavio.business.BusinessAdManager
import cn.norvavio.business.strategy.AdIntervalStrategy
import cn.norvavio.business.strategy.AdStrategyManager
import cn.norvavio.pdf.share.util.PrefsManager
import app.common.SpHelper
import log.Logger
import utils.formatDate
import java.util.Calendar
import java.util.Date

/**
 * 广告位场景基类。
 *
 * @param T 对应的策略类型（必须实现 [AdIntervalStrategy]）
 */
abstract class AdScene<T : AdIntervalStrategy>(
    /** 场景名称，用于日志、本地计数和上报 */
    protected val sceneName: String,
    /** 广告位 ID */
    protected val placeId: String,
    /** 策略 ID */
    private val strategyId: String
) {

    private var listener: Listener? = null
    /**
     * Holds whatever a subclass injects through setStrategy; the base checks do not read it, since
     * checkConditions uses resolveStrategy instead.
     */
    private var strategy: AdIntervalStrategy? = null
    private var observer: Observer<Boolean>? = null


    /**
     * 解析当前生效的策略。
     *
     * 首次调用时注册策略变化监听（变化时重新调用 [show]），
     * 并返回实现类提供的策略。
     */
    open fun resolveStrategy(): AdIntervalStrategy {
        // The null check means the observer is registered only on the first call; later calls just
        // return the subclass strategy.
        if (observer == null) {
            val newObserver = Observer<Boolean> { onStrategyChanged(it) }
            observer = newObserver
            AdStrategyManager.firebaseEnabled.observeForever(newObserver)
        }
        return getDelayMillis()
    }

    /**
     * 由实现类提供当前场景的策略。
     */
    protected abstract fun getDelayMillis(): AdIntervalStrategy

    /**
     * The emitted value is not inspected: any emission, including null, calls show again.
     */
    private fun onStrategyChanged(enabled: Boolean?) {
        show()
    }


    /**
     * 返回当前监听器
     */
    fun getListener(): Listener? = listener

    /**
     * 设置监听器
     */
    fun setListener(l: Listener?) {
        listener = l
    }

    /**
     * 返回通过 [setStrategy] 注入的策略。
     */
    protected fun getIntervalMillis(): AdIntervalStrategy? = strategy

    /**
     * 子类调用此方法注入策略。
     */
    protected fun setStrategy(d: AdIntervalStrategy?) {
        strategy = d
    }

    // ---- 场景属性访问接口 ----
    val scene get() = sceneName
    /**
     * type exposes strategyId and s2s exposes placeId.
     */
    val type get() = strategyId
    val s2s get() = placeId

    /**
     * 获取今日已展示次数。
     * @param increase 是否顺带加一
     */
    protected fun getTodayShowCount(increase: Boolean = false): Int {
        val cal = Calendar.getInstance()
        cal.time = Date()
        val today = cal.get(Calendar.DAY_OF_YEAR)
        val sp = SpHelper
        val field = "$sceneName-today_show_count"
        // 存储格式：次数 * 1000 + 一年中的第几天
        val packed = sp.getInt(field, 0)
        var count = packed % 1000
        var dayPart = packed / 1000

        // On the read-only path, the stored count is returned only when it was written today;
        // otherwise the record is stale and 0 is returned.
        if (!increase) {
            return if (count == today) dayPart else 0
        }
        // Continuing the example with today=45, dayPart becomes 4 and 45+4*1000=4045 is written.
        // On a new day, 1000+today is written and 1 is returned.
        dayPart = if (count == today) dayPart + 1 else 1
        sp.putInt(field, if (count == today) today + dayPart * 1000 else 1000 + today)
        return dayPart
    }

    /**
     * 调试日志输出。
     */
    protected fun logDebug(msg: String) {
        if (BusinessAdManager.DEBUG) {
            Logger.debug(TAG, "ad [$sceneName] $msg")
        }
    }

    /**
     * 检查当前是否可以展示广告，不满足时上报原因。
     */
    fun canShow(): Boolean {
        // first says whether an ad may show, and second gives the reason when it may not; a null
        // reason is reported as "unknown".
        val result = checkConditions()
        if (!result.first) {
            AdEventReporter.reportAdBlocked(sceneName, placeId, "error", result.second ?: "unknown", null)
        }
        return result.first
    }

    /**
     * 检查是否满足展示条件。
     *
     * 子类可重写此方法以实现自定义条件检查。
     * 基类的默认实现检查：会员、开关、安装时间、展示次数、展示间隔。
     */
    protected open fun checkConditions(): Pair<Boolean, String?> {
        logDebug("check ad start")
        val strat = resolveStrategy()
        val now = System.currentTimeMillis()
        // Conditions are tried in order and the first match decides, so only one reason is
        // returned even when several apply.
        return when {
            // 1. 特权用户检查（基类默认实现）
            BusinessAdManager.isPrivilege() -> {
                logDebug("check: but is member")
                Pair(false, "is member")
            }
            // 2. 开关检查
            !strat.enabled -> {
                logDebug("check: but switch false")
                Pair(false, "switch false")
            }
            // 3. 安装时间检查
            strat.delayMillis > 0 && now - PrefsManager.getInstance()
                .getLong("install_time", 0L) < strat.delayMillis -> {
                logDebug("check: but in install interval")
                Pair(false, "install interval")
            }
            // 4. 展示次数检查
            strat.maxCount > 0 && strat.maxCount <= getTodayShowCount() -> {
                logDebug("check: but max count")
                Pair(false, "max count")
            }
            // 5. 展示间隔检查
            else -> {
                // lastTime is written by recordShow. If none is stored, it is 0 and the interval
                // check passes.
                val lastTime = SpHelper.getLong("$sceneName-last_show_time", 0L)
                if (strat.intervalMillis > 0 && now - lastTime < strat.intervalMillis) {
                    logDebug("check: but in interval")
                    Pair(false, "interval")
                } else {
                    Pair(true, null)
                }
            }
        }
    }

    /**
     * 记录展示。场景展示广告成功后调用。
     */
    protected fun recordShow() {
        val now = System.currentTimeMillis()
        // Today's count is incremented and stored first, then the time is saved that
        // checkConditions compares against intervalMillis.
        val count = getTodayShowCount(true)
        SpHelper.edit().putLong("$sceneName-last_show_time", now).apply()
        logDebug("todayShowCount=$count, last show time: ${formatDate(now)}")
    }

    /**
     * 展示广告，由子类实现。策略变化时也会被调用。
     */
    abstract fun show()

    /**
     * 场景广告事件监听器。
     */
    interface Listener {

        /**
         * 广告展示失败回调。
         *
         * @param reason 失败原因
         */
        fun onFail(reason: String?)

        fun onLoad(s: String?)

        fun onClick(targetPkg: String?)

        fun onClose(behaviorSrc: String?)

        /**
         * 用户行为埋点。
         *
         * @param action 行为类型
         * @param source 行为来源标识
         */
        fun onTrack(action: String?, source: String?)
    }

    companion object {

        val TAG = "Scene"
    }
}

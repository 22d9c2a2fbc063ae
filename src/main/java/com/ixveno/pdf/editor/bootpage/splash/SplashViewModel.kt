/*
 * Runs the splash screen as a chain of optional steps and then hands off to MainActivity. On a
 * first launch it plays a logo animation, then shows a consent page, a function guide and a
 * subscription page, each shown only when its condition check passes. When the launch intent
 * carries shared data, a background task resolves the incoming file paths and counts down
 * initLatch, and the hand-off waits on that latch off the main thread. Both the cloud-config
 * broadcast and the end of the intro animation post true to readyState, which can end the logo
 * timer early. Launching reaches the activity only through the soft reference that attachActivity
 * stores.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.norvavio.pdf.document.utils.IntentFileResolver
import cn.norvavio.pdf.document.utils.ReaderApp
import cn.norvavio.pdf.share.push.PushIntentFactory
import cn.norvavio.pdf.share.util.DisplayUtil
import cn.norvavio.pdf.share.util.MainThreadHandler
import cn.norvavio.pdf.share.util.ToastUtil
import cn.norvavio.pdf.pay.entity.Condition
import app.premium.LaunchTrialUtil
import app.operation.PrefKeys
import app.operation.PrefsManager
import app.context.ContextHolder
import app.comment.VipPayConfig
import app.billing2.BillingReportChecker
import app.ui.binding.SplashFrameBinding
import settings.TemporaryPrefs
import storage.prefs.PrefsUtils
import cloud.torranor.PelviBexManager
import executor.TaskExecutor
import android.animation.AnimatorListenerAdapter
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.ixveno.pdf.editor.R
import com.ixveno.pdf.editor.ui.main.MainActivity
import java.io.File
import java.io.FileInputStream
import java.lang.ref.SoftReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Held softly. Every launch helper returns early, or yields null or false, once this is unset
     * or cleared.
     */
    private var activityRef: SoftReference<SplashActivity>? = null
    /**
     * Single shared file path resolved on the background thread by loadIncomingFiles. It is sent
     * to MainActivity as "external_file" and cleared in start.
     */
    @Transient
    private var externalFilePath: String? = null
    /**
     * Image paths taken from ACTION_SEND_MULTIPLE. It stays null when no path passes the image
     * check.
     */
    @Transient
    private var externalFilePaths: ArrayList<String>? = null
    /**
     * Volatile because it is written on the TaskExecutor thread and read on the main thread in
     * showThirdPartyAd. On a resolve failure it stays false even though the latch is released.
     */
    @Volatile
    @Transient
    private var isInitialized = false
    /**
     * Released once incoming files are resolved, or once resolving throws. awaitInitThenRun blocks
     * on it. It is never released when the app was not opened with shared data, so only the
     * shared-data path may wait on it.
     */
    private var initLatch = CountDownLatch(1)
    /**
     * Makes start run its flow only once for this view model, even if it is called again.
     */
    private var started = false
    /**
     * While true, launchMain and takeLaunchIntent do nothing.
     */
    private var skipLaunch = false
    /**
     * Keeps the first-enter flag that SubscriptionFlow reads before clearing it, so a main intent
     * built after the clear still gets the first-launch config.
     */
    private var firstEnterPending = false
    /**
     * Both this flag and animationFinished must be true, together with an emission inside the 3300
     * ms window, for the logo animator to be cancelled early.
     */
    private val firebaseReady = AtomicBoolean(false)
    private val animationFinished = AtomicBoolean(false)
    /**
     * Only ever set to true. Each emission makes the observer in showLogoAnimation check again
     * whether the animator can be cancelled.
     */
    private val readyState = MutableLiveData<Boolean>()

    /**
     * Time the short logo stays up on non-first launches before launchMain runs. It is also logged
     * as text in the launch details.
     */
    private val minDelayMillis: Long = 1500L

    /**
     * Marks the cloud config ready only for the "_t_firebase" tag with state 1. A missing state
     * extra reads as 0 and is ignored, like any other tag.
     */
    private val pelviBexReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            val tag = intent.getStringExtra("_t_cloud_control_tag")
            val state = intent.getIntExtra("_t_cloud_control_state", 0)
            if (tag == "_t_firebase" && state == 1) {
                firebaseReady.set(true)
                readyState.value = true
            }
        }
    }

    /**
     * Logs launch details with the first-launch flag set to true. The launch type is resolved from
     * the activity, which is null once the reference is gone.
     */
    fun reportStartupTime() {
        Analytics.logLaunchDetail(
            System.currentTimeMillis(),
            true,
            false,
            minDelayMillis.toString(),
            0,
            IntentFileResolver.getLaunchType(activityRef?.get())
        )
    }

    /**
     * Undoes the registration made in attachActivity and must use the same receiver object.
     */
    fun unregisterReceiver(activity: SplashActivity) {
        PelviBexManager.getInstance().unregisterReceiver(activity, pelviBexReceiver)
    }

    /**
     * Builds the step chain from the end backwards, so each step holds its successor:
     * FlowCallback, then SubscriptionFlow, then GuideFlow, then the consent runnable. Without a
     * binding no page can be shown, so it launches directly.
     */
    fun start(activity: SplashActivity) {
        if (started) {
            return
        }
        started = true
        val binding = activity.binding
        if (binding == null) {
            launchMain()
            return
        }

        // Mutable holders shared by the steps. The consent and guide steps set them, and the
        // subscription step later reports them with billing.
        val gdprShow = Ref.BooleanRef().apply { element = false }
        val guidePageShow = Ref.BooleanRef().apply { element = false }
        // Clears earlier file results and creates a fresh latch before any new background resolve
        // starts, so a latch released earlier cannot let a waiter pass.
        externalFilePath = null
        externalFilePaths = null
        isInitialized = false
        initLatch = CountDownLatch(1)

        // Final step when no page asked to launch directly: show the short logo, then launch after
        // minDelayMillis.
        val launchMainRunnable = Runnable {
            showSplashLogo(
                this,
                activity,
                binding
            )
        }
        // With shared data, the files are resolved on a background thread. A throw still releases
        // the latch so waiters are not stuck. The refer label ("third_app" or "icon") tags
        // analytics and the pay page.
        val third = IntentFileResolver.hasShareData(activity)
        val refer = if (third) {
            TaskExecutor.execute {
                try {
                    loadIncomingFiles(activity, this)
                } catch (_: Throwable) {
                    initLatch.countDown()
                }
            }
            "third_app"
        } else {
            "icon"
        }
        val flowCallback = FlowCallback(this, launchMainRunnable)
        val subscriptionFlow =
            SubscriptionFlow(activity, refer, this, flowCallback, gdprShow, guidePageShow, third)
        val guideFlow = GuideFlow(activity, guidePageShow, refer, binding, subscriptionFlow)
        val gdprNext = Runnable {
            showGdprFlow(
                activity,
                gdprShow,
                refer,
                binding,
                guideFlow
            )
        }
        // First launches play the 3300 ms logo animation, and the consent step runs when it ends
        // or is cancelled. Later launches go straight to the consent step.
        if (FirstLaunchChecker(activity).isFirstLaunch()) {
            showLogoAnimation(gdprNext, binding, activity)
        } else {
            gdprNext.run()
        }
    }

    /**
     * Must run before any launch step, because those steps find the activity only through the
     * reference stored here. Also registers the cloud-config receiver.
     */
    fun attachActivity(activity: SplashActivity) {
        activityRef = SoftReference(activity)
        activity.binding
        PelviBexManager.getInstance().registerReceiver(activity, pelviBexReceiver)
    }

    fun setSkipLaunch(value: Boolean) {
        skipLaunch = value
    }

    fun onResume() {
    }

    /**
     * Checks in this order: the skip flag, then a push intent, which may start its own activity
     * and finish the splash, then the live activity, then waiting for shared files, and finally
     * startMainActivity.
     */
    fun launchMain() {
        if (skipLaunch) {
            return
        }
        if (handleExternalLaunch()) {
            return
        }
        val activity = activityRef?.get() ?: return
        showThirdPartyAd(activity) { startMainActivity(this, activity) }
    }

    /**
     * Uses the same guards as launchMain but returns the intent for a caller to start. The splash
     * is still finished 400 ms later and page_from_key is still recorded.
     */
    fun takeLaunchIntent(): Intent? {
        if (skipLaunch) {
            return null
        }
        if (handleExternalLaunch()) {
            return null
        }
        val launchIntent = buildMainIntent()
        PrefsUtils.put("page_from_key", 22346)
        MainThreadHandler.getInstance().postDelayed({ activityRef?.get()?.finish() }, 400L)
        return launchIntent
    }

    // Waits for the shared files to be resolved before going on when the app was opened by another app.
    private fun showThirdPartyAd(activity: SplashActivity, runnable: Runnable) {
        // With no binding the loading page cannot be shown, so it continues at once.
        val binding = activity.binding
        if (binding == null) {
            runnable.run()
            return
        }
        val third = IntentFileResolver.hasShareData(activity)
        // Waits only while shared data is present and the files are not yet resolved. The loading
        // page's continuation blocks on the latch on a worker thread, then posts the runnable back
        // to the main thread.
        if (third && !isInitialized) {
            val next = Runnable { postNextOnUi(runnable, this) }
            Analytics.logAppLaunch("third_page", "third_app", "")
            LoadingGuide(activity, binding.rootLayout, next).action()
        } else {
            runnable.run()
        }
    }

    // Cancels the logo animation early once the cloud config and the intro animation are both ready.
    private fun showLogoAnimation(runnable: Runnable, binding: SplashFrameBinding, activity: SplashActivity) {
        // Filled in when the animator actually starts. isWithinMinDelay measures from this time.
        val startTime = Ref.LongRef()
        // The animator drives no view and works as a 3300 ms timer. Android calls onAnimationEnd
        // after cancel() as well, so an early cancel still runs the next step.
        val animator = ValueAnimator.ofInt(0, 100)
        animator.duration = 3300L
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                runnable.run()
            }

            override fun onAnimationStart(animation: Animator) {
                startTime.element = System.currentTimeMillis()
            }
        })
        animator.start()
        // Replaces the root content with the animated logo layout.
        binding.rootLayout.removeAllViews()
        val logoSplashView = LayoutInflater.from(activity).inflate(R.layout.splash_logo_layout, null)
        binding.rootLayout.addView(logoSplashView, FrameLayout.LayoutParams(-1, -1))
        animateSplashViews(activity, this, logoSplashView)
        // Observed with the activity's lifecycle. Example: the intro finishes about 2800 ms after
        // start and the config arrived at 1000 ms, so the 2800 ms emission cancels the timer and
        // the next step runs about 500 ms early. If the config arrives after 3300 ms, the timer
        // has already ended.
        readyState.observe(activity) {
            if (it && getFirebaseReady(this).get() && getAnimationFinished(this).get() && isWithinMinDelay(startTime)) {
                animator.cancel()
            }
        }
    }

    /**
     * Clears the static first-launch flag and logs the main-page launch. It returns null when the
     * activity is gone, after logging.
     */
    private fun buildMainIntent(): Intent? {
        SplashActivity.setFirstLaunch(false)
        val filePath = externalFilePath
        val filePaths = externalFilePaths
        val hostPath = IntentFileResolver.getIntentDataHost(activityRef?.get())
        // External data counts when the single path is non-empty or the list has entries. Example:
        // one shared PDF gives "current_page_form" 5 with the interrupt flag true, and a launch
        // from the icon gives 1 and false.
        val hasExternalFileData = !filePath.isNullOrEmpty() || (filePaths?.isNotEmpty() == true)
        LaunchTrialUtil.thirdAppLaunch = hasExternalFileData
        val refer = if (hasExternalFileData) "third_app" else "icon"
        val intentAction = activityRef?.get()?.intent?.action
        val intentData = activityRef?.get()?.intent?.data
        Analytics.logAppLaunch("main_page", refer, hostPath, "")
        val instance = activityRef?.get() ?: return null
        val startIntent = Intent()
            .setClass(instance, MainActivity::class.java)
            .putExtra(
                "current_page_form",
                if (hasExternalFileData) 5 else 1
            )
            .putExtra(
                "current_page_form_interrupt",
                hasExternalFileData
            )
            .putExtra("splash_intent_action", intentAction)
            .putExtra("third_party_params", getThirdPartyParams())
            .putExtra("splash_intent_data", intentData)
            .putExtra("external_file", filePath)
            .putExtra("multiple_external_file", filePaths)
            .putExtra(
                "componentNameclassName",
                activityRef?.get()?.componentName?.className
            ).putExtra("filehostpath", hostPath)
            .setData(activityRef?.get()?.intent?.data)
        // The first-launch config is attached when the preference still says first enter, or when
        // firstEnterPending kept that value before SubscriptionFlow cleared it.
        if (TemporaryPrefs.isFirstEnter(instance) || firstEnterPending) {
            val launchConfig = LaunchConfigLoader.loadConfig(refer)
            Analytics.logFirstLaunch(launchConfig.launchTag)
            startIntent.putExtra("first_launch_config", launchConfig)
        }
        return startIntent
    }

    /**
     * Returns the splash intent's bundle extra, which is null when the extra is absent. If the
     * activity is gone it returns an empty bundle.
     */
    private fun getThirdPartyParams(): Bundle? {
        val activity = activityRef?.get()
        return if (activity != null) {
            activity.intent.getBundleExtra("third_party_params")
        } else {
            Bundle()
        }
    }

    /**
     * Returns true only when a push intent was resolved and started, and in that case the splash
     * finishes. A missing splash intent, or the "launch_from" match, finishes the splash but
     * returns false, so callers still go on to build or start a main intent.
     */
    private fun handleExternalLaunch(): Boolean {
        val activity = activityRef?.get() ?: return false
        val splashIntent = activity.intent ?: run {
            activity.finish()
            return false
        }
        val mainIntent = Intent(activity, MainActivity::class.java)
        val pushIntent = PushIntentFactory.resolveIntent(activity, mainIntent)
        if (pushIntent != null) {
            pushIntent.putExtra("push_back_url", "/main/MainActivity")
            activity.startActivity(pushIntent)
            activity.finish()
            return true
        }
        val launchFrom = splashIntent.getStringExtra("launch_from")
        if ("kingsoft.wps.office" == launchFrom) {
            activity.finish()
        }
        return false
    }

    /**
     * isAgain is true when a consent or guide page was shown and accepted, so it launches
     * directly. When false, no page was shown and the short logo runs first. The first-launch logo
     * animation does not count as a page.
     */
    private class FlowCallback(
        private val model: SplashViewModel,
        private val runnable: Runnable,
    ) {
        fun onResult(isAgain: Boolean) {
            if (isAgain) {
                model.launchMain()
            } else {
                runnable.run()
            }
        }
    }

    /**
     * When the subscription switch is on, it waits for the files, reports billing with which
     * earlier pages were shown, and passes the main intent to the subscription page. Otherwise it
     * goes to FlowCallback.
     */
    private class SubscriptionFlow(
        private val activity: SplashActivity,
        private val refer: String,
        private val model: SplashViewModel,
        private val callback: FlowCallback,
        private val gdprShow: Ref.BooleanRef,
        private val guidePageShow: Ref.BooleanRef,
        private val isThird: Boolean,
    ) {
        fun showSubscription(isAgain: Boolean) {
            if (SubscriptionSwitchChecker(activity, refer).isSubscriptionSwitchOn()) {
                showThirdPartyAdThen(model, activity) {
                    Analytics.logAppLaunch("subscription_page", refer, "")
                    val condition = Condition.ConditionBuilder().withFunc("launch").build()
                    BillingReportChecker.reportLaunchBilling(
                        gdprShow.element,
                        guidePageShow.element,
                        VipPayConfig.getGroupName2(condition),
                        VipPayConfig.getStyleTag2(condition),
                        VipPayConfig.getBillingStyle2(condition)
                    )
                    // Pay referrer that separates first launches opened from another app from
                    // ordinary first launches.
                    val payRefer = if (isThird) "launch_first_third" else "launch_first"
                    // May be null when the launch is skipped or a push intent took over. It is
                    // passed to the page as is.
                    val launchIntent = model.takeLaunchIntent()
                    SplashIntentPage(activity, payRefer, launchIntent) {
                        finishSplash(activity)
                    }.action()
                }
            } else {
                // The order matters: capture the first-enter flag, hand off, then clear it. The
                // main intent may be built later, from the delayed short logo, after the clear.
                model.firstEnterPending = TemporaryPrefs.isFirstEnter(activity)
                callback.onResult(isAgain)
                TemporaryPrefs.clearFirstEnter(activity)
            }
        }

        companion object {
            /**
             * Runs when the subscription page finishes. It clears first enter and records that
             * first-enter billing happened.
             */
            private fun finishSplash(activity: SplashActivity) {
                TemporaryPrefs.clearFirstEnter(activity)
                TemporaryPrefs.setFirstEnterBilling(activity)
            }
        }
    }

    /**
     * Shows the function guide when its condition holds and records the current version code as
     * the first-start version. After the guide it continues to the subscription step with isAgain
     * true.
     */
    private class GuideFlow(
        private val activity: SplashActivity,
        private val guidePageShow: Ref.BooleanRef,
        private val refer: String,
        private val binding: SplashFrameBinding?,
        private val subscription: SubscriptionFlow,
    ) {
        fun showGuide(isAgain: Boolean) {
            // When the guide is skipped, isAgain from the consent step is passed on unchanged.
            if (SplashGuideCondition(activity).check()) {
                guidePageShow.element = true
                Analytics.logAppLaunch("guide_page", refer, "")
                PrefsManager.getDefault().setString(
                    PrefKeys.VERSION_FIRST_START,
                    ContextHolder.getVersionCode().toString()
                )
                FunctionGuidePage(
                    activity,
                    binding!!.rootLayout
                ) { launchGuideNext(activity, subscription) }.action()
            } else {
                subscription.showSubscription(isAgain)
            }
        }

        companion object {
            private fun launchGuideNext(activity: SplashActivity, guideNext: SubscriptionFlow) {
                // Records that the guide was completed before the subscription step runs.
                TemporaryPrefs.setEndGuideProcessed(activity)
                guideNext.showSubscription(true)
            }
        }
    }

    /**
     * Static helpers that take the view model as a parameter so the nested flows and callbacks can
     * reach its private state.
     */
    companion object {
        private fun showThirdPartyAdThen(
            model: SplashViewModel,
            activity: SplashActivity,
            runnable: Runnable,
        ) {
            model.showThirdPartyAd(activity, runnable)
        }

        private fun getFirebaseReady(model: SplashViewModel): AtomicBoolean {
            return model.firebaseReady
        }

        private fun getAnimationFinished(model: SplashViewModel): AtomicBoolean {
            return model.animationFinished
        }

        private fun getReadyState(model: SplashViewModel): MutableLiveData<Boolean> {
            return model.readyState
        }

        private fun isWithinMinDelay(startTime: Ref.LongRef): Boolean {
            return checkMinDelay(startTime)
        }

        /**
         * The 3300 ms limit matches the animator duration. Example: a start at t and readiness at
         * t+2800 gives 2800, so it returns true. If startTime was never set it stays 0 and the
         * elapsed time is far over the limit.
         */
        private fun checkMinDelay(startTime: Ref.LongRef): Boolean {
            val elapsedTime = System.currentTimeMillis() - startTime.element
            return elapsedTime <= 3300L
        }

        /**
         * Moves the blocking wait onto a worker thread so the main thread keeps drawing the
         * loading page.
         */
        private fun postNextOnUi(next: Runnable, model: SplashViewModel) {
            TaskExecutor.execute { awaitInitThenRun(next, model) }
        }

        /**
         * An interrupted or failed wait is ignored and next still runs, on the main thread.
         */
        private fun awaitInitThenRun(next: Runnable, model: SplashViewModel) {
            try {
                model.initLatch.await()
            } catch (_: Throwable) {
            }
            MainThreadHandler.getInstance().post(next)
        }

        /**
         * Logs launch details with the first-launch flag false, replaces the content with the
         * small logo, then calls launchMain after 1500 ms.
         */
        private fun showSplashLogo(
            model: SplashViewModel,
            activity: SplashActivity,
            binding: SplashFrameBinding,
        ) {
            Analytics.logLaunchDetail(
                System.currentTimeMillis(),
                false,
                false,
                model.minDelayMillis.toString(),
                0,
                IntentFileResolver.getLaunchType(activity)
            )
            binding.rootLayout.removeAllViews()
            binding.rootLayout.addView(
                LayoutInflater.from(activity).inflate(R.layout.little_bullet_logo, null),
                FrameLayout.LayoutParams(-1, -1)
            )
            MainThreadHandler.getInstance().postDelayed(
                { onDelayElapsed(model) }, model.minDelayMillis
            )
        }

        private fun onDelayElapsed(model: SplashViewModel) {
            model.launchMain()
        }

        /**
         * Shows one of two consent pages, chosen by the ReaderApp flag. Both store the agreement
         * and continue to the guide with isAgain true. When consent is not needed, it continues
         * with false.
         */
        private fun showGdprFlow(
            activity: SplashActivity,
            gdprShow: Ref.BooleanRef,
            refer: String,
            binding: SplashFrameBinding,
            gdprNext: GuideFlow,
        ) {
            if (SplashGdprCondition(activity).check()) {
                gdprShow.element = true
                Analytics.logAppLaunch("gdpr_page", refer, "")
                if (ReaderApp.isPlainGdprFlow()) {
                    PrivacyConsentPage(
                        activity,
                        binding.rootLayout
                    ) { acceptGdprPlain(activity, gdprNext) }.action()
                } else {
                    SplashPrivacyPage(
                        activity,
                        binding.rootLayout
                    ) { acceptGdprWithAgreement(activity, gdprNext) }.action()
                }
            } else {
                gdprNext.showGuide(false)
            }
        }

        private fun acceptGdprPlain(activity: SplashActivity, gdprNext: GuideFlow) {
            TemporaryPrefs.setGdprAgreed(activity)
            gdprNext.showGuide(true)
        }

        private fun acceptGdprWithAgreement(activity: SplashActivity, gdprNext: GuideFlow) {
            TemporaryPrefs.setGdprAgreed(activity)
            gdprNext.showGuide(true)
        }

        /**
         * Runs on a TaskExecutor thread. A throw from here is caught in start, which releases the
         * latch. The last two lines mark the files resolved and release any waiter.
         */
        private fun loadIncomingFiles(activity: SplashActivity, model: SplashViewModel) {
            val intentAction = activity.intent?.action
            if (intentAction == Intent.ACTION_SEND_MULTIPLE) {
                val filePaths = IntentFileResolver.getAllFilePaths(activity)
                val imgFilePaths = ArrayList<String>()
                for (filePath in filePaths) {
                    var isImgFile = true
                    val className = activity.componentName?.className
                    // Header sniffing only happens when the splash was reached through the
                    // image2pdf component. Other components keep every path. Example: for three
                    // files with one PDF, two paths are kept.
                    if (className == "com.ixveno.pdf.editor.image2pdf") {
                        try {
                            FileInputStream(File(filePath)).use { inputStream ->
                                val imgType = DefaultImageHeaderParser().getType(inputStream)
                                isImgFile = (imgType == ImageHeaderParser.ImageType.JPEG ||
                                        imgType == ImageHeaderParser.ImageType.WEBP ||
                                        imgType == ImageHeaderParser.ImageType.WEBP_A ||
                                        imgType == ImageHeaderParser.ImageType.PNG ||
                                        imgType == ImageHeaderParser.ImageType.PNG_A)
                            }
                        } catch (e: Throwable) {
                            // Files that cannot be opened or parsed are treated as non-images and
                            // dropped.
                            isImgFile = false
                        }
                    }
                    if (isImgFile) {
                        imgFilePaths.add(filePath)
                    }
                }
                // When nothing survives the filter, externalFilePaths stays null and a toast is
                // posted after 500 ms on the main thread.
                if (imgFilePaths.isEmpty()) {
                    MainThreadHandler.getInstance()
                        .postDelayed({ showUnsupportedFilesToast() }, 500L)
                } else {
                    val filteredPaths = ArrayList<String>()
                    filteredPaths.addAll(imgFilePaths)
                    model.externalFilePaths = filteredPaths
                }
            } else {
                // A failure to resolve the single path leaves it null instead of ending the task.
                val sharedFilePath = try {
                    IntentFileResolver.getSharedFilePath(activity)
                } catch (_: Throwable) {
                    null
                }
                model.externalFilePath = sharedFilePath
            }
            model.isInitialized = true
            model.initLatch.countDown()
        }

        private fun showUnsupportedFilesToast() {
            ToastUtil.show(ContextHolder.getContext(), R.string.unsupport_file_format)
        }

        /**
         * Waits for the first pre-draw so the views are laid out, then removes the listener so the
         * timeline starts only once. Timeline: logo_r fades over 0–900 ms, the logo fades and
         * bounces over 900–1900 ms, the text fades and rises 30dp over 1900–2500 ms, and the intro
         * is marked done about 2800 ms in.
         */
        private fun animateSplashViews(
            activity: SplashActivity,
            model: SplashViewModel,
            view: View,
        ) {
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    view.viewTreeObserver.removeOnPreDrawListener(this)

                    view.findViewById<View>(R.id.iv_logo_r)?.let { logoR ->
                        ObjectAnimator.ofFloat(logoR, "alpha", 0f, 1f).apply {
                            duration = 900
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    // Makes iv_logo visible only after logo_r's fade ends.
                                    // iv_logo's own fade starts at about the same time because of
                                    // its 900 ms delay.
                                    view.findViewById<View>(R.id.iv_logo)?.visibility = View.VISIBLE
                                }
                            })
                        }.start()
                    }

                    view.findViewById<View>(R.id.iv_logo)?.let { logo ->
                        AnimatorSet().apply {
                            val logoAlphaAni = ObjectAnimator.ofFloat(
                                logo,
                                "alpha",
                                0f,
                                1f
                            ).apply { duration = 1000 }
                            // The scale goes 0.7 to 1.05, then 0.9, then 1, which gives an
                            // overshoot bounce over the same 1000 ms as the fade.
                            val logoScaleXAni = ObjectAnimator.ofFloat(
                                logo,
                                "scaleX",
                                0.7f,
                                1.05f,
                                0.9f,
                                1f
                            ).apply { duration = 1000 }
                            val logoScaleYAni = ObjectAnimator.ofFloat(
                                logo,
                                "scaleY",
                                0.7f,
                                1.05f,
                                0.9f,
                                1f
                            ).apply { duration = 1000 }
                            playTogether(logoAlphaAni, logoScaleXAni, logoScaleYAni)
                            startDelay = 900
                        }.start()
                    }

                    // If the text view is missing, markIntroDone never runs, so the logo timer
                    // always runs the full 3300 ms.
                    view.findViewById<View>(R.id.iv_logo_text)?.let { logoText ->
                        val textAlphaAni = ObjectAnimator.ofFloat(logoText, "alpha", 0f, 1f).apply {
                            duration = 600
                            startDelay = 1900
                        }
                        textAlphaAni.start()

                        val textTransYAni = ObjectAnimator.ofFloat(
                            logoText,
                            "translationY",
                            0f,
                            -DisplayUtil.dpToPx(activity, 30f)
                        ).apply {
                            duration = 600
                            startDelay = 1900
                        }
                        textTransYAni.start()
                        // The listener is added after start, which still catches the end, 2500 ms
                        // after pre-draw.
                        textTransYAni.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                MainThreadHandler.getInstance()
                                    .postDelayed({ markIntroDone(model) }, 300L)
                            }
                        })
                    }
                    return true
                }
            })
        }

        /**
         * Sets the flag before emitting, so the observer sees it as true when it checks.
         */
        private fun markIntroDone(model: SplashViewModel) {
            getAnimationFinished(model).set(true)
            getReadyState(model).value = true
        }

        /**
         * Does nothing when no intent could be built. The delayed finish goes through the soft
         * reference and is skipped if the activity is already gone.
         */
        private fun startMainActivity(model: SplashViewModel, context: SplashActivity) {
            val launchIntent = model.buildMainIntent() ?: return
            context.startActivity(launchIntent)
            context.overridePendingTransition(
                R.anim.activity_open_enter,
                R.anim.activity_open_exit
            )

            PrefsUtils.put("page_from_key", 22346)
            MainThreadHandler.getInstance().postDelayed({
                finishActivityDelayed(model)
            }, 400L)
        }

        private fun finishActivityDelayed(model: SplashViewModel) {
            model.activityRef?.get()?.finish()
        }
    }
}

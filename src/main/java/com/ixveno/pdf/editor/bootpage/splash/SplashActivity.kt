/*
 * Hosts the splash screen. onCreate locks portrait, hides the system bars, binds the layout to a
 * new SplashViewModel and reports the launch source. Every onStart does startup bookkeeping: a
 * background asset copy while its pending flag is set, open counters and timestamps, the home
 * watcher, and EnOperationParam, ShopWindowCache and ServerAdLoader refreshes. It then tells the
 * view model whether to skip and starts it. A home-key or system-dialog broadcast reports startup
 * time and finishes the activity, and the back button is ignored.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import app.analytics.EventLogger
import app.context.ContextHolder
import app.debug.DebugTracer
import app.font.util.FontCopier
import app.log.Logger
import app.log.ReceiverHelper
import app.net.ShopWindowCache
import app.operation.EnOperationParam
import executor.TaskExecutor
import app.tools.MembershipUtils
import app.ui.binding.SplashFrameBinding
import ads.server.ServerAdLoader
import settings.TemporaryPrefs
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.push.PushIntentFactory
import cn.norvavio.pdf.share.ui.receiver.HomeWatcherReceiver
import cn.norvavio.pdf.share.util.DateUtils2
import cn.norvavio.pdf.share.util.LoginHelper
import cn.norvavio.pdf.share.util.PrefsManager

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.ixveno.pdf.editor.OfficeApp
import com.ixveno.pdf.editor.ui.main.MainActivity
import com.paytm.pgsdk.R

import java.util.Date

class SplashActivity : AppCompatActivity(), HomeWatcherReceiver.HomeListener {

    private var homeWatcher = HomeWatcherReceiver()
    var binding: SplashFrameBinding? = null
        private set

    /** 收到 home 键或系统锁屏广播时设为 true，onResume 时重置。 */
    private var finishRequested = false

    companion object {
        private val TAG = "SplashActivity"
        /**
         * Process-wide flag shared with the style field of Analytics.logLaunchDetail; it stays
         * false until setFirstLaunch is called.
         */
        private var firstLaunchFlag = false
        val isFirstLaunch get() = firstLaunchFlag

        /** 设置是否为首次启动 */
        fun setFirstLaunch(value: Boolean) {
            firstLaunchFlag = value
        }

        /** 在后台线程拷贝引导文件和字体等资源。 */
        private fun prepareGuideFile(activity: SplashActivity) {
            try {
                // 1. 拷贝指引文件
                RecentReadingManager.copyAssetsGuideToPrivateDir(activity, "Getting Started.pdf", true)
                // 2. 拷贝字体文件
                FontCopier.copyAssetsFonts(activity)
                // 3. 清除临时标记：仅在拷贝成功后才清除，异常时保留标记以便下次重新拷贝
                TemporaryPrefs.clearFirstAssetCopyPending(activity)
            } catch (e: Exception) {
                // The exception is only logged, and onStart checks the pending flag on every
                // start, so a failed copy is tried again at the next start.
                Logger.logError(TAG, e)
            }
        }
    }

    /**
     * Runs from every onStart, so the values below update each time the activity comes back to the
     * foreground, not only on a cold launch.
     */
    private fun initStartupState() {
        var prefsManager = AppPreferences.getInstance()
        TemporaryPrefs.recordAppStartDay()

        //日常打开app次数
        val openAppCount = prefsManager.getOpenAppCount(380)
        val firstTime = prefsManager.getFirstOpenAppTime(380)
        // The open count stops growing at 20 or once the comment dialog is dismissed: a count of
        // 19 becomes 20, and after that this block no longer runs. The first open time is set only
        // while the count is still growing and no time was stored yet.
        if (openAppCount < 20
                && !prefsManager.isFirstCommentDialogDismissed(380)) {
            prefsManager.setOpenAppCount(380, openAppCount + 1)
            if (firstTime == 0L) {
                prefsManager.setFirstOpenAppTime(380, System.currentTimeMillis())
            }
        }

        // 请求用户信息更新会员状态
        if (LoginHelper.isLoggedIn()) {
            MembershipUtils.refreshUserInfo(prefsManager.accountEmail)
        }

        // 记录安装时间
        val installTime = PrefsManager.getInstance().getLong("install_time", 0)
        // 0 means unset, so install_time is written once and later starts leave it alone;
        // Analytics.logLaunchDetail measures new-user hours from it.
        if (installTime == 0L) {
            PrefsManager.getInstance().putLong("install_time", System.currentTimeMillis())
        }

        // 记录首次打开时间
        val firstOpenTime = PrefsManager.getInstance().getLong("first_open_time", 0)
        if (firstOpenTime == 0L) {
            PrefsManager.getInstance().putLong("first_open_time", System.currentTimeMillis())
        }

        checkFirstOpenTime()
    }

    /**
     * When the stored first_open_time falls on a different day from now, it is replaced with now
     * and the counters are reset, so the key holds the first open of the current day. For example,
     * opened yesterday at 23:00 and again today at 08:00, it becomes today 08:00 and resetCounters
     * runs once.
     */
    private fun checkFirstOpenTime() {
        var date = PrefsManager.getInstance().getLong("first_open_time", 0)
        if (!DateUtils2.isSameDay(Date(date), Date())) {
            PrefsManager.getInstance().putLong("first_open_time", Date().time)

            AppPreferences.getInstance().resetCounters()
        }
    }

    private fun handleLaunchIntent(intent: Intent?) {
        if (intent == null) return
        // Source defaults to "homeactive" when the extra is missing or empty. The launch_from
        // extra picks the code: absent or equal to cn.norvavio.pdf gives 206,
        // cn.norvavio.pdf.fillsign gives 207, and any other value gives 208.
        var source: String? = "homeactive"
        if (!TextUtils.isEmpty(intent.getStringExtra("source"))) {
            source = intent.getStringExtra("source")
        }
        // 按启动来源上报
        if (!TextUtils.isEmpty(intent.getStringExtra("launch_from"))) {
            if (TextUtils.equals("cn.norvavio.pdf", intent.getStringExtra("launch_from"))) {
                EventLogger.getInstance().logMarketInstall(206, source)
            } else if (TextUtils.equals("cn.norvavio.pdf.fillsign", intent.getStringExtra("launch_from"))) {
                EventLogger.getInstance().logMarketInstall(207, source)
            } else {
                //其它启动pdf的方式
                EventLogger.getInstance().logMarketInstall(208, source)
            }
        } else {
            EventLogger.getInstance().logMarketInstall(206, source)
        }
    }

    /**
     * 判定是否从正常的方式打开的应用
     */
    private fun checkNormalLauncher(): Boolean {
        // Requires ContextHolder to hold the OfficeApp instance. When the launch is not normal,
        // the intent that PushIntentFactory builds around MainActivity is started if it is
        // non-null, and the false result makes onStart tell the view model to skip launch.
        var isNormal = ContextHolder.getApplication<OfficeApp>()!!.isNormalLauncher(this)
        if (!isNormal) {
            var intent = PushIntentFactory.resolveIntent(this, Intent(this, MainActivity::class.java))
            if (intent != null) {
                startActivity(intent)
            }
        }
        return isNormal
    }

    override fun onPause() {
        super.onPause()
        // The bars hidden in onCreate are shown again on pause until the end guide has been
        // processed.
        if (!TemporaryPrefs.isEndGuideProcessed(this)) {
            setStatusBarVisible(true)
        }
    }

    /**
     * The empty override consumes back presses, so the splash cannot be left with the back button.
     */
    override fun onBackPressed() {}

    override fun onStart() {
        super.onStart()

        // 若首次拷贝标记仍在，在后台线程拷贝资源
        if (TemporaryPrefs.isFirstAssetCopyPending(this)) {
            TaskExecutor.execute {
                prepareGuideFile(this@SplashActivity)
            }
        }

        initStartupState()
        // 注册监听home键的弹窗和系统锁屏弹窗
        ReceiverHelper.registerReceiver(this, homeWatcher, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        homeWatcher.setListener(this)
        EnOperationParam.getInstance().refresh()
        // 拉取所有PDF内购商品信息
        ShopWindowCache.fetchAll()
        ServerAdLoader.fetchControlParams(ServerAdLoader.getAdTypeIdsParam())
        // checkNormalLauncher may already have started another activity. Its result reaches
        // setSkipLaunch before start is called.
        binding?.viewModel?.setSkipLaunch(!checkNormalLauncher())
        binding!!.viewModel?.start(this)
    }

    override fun onResume() {
        super.onResume()
        // 重置退出请求标记
        finishRequested = false
        binding?.viewModel?.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBarVisible(false)
        binding = DataBindingUtil.setContentView<SplashFrameBinding>(this, com.ixveno.pdf.editor.R.layout.activity_splash_frame)
        // 初始化 ViewModel
        binding!!.let {
            val vm = SplashViewModel(application)
            it.viewModel = vm
            binding!!.viewModel?.attachActivity(this)
        }

        // Reporting is skipped only when the restored state holds true under TAG, so a recreation
        // without that key still reports.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(TAG, false)) {
            // 处理intent，上报市场安装参数
            handleLaunchIntent(intent)
        }

        if (ContextHolder.isDebuggable()) {
            DebugTracer.trace("application")
        }
    }

    private fun setStatusBarVisible(visible: Boolean) {
        // reset() clears earlier ImmersionBar settings on each call, so only the visibility passed
        // now takes effect, always in full screen with a white navigation bar.
        val it = ImmersionBar.with(this)
        it.reset().navigationBarColor(R.color.white).fullScreen(true)
        if (visible) {
            it.hideBar(BarHide.FLAG_SHOW_BAR)
        } else {
            it.hideBar(BarHide.FLAG_HIDE_BAR)
        }
        it.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消订阅
        unregisterReceiver(homeWatcher)

        //清理广播
        binding?.viewModel?.unregisterReceiver(this)
    }

    // 当该栈的Activity已经创建，通过intent打开，会走新Intent接收的逻辑
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * 收到home键或者系统锁屏按钮广播
     */
    override fun onHomePressed() {
        // Sets the flag that onResume clears, reports startup time through the view model, and
        // then finishes.
        finishRequested = true
        binding?.viewModel?.reportStartupTime()
        finish()
    }
}

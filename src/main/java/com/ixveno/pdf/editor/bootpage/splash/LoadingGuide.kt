/*
 * Shows a loading screen and moves the guide chain on once loading ends. Progress broadcasts move
 * the bar. The end broadcast, or a 3-second timeout when no progress broadcast came first, posts
 * completeLoading, which fills the bar to 100%, unregisters the receiver and runs next 500 ms
 * later. If the layout binds to nothing, the same hand-off happens at once without a bar.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding3.LoadingBinding
import cn.norvavio.pdf.share.util.BroadcastUtils
import cn.norvavio.pdf.share.util.MainThreadHandler
import com.ixveno.pdf.editor.R

/**
 * <p>
 * 启动 loading 页：显示进度条，收到加载结束广播或超时后进入下一步
 */
class LoadingGuide(activity: Activity, rootLayout: ViewGroup, next: Runnable)
    : BaseGuide(activity, rootLayout, next), BroadcastUtils.BroadcastCallback {

    private var loadingReceiver: BroadcastReceiver? = null
    /**
     * Set by a progress or end broadcast and read only by the timeout, so a single progress
     * broadcast within 3 s leaves the end broadcast as the only way forward.
     */
    private var receivedProgress = false
    private var loadingBinding: LoadingBinding? = null


    override fun action() {
        val loadingView = replaceView(R.layout.activity_splash_loading) ?: return

        loadingBinding = DataBindingUtil.bind<LoadingBinding>(loadingView)
        if (loadingBinding == null) {
            finishAndProceed()
            return
        }

        loadingBinding?.progressBar?.progress = 0

        registerLoadingReceiver()

        // 超时保护：3秒内未收到进度通知，直接进入下一步
        MainThreadHandler.getInstance().postDelayed({ onLoadingTimeout() }, 3000)
    }

    override fun onBroadcast(context: Context?, intent: Intent?) {
        intent ?: return
        when (intent.action) {
            "askw_broadcast_action_loading_progress" -> {
                receivedProgress = true
                // A progress broadcast without the value extra sets the bar to 0.
                updateProgress(intent.getIntExtra(
                    "askw_broadcast_action_loading_progress_value", 0))
            }
            "askw_broadcast_action_loading_end" -> {
                receivedProgress = true
                finishLoading()
            }
        }
    }

    /**
     * 接收不到进度，直接进入下一个环节
     */
    private fun onLoadingTimeout() {
        if (!receivedProgress) {
            finishLoading()
        }
    }

    /**
     * 完成进度条，进入下一个环节
     */
    private fun finishLoading() {
        // Completion goes through MainThreadHandler, the same handler that fires the timeout,
        // instead of running inside onBroadcast.
        MainThreadHandler.getInstance().post { completeLoading() }
    }

    private fun completeLoading() {
        updateProgress(100)
        finishAndProceed()
    }

    /**
     * 停留一会再进
     */
    private fun finishAndProceed() {
        unregisterLoadingReceiver()
        // The 500 ms pause keeps the full bar on screen briefly before next runs.
        MainThreadHandler.getInstance().postDelayed({ goToNext() }, 500)
    }

    private fun goToNext() {
        next.run()
    }

    private fun registerLoadingReceiver() {
        loadingReceiver = BroadcastUtils.registerReceiver(
            activity, arrayOf(
                "askw_broadcast_action_loading_start",
                "askw_broadcast_action_loading_progress",
                "askw_broadcast_action_loading_end"), this
        )
    }

    private fun unregisterLoadingReceiver() {
        loadingReceiver?.let {
            BroadcastUtils.unregisterReceiver(activity, it)
        }
    }

    private fun updateProgress(value: Int) {
        // A value of 40 shows "40%" and sets the bar to 40.
        loadingBinding?.progressText?.text = "$value%"
        loadingBinding?.progressBar?.progress = value
    }

}

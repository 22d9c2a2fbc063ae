/*
 * Base for one step in a chain of startup guides. A subclass does its work in action() and hands
 * control on by running next, either directly or after the pay-finish local broadcast through
 * registerBroadcast. The replaceView overloads swap whatever rootLayout shows for a full-size
 * view, and return null without touching anything when a step has no rootLayout.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * 单个功能引导接口，每个接口做好自己的事，不需要关心其他任何功能
 */
abstract class BaseGuide(protected val activity: Activity, protected  val rootLayout: ViewGroup?, protected  val next: Runnable) {
    protected val tag = "function_guide"

    /**
     * 入口方法，功能代码应该放在此方法中
     */
    abstract fun action()

    protected fun registerBroadcast() {
        // The receiver removes itself on first delivery, so each registerBroadcast call runs next
        // at most once. LocalBroadcastManager is a single per-process instance, so unregistering
        // through the application context reaches the same registration.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(this)
                // 交接给下一个功能
                next.run()
            }

        }, IntentFilter("local_broadcast_pay_finish"))
    }

    protected fun replaceView(layoutRes: Int): View? {
        val newView = LayoutInflater.from(rootLayout?.context).inflate(layoutRes, null)
        return replaceView(newView)
    }

    /**
     * 用新的 View 替换 rootLayout 中的内容
     * @return 添加后的 View，rootLayout 为空时返回 null
     */
    protected fun replaceView(newView: View): View? {
        if (rootLayout == null) {
            return null
        }
        rootLayout.removeAllViews()
        newView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootLayout.addView(newView)
        return newView
    }
}

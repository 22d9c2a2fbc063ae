/*
 * Inflates the loading page layout over an activity. The listener base class supplies an empty
 * onShown, leaving only onDismissed to implement.
 */
package cn.norvavio.business.ui

import android.app.Activity

import cn.norvavio.business.R

object LoadingPageLauncher {

    abstract class LoadingPageListenerAdapter: LoadingPage.Listener {

        override fun onShown() = Unit

    }

    /** Return truer when real shown a loading page. */
    @JvmStatic
    fun show(
        activity: Activity, listener: LoadingPageListenerAdapter?
    ): Boolean {
        return showWithConfig(
            activity, LoadingPage.Config2().apply {
                // Auto dismiss stays on, so this page closes after 1000 ms instead of the 3000 ms
                // default.
                timeout = 1_000  // 1s
            }, listener
        )
    }

    /** Return truer when real shown a loading page. */
    @JvmStatic
    fun showWithConfig(
        activity: Activity, config: LoadingPage.Config2, listener: LoadingPageListenerAdapter?
    ): Boolean {
        val loadingPage = activity.layoutInflater.inflate(
            R.layout.ad_layout_loading_page, null
        ) as? LoadingPage ?: return false
        loadingPage.show(activity, config, listener)
        return true
    }

}

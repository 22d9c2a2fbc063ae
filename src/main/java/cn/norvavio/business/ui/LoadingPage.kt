/*
 * A full-window overlay that blocks input and shows either a progress bar with text or a caller's
 * custom view. It is attached to an activity's decor view or a given parent. showIn stores the
 * listener and cancel flag, picks the content, adds itself, calls onShown and may schedule
 * dismiss. dismiss detaches it and calls onDismissed at most once per show. Child views are looked
 * up lazily, so the page must come from a layout holding those ids.
 */
package cn.norvavio.business.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import cn.norvavio.business.R

import views.removeFromParent

class LoadingPage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): ConstraintLayout(context, attrs) {

    /**
     * Resolved on first use; the !! throws if the inflated layout lacks this id.
     */
    private val progressBar by lazy {
        findViewById<ProgressBar>(R.id.progress_bar)!!
    }
    private val text by lazy {
        findViewById<TextView>(R.id.text)!!
    }
    private val customContent by lazy {
        findViewById<ViewGroup>(R.id.custom_content)!!
    }
    private var listener: Listener? = null
    private var cancelable = true

    fun dismiss() {
        removeFromParent()
        listener?.onDismissed()
        // Clearing the listener means the delayed auto dismiss, if it fires after a manual one,
        // detaches again but reports nothing.
        listener = null
    }

    fun show(
        activity: Activity, config: Config2, listener: Listener?
    ) {
        val rootLayout = activity.window.decorView as ViewGroup
        showIn(rootLayout, config, listener)
    }

    fun showIn(
        rootLayout: ViewGroup, config: Config2, listener: Listener?
    ) {
        this.listener = listener

        // Block user's events.
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        // Taking focus lets onKeyDown receive the back key while the page is up.
        requestFocusFromTouch()
        cancelable = config.cancelable

        val layoutId = config.layoutId
        var customView = config.customView
        if (layoutId != null || customView != null) {
            // A supplied custom view wins over layoutId; the layout is inflated only when no view
            // is given.
            if (customView == null && layoutId != null) {
                customView = View.inflate(context, layoutId, null)
            }
            if (customView != null) {
                customContent.addView(customView)
                customContent.isVisible = true
                progressBar.isVisible = false
                text.isVisible = false
            }
        } else {
            customContent.isVisible = false
            progressBar.isVisible = true
            text.isVisible = true
        }
        rootLayout.addView(this)
        listener?.onShown()
        if (config.autoDismiss) {
            // With default config, dismiss runs 3000 ms after showing.
            postDelayed({ dismiss() }, config.timeout)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        contentDescription = "loading_page"
    }

    /**
     * Back is always consumed, and dismisses the page only when it is cancelable. Other keys fall
     * through to default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                dismiss()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    class Config2 {
        /** If true dismiss this when time is out. */
        var autoDismiss = true
        /** Dismiss after this time in milliseconds. The [autoDismiss] should be true. */
        var timeout: Long = 3000
        var cancelable = true
        var customView: View? = null
        var layoutId: Int? = null
    }

    interface Listener {
        fun onShown()
        fun onDismissed()
    }

}

/*
 * Shows a non-cancellable dialog anchored to the bottom as a toast. It slides up from below, stays
 * for about two seconds, then slides back down and is dismissed. A shared AtomicBoolean admits one
 * toast at a time: the entry points set it, and it is cleared when the dialog is dismissed or when
 * the message is empty. The entry points build a ToastDialog, optionally with a custom layout and
 * a callback that gets the dialog once its content is set. show sets up the window, starts the
 * slide-in when the dialog appears and posts the timed slide-out.
 */
package cn.norvavio.pdf.share.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.norvavio.pdf.share.R
import java.util.concurrent.atomic.AtomicBoolean

class ToastUtils {

    companion object {

        // Set while a toast is on screen; further requests are ignored until it is dismissed
        val showing: AtomicBoolean = AtomicBoolean(false)

        @kotlin.jvm.JvmStatic
        fun showToast(activity: Activity, message: String) {
            // A request made while a toast is showing is dropped, not queued.
            if (showing.get()) return
            showing.set(true)
            ToastDialog(
                activity, Builder(message)
            ).show()
        }

        /**
         * A custom layout must contain views with the ids content and message, because the dialog
         * looks them up with non-null assertions.
         */
        fun showToastWithLayout(
            activity: Activity, message: String, layoutId: Int, toastCallback: ToastCallback?
        ) {
            if (showing.get()) return
            showing.set(true)
            ToastDialog(activity, Builder(message), layoutId, toastCallback).show()
        }
    }

    interface ToastCallback {
        fun onDialogCreated(dialog: Dialog)
    }

    private class ToastDialog(
        private val activity: Activity,
        private val builder: Builder,
        private val layoutId: Int = R.layout.toast_message_layout,
        toastCallback: ToastCallback? = null
    ) {

        private val dialog = Dialog(activity, R.style.ToastDialog)
        /**
         * Length in ms of both the slide-in and the slide-out.
         */
        private val duration = 300L
        /**
         * Time in ms between show and the start of the slide-out.
         */
        private val delay = 2000L
        private val content: View
        private val tvMessage: TextView

        init {
            dialog.setContentView(layoutId)
            content = dialog.findViewById<View>(R.id.content)!!
            tvMessage = dialog.findViewById<TextView>(R.id.message)!!
            // Runs before show, which sets the window width, height, position and gravity
            // afterwards, so those values win over the same attributes set here.
            toastCallback?.onDialogCreated(dialog)
        }

        private fun scheduleDismiss() {
            animateDismiss()
        }

        private fun resetShowing(dialog: DialogInterface) {
            showing.set(false)
        }

        private fun animateIn(dialog: DialogInterface) {
            // Measuring with zero specs, which are unspecified, gives the content a height before
            // layout; the slide-in starts that far below the content's resting place.
            content.measure(0, 0)
            val animation = ObjectAnimator.ofFloat(
                content, "translationY", content.measuredHeight.toFloat(), 0f
            )
            animation.addListener(
                ShowAnimatorListener(
                    this
                )
            )
            animation.duration = duration
            animation.start()
        }

        private fun animateDismiss() {
            // Skips the slide-out when the dialog is no longer showing.
            if (!dialog.isShowing) return
            // Slides down by the laid-out height, the reverse of the slide-in.
            val height = content.height
            val animation = ObjectAnimator.ofFloat(
                content, "translationY", 0f, height.toFloat()
            ).setDuration(duration)
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Any exception from dismiss is swallowed; a successful dismiss fires the
                    // listener that clears showing.
                    runCatching {
                        dialog.dismiss()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            animation.start()
        }

        fun show() {
            // An empty message shows nothing and only releases the flag, so later toasts are not
            // blocked.
            if (builder.message.isNotEmpty()) {
                tvMessage.text = builder.message
                dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
                dialog.window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.window?.attributes?.x = 0
                dialog.window?.attributes?.y = 0
                dialog.window?.attributes?.gravity = Gravity.BOTTOM
                dialog.setCancelable(false)
                // The slide-in is started from the show listener, once the window is up.
                dialog.setOnShowListener {
                    animateIn(it)
                }
                dialog.setOnDismissListener {
                    resetShowing(it)
                }
                dialog.show()
                // The slide-out is posted on the message view and starts delay ms after show is
                // called.
                tvMessage.postDelayed({
                    scheduleDismiss()
                }, delay)
            } else {
                showing.set(false)
            }
        }

        private class ShowAnimatorListener(private val toast: ToastDialog) :
            Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                // Makes the content visible as the slide-in begins from below its resting place.
                toast.content.visibility = View.VISIBLE
            }
        }
    }

    private data class Builder(
        val message: String,
        val continued: Long = 2000
    )
}

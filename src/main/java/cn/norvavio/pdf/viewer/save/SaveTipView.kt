/*
 * Shows a temporary banner at the top of an activity that reports whether a document save
 * succeeded or failed. The static show entry point builds the view, attaches it to the activity's
 * content container and calls showResult. showResult fills the bound layout, reports an analytics
 * event and schedules an entry animation followed later by an exit. Every method that touches the
 * binding returns early when inflation produced nothing, and the exit animation detaches the view
 * when it ends.
 */
package cn.norvavio.pdf.viewer.save

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import annotationsupport.AnnotationTaskQueue
import app.analytics.EditEvents
import app.context.ContextHolder
import app.log.FileUtils
import app.media.MediaFileUtils
import app.pdf.session.DocumentManager
import app.pdfview.ReadingModeHelper
import app.shell.ReaderThemeManager
import app.toolbar.binding.SaveStateBaseBinding
import cn.norvavio.pdf.share.util.ResourceUtils

class SaveTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null if inflation yields no view, which turns showResult and both animations into
     * no-ops.
     */
    private var binding: SaveStateBaseBinding? = null

    init {
        // Inflates without a root so the view can be added here at full width and wrap-content
        // height before binding to it.
        binding = inflate(
            context, cn.norvavio.pdf.viewer.R.layout.custom_toast, null
        )?.also {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }?.let {
            DataBindingUtil.bind<SaveStateBaseBinding>(it)
        }
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity?, isSuccess: Boolean, path: String?, isNightMode: Boolean) {
            if (activity == null) return
            val tipView = SaveTipView(activity)
            val contextView = findContentView(activity)
            contextView?.addView(
                tipView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            tipView.showResult(isSuccess, path, isNightMode)
        }

        private fun findContentView(activity: Activity): ViewGroup? {
            return activity.findViewById(android.R.id.content)
        }
    }

    fun showResult(isSuccess: Boolean, path: String?, isNightMode: Boolean) {
        val binding = binding ?: return
        binding.contextBg.setImageDrawable(createBackground(isNightMode))

        // The title comes from the session's source file; path is only forwarded to analytics.
        binding.title.text = DocumentManager.getInstance().sourceFile.name
        binding.saveState.text = ResourceUtils.getString2(
            if (isSuccess) cn.norvavio.pdf.viewer.R.string.saved_successfully
            else cn.norvavio.pdf.viewer.R.string.saved_failed
        )
        binding.saveState.setTextColor(
            ResourceUtils.getColorOrDefault(
                if (isSuccess) cn.norvavio.pdf.viewer.R.color.saved_success_color
                else cn.norvavio.pdf.viewer.R.color.saved_failed_color
            )
        )

        binding.iconState.setImageDrawable(
            if (isNightMode) ContextCompat.getDrawable(
                ContextHolder.getContext(), if (isSuccess) cn.norvavio.pdf.viewer.R.drawable.read_icon_file_state_success_dark
                else cn.norvavio.pdf.viewer.R.drawable.read_icon_file_state_error_dark
            )
            else ContextCompat.getDrawable(
                ContextHolder.getContext(),
                if (isSuccess) cn.norvavio.pdf.viewer.R.drawable.read_file_state_icon_complete
                else cn.norvavio.pdf.viewer.R.drawable.read_file_state_icon_error
            )
        )

        // Only the title gets the night text color; in day mode its color stays as the layout sets
        // it.
        if (isNightMode) ReaderThemeManager.setTextColors(
            ContextCompat.getColor(
                ContextHolder.getContext(), cn.norvavio.pdf.viewer.R.color.tool_night_text_color
            ), binding.title
        )

        // pageNum is always empty here, and path fills the event's position field.
        if (isSuccess) trackEvent("save_success_toast", "show", "", "success", path)
        else trackEvent("save_fail_toast", "show", "", "fail", path)

        // Slides in shortly after being added and slides back out after two seconds.
        postDelayed({ animateOut() }, 2000)
        postDelayed({ animateIn() }, 100)
        // This runs before either posted runnable, so the tip stays invisible until the fade-in
        // starts at 100 ms. The entry lasts 500 ms, so the tip rests from about 600 ms until the
        // exit at 2000 ms.
        alpha = 0.0f
    }

    private fun createBackground(night: Boolean): Drawable? {
        return MediaFileUtils.createShadowDrawableWithColor(
            8F,
            16F,
            20.0F,
            8F,
            if (night) cn.norvavio.pdf.viewer.R.color.main_bg_night else Color.WHITE,
            if (night) ContextCompat.getColor(
                ContextHolder.getContext(), cn.norvavio.pdf.viewer.R.color.tip_night
            ) else Color.WHITE
        )
    }

    /**
     * Starts at the 60-pixel offset where animateIn stops and ends one content height above it,
     * then removes the view from whatever parent holds it.
     */
    private fun animateOut() {
        val binding = binding ?: return
        val animator = ObjectAnimator.ofFloat(
            this, View.TRANSLATION_Y, 60f, -binding.rootLayout.height.toFloat()
        )
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                (parent as? ViewGroup)?.removeView(this@SaveTipView)
            }
        })
        animator.start()
    }

    /**
     * Slide and fade run together over 500 ms. The height is read when the runnable fires; a
     * height of zero would make the slide start at offset 0.
     */
    private fun animateIn() {
        val binding = binding ?: return
        ObjectAnimator.ofFloat(
            this, View.TRANSLATION_Y, -binding.rootLayout.height.toFloat(), 60f
        ).apply {
            duration = 500
            start()
        }
        ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).apply {
            duration = 500
            start()
        }
    }

    /**
     * Reports nothing when no document is open. Otherwise it adds the document's size, page count,
     * path MD5, source, extension, reading mode and special-type flag to the given fields, all as
     * strings.
     */
    fun trackEvent(
        name: String?, action: String?, pageNum: String?, result: String?, position: String?
    ) {
        val document = DocumentManager.getInstance().document ?: return
        EditEvents.newBuilder().setItem(name).setAction(action)
            .setFileSize(FileUtils.getFormattedSize(document.file)).setPageCount("" + document.pageCount)
            .setFileMd5(document.pathMd5).setPosition(position)
            .setSource(DocumentManager.getInstance().sourceType)
            .setSourceDetail(DocumentManager.getInstance().sourceDetail)
            .put("type", "save")
            .setFileExtension(FileUtils.getExtension(DocumentManager.getInstance().sourcePath)).put("page_num", pageNum)
            .setResult(result).setReadMode(ReadingModeHelper.currentModeName())
            .setSpecialType(if (AnnotationTaskQueue.getInstance().isSpecialType) "true" else "false").report()
    }
}
